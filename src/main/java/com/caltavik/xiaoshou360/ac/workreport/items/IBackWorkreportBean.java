package com.caltavik.xiaoshou360.ac.workreport.items;

import com.caltavik.xiaoshou360.model.workreport.BackWorkReportBean;

/**
 * 工作周报回复Item
 *
 */
public interface IBackWorkreportBean {
	/**
	 * 获取回复bean
	 * @return {@link BackWorkReportBean}
	 */
	BackWorkReportBean getBackWorkreportBean();
}
