/*
 * Only val has a setter, and it has no getter; fieldlabel and text have getters only.
 */
package com.caltavik.xiaoshou360.model.field;

/**
 * 详情字段：标签、显示的文字和编辑后的值
 */
public class FieldBean {
	private String fieldlabel;
	private String text;
	private String val;

	public String getFieldlabel() {
		return fieldlabel;
	}

	public String getText() {
		return text;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
