/*
 * Shared keys for passing values between screens: three request codes for calls that return a
 * result, and string keys for Intent or Bundle extras.
 */
package com.caltavik.xiaoshou360.util;

public class ArgConfig {
	public static final Integer REQ_POP_ACCOUNT_CODE = 0xA001;
	/**
	 * The request codes count up from 0xA001, so the user code is 0xA002 and the product code is
	 * 0xA003.
	 */
	public static final Integer REQ_POP_USER_CODE = REQ_POP_ACCOUNT_CODE + 1;
	public static final Integer REQ_POP_PRODUCT_CODE = REQ_POP_USER_CODE + 1;

	public static final String ARG_ACCOUNT_ID = "arg_account_id";
	public static final String ARG_CONTACT_ID = "arg_contact_id";
	public static final String ARG_PARENT_ID = "arg_parent_id";
	public static final String ARG_ID = "arg_id";
	public static final String ARG_NO_PRFILEDATA = "arg_no_prfiledata";
	public static final String ARG_SINGIN_USER_ID = "arg_singin_user_id";
	public static final String ARG_USER_NAME = "arg_user_name";
	public static final String ARG_MOBILE = "arg_mobile";
	public static final String ARG_PASSW = "arg_passw";
	public static final String ARG_BEAN = "arg_bean";
	public static final String ARG_TYPE = "arg_type";
	public static final String ARG_MORE_FLG = "arg_more_flg";
	public static final String ARG_CONTENT = "arg_content";
	public static final String TYPE = "type";
}
