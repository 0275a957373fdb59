/*
 * Response wrapper whose nested IdInfo result has one public string field and no other data.
 */
package com.caltavik.xiaoshou360.model.workreport;

import com.caltavik.xiaoshou360.model.BasicDataModel;

public class ParseReportModel extends BasicDataModel {
	public IdInfo result;

	public static class IdInfo {
		// 日常报告id
		public String workreportid;
	}
}
