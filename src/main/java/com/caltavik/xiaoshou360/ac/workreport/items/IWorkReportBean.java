package com.caltavik.xiaoshou360.ac.workreport.items;

import com.caltavik.xiaoshou360.model.workreport.WorkReportBean;

/**
 * 工作周报
 */
public interface IWorkReportBean {
	/**
	 * 获取工作周报
	 * @return {@link WorkReportBean}
	 */
	WorkReportBean getWorkReport();
}
