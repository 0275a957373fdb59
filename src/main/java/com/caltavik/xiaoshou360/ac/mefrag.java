/*
 * The "me" tab: it loads the Users DetailView page for the current userId.
 */
package com.caltavik.xiaoshou360.ac;

import com.caltavik.xiaoshou360.MyBaseApplication;

/**
 * 我：当前用户的页面
 */
public class mefrag extends mainFragment {

	@Override
	protected String getPageUrl() {
		return getPageUrl("Users", "DetailView") + "&record=" + MyBaseApplication.userId;
	}
}
