/*
 * Response wrapper whose result is a single WorkReportBean.
 */
package com.caltavik.xiaoshou360.model.workreport;

import com.caltavik.xiaoshou360.model.BasicDataModel;

public class WorkReportModel extends BasicDataModel{
	public WorkReportBean result;
}
