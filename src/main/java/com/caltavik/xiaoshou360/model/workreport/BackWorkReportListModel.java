/*
 * Response wrapper for a paged list: its result extends PageViewModel and adds list1 of
 * BackWorkReportBean entries.
 */
package com.caltavik.xiaoshou360.model.workreport;

import com.caltavik.xiaoshou360.model.BasicDataModel;
import com.caltavik.xiaoshou360.model.PageViewModel;

import java.util.ArrayList;

public class BackWorkReportListModel extends BasicDataModel{
	public BackWorkReportListInfo result;
	
	public static class BackWorkReportListInfo extends PageViewModel{
		public ArrayList<BackWorkReportBean> list1;
	}
}
