/*
 * Routes app start by the stored login flag: when it reads "true" the main screen opens through
 * mainActivity.startAc and CheckLoginService starts, otherwise the login screen opens, and either
 * way this activity finishes at once.
 */
package com.caltavik.xiaoshou360.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.ac.user.LoginActivity;
import com.caltavik.xiaoshou360.service.CheckLoginService;
import com.caltavik.xiaoshou360.service.UmengOnlieService;
import com.caltavik.xiaoshou360.util.Store;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		String loginFlg = Store.getVal(this, Store.LOGIN_FLG);
		// Comparing from the literal sends a missing (null) flag to the login branch instead of
		// failing.
		if ("true".equals(loginFlg)) {
			mainActivity.startAc(this);
			Intent service = new Intent(this, CheckLoginService.class);
			startService(service);
		} else {
			LoginActivity.startAc(this);
		}
		// Finishing right after starting the next screen keeps this one off the back stack.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 友盟 */
		MobclickAgent.onResume(this);
		/** 友盟在线参数 */
		Intent umservice = new Intent(this, UmengOnlieService.class);
		startService(umservice);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/** 友盟 */
		MobclickAgent.onPause(this);
	}
}
