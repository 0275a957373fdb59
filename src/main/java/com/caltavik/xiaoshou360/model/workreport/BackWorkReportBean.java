/*
 * A reply to a work report; each field holds what its comment names and is read through its own
 * getter, with no setters. Every value is a String, including the time.
 */
package com.caltavik.xiaoshou360.model.workreport;

import java.io.Serializable;

/**
 * 工作报告的回复
 */
public class BackWorkReportBean implements Serializable {
	private static final long serialVersionUID = 1L;

	// 头像路径
	private String a;
	// 用户名
	private String b;
	// 时间
	private String d;
	// 内容
	private String e;
	// 图片路径
	private String workimage;

	public String getA() {
		return a;
	}

	public String getB() {
		return b;
	}

	public String getD() {
		return d;
	}

	public String getE() {
		return e;
	}

	public String getWorkimage() {
		return workimage;
	}
}
