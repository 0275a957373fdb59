/*
 * A work report that holds every value as a String, including the type code in e and the counts in
 * i and j, so any numeric use needs parsing first. Each field has a getter and none has a setter;
 * single-letter fields keep the meaning their comments give.
 */
package com.caltavik.xiaoshou360.model.workreport;

import java.io.Serializable;

/**
 * 工作报告（日志、周报、月报）
 */
public class WorkReportBean implements Serializable {
	private static final long serialVersionUID = 1L;

	// 头像路径
	private String a;
	// 用户名
	private String b;
	// 时间
	private String d;
	// 类型：1日志 2周报 3月报
	private String e;
	// 工作总结
	private String f;
	// 工作计划
	private String g;
	// 工作心得
	private String h;
	// 回复数
	private String i;
	// 赞次数
	private String j;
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

	public String getF() {
		return f;
	}

	public String getG() {
		return g;
	}

	public String getH() {
		return h;
	}

	public String getI() {
		return i;
	}

	public String getJ() {
		return j;
	}

	public String getWorkimage() {
		return workimage;
	}
}
