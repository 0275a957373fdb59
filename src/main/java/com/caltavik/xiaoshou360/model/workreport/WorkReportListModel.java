/*
 * Response wrapper for a paged list; its result extends PageViewModel and bundles OptionBean
 * entries in list, WorkReportBean entries in list1 and one OtherBean in list2.
 */
package com.caltavik.xiaoshou360.model.workreport;

import com.caltavik.xiaoshou360.model.BasicDataModel;
import com.caltavik.xiaoshou360.model.PageViewModel;
import com.caltavik.xiaoshou360.model.comm.OptionBean;
import com.caltavik.xiaoshou360.model.comm.OtherBean;

import java.util.ArrayList;

public class WorkReportListModel extends BasicDataModel{
	public WorkReportInfo result;
	
	public static class WorkReportInfo extends PageViewModel{
		public ArrayList<OptionBean> list;
		public ArrayList<WorkReportBean> list1;
		public OtherBean list2;
	}
}
