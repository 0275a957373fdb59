/*
 * Settings screen that shows the app version and has back, log-out and exit buttons. Log-out opens
 * the login screen, stores "no" as the saved password and "yes" as the exit flag, then finishes
 * both the main screen and itself. Exit hands off to mainActivity.ExitSystem.
 */
package com.caltavik.xiaoshou360.ac;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.ac.user.LoginActivity;
import com.caltavik.xiaoshou360.util.ApplicationUtil;
import com.caltavik.xiaoshou360.util.Store;

/**
 * 设置：显示版本号，退出登录，退出系统
 */
public class SettingActivity extends Activity {
	/**
	 * Static handle to the main screen; it must be set before log-out or exit is pressed, because
	 * both handlers call it.
	 */
	public static mainActivity mainactivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		((TextView) findViewById(R.id.versionView)).setText(getString(R.string.setting_version,
				ApplicationUtil.getVersionName(this)));
		findViewById(R.id.backView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.loginOutBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity.startAc(SettingActivity.this);
				Store.saveVal(SettingActivity.this, Store.LOGIN_PWD, "no");
				Store.saveVal(SettingActivity.this, Store.PROCESS_EXIT, "yes");
				mainactivity.finish();
				finish();
			}
		});
		findViewById(R.id.exitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainactivity.ExitSystem();
				finish();
			}
		});
	}
}
