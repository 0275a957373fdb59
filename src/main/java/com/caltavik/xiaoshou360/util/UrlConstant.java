/*
 * Builds server URLs from a base address saved in Store under BASE_URL, adding a path such as
 * "/mobileindex.php?" or a picture path. The instance holds no state of its own. A static flag
 * switches getCommUrl to the fixed built-in address.
 */
package com.caltavik.xiaoshou360.util;

import android.content.Context;

public class UrlConstant {
	private static UrlConstant instance;
	public static final String MODULE = "module";
	public static final String ACTION = "action";
	public static final String PAGE = "page";
	public static final String MODE = "mode";
	public static final String RECORD = "record";
	public static final String QUERY = "query";
	public static final String ACCOUNTID = "accountid";
	public static final String CONTACTID = "contactid";
	public static final String USERID = "userid";
	public static final String CREATE = "Create";
	public static final String QUICK_CREATE = "quickcreate";
	public static final String SEARCHCONTENT = "searchcontent";
	public static final String VIEWID = "viewid";
	public static String SERVER_CONTENT_SUB_PATH = "/crm/Android/";
	public static String TY_BASE_URL = "http://www.crm-vendor.example/crm/mobileindex.php?";
	public static boolean Experienc_bol=false;

	public static UrlConstant getInstance() {
		if (instance == null) {
			instance = new UrlConstant();
		}
		return instance;
	}
	
	public String getBaseUrl(Context context){		
		// If no base address has been saved this is the empty string, and every URL built from it
		// becomes a bare path such as "/mobileindex.php?".
		return Store.getVal(context, Store.BASE_URL);
	}
	public String getCommUrl(Context context){
		// Concatenation binds tighter than the conditional operator. When Experienc_bol is true,
		// TY_BASE_URL is returned as is, with no suffix; otherwise the result is the saved base
		// plus "/mobileindex.php?".
		return(Experienc_bol?TY_BASE_URL:getBaseUrl(context) + "/mobileindex.php?");
	}
	public String gethtmlUrl(Context context){
		return(getBaseUrl(context));
	}
	
	public String getFeedbackUrl(){
		return(TY_BASE_URL);
	}
	/**
	 * Ignores Experienc_bol. It always uses the saved base, so it matches getCommUrl only while
	 * the flag is false.
	 */
	public String getLoginUrl(Context context) {
		return getBaseUrl(context) + "/mobileindex.php?";
	}

	public String getAccountListUrl(Context context) {
		return getBaseUrl(context) + "/mobileindex.php?";

	}
	
	/**
	 * Joins with one slash, for example base "B" and url "p/x.png" give "B/p/x.png".
	 */
	public String getPicUrl(Context context,String url) {
		return getBaseUrl(context)+ "/"+url;

	}
}
