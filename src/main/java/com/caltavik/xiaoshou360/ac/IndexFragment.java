/*
 * Home tab page: on creation it registers a CheckLoginReceiver for the login-check action, and
 * refresh() simply reloads the web page.
 */
package com.caltavik.xiaoshou360.ac;

import android.os.Bundle;

import com.caltavik.xiaoshou360.receive.CheckLoginReceiver;
import com.caltavik.xiaoshou360.util.ReceiverAction;

/**
 * 工作：首页（mainFragment的默认页面），登录校验通过时重新加载页面
 */
public class IndexFragment extends mainFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(new CheckLoginReceiver(this), ReceiverAction.CHECK_LOGIN_ACTION);
	}

	public void refresh() {
		reload();
	}
}
