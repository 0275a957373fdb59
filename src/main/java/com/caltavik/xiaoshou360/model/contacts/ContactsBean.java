/*
 * Exposes lastname and fpy through getters only; this class has no setters.
 */
package com.caltavik.xiaoshou360.model.contacts;

/**
 * 联系人：姓名及姓名拼音首字母
 */
public class ContactsBean {
	private String lastname;
	private String fpy;

	public String getLastname() {
		return lastname;
	}

	public String getFpy() {
		return fpy;
	}
}
