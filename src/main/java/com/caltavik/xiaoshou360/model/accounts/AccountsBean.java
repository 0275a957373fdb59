/*
 * Exposes accountname and fpy through getters only; this class has no setters.
 */
package com.caltavik.xiaoshou360.model.accounts;

/**
 * 客户：名称及名称拼音首字母
 */
public class AccountsBean {
	private String accountname;
	private String fpy;

	public String getAccountname() {
		return accountname;
	}

	public String getFpy() {
		return fpy;
	}
}
