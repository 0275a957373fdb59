/*
 * Response wrapper whose result is a single BackWorkReportBean.
 */
package com.caltavik.xiaoshou360.model.workreport;

import com.caltavik.xiaoshou360.model.BasicDataModel;

public class BackWorkReportModel extends BasicDataModel{
	public BackWorkReportBean result;
}
