/*
 * Collects a server address, corporate account, user name and password, posts them to the login
 * URL on a background executor, and handles the reply back on the UI thread. On success,
 * onLoginResult stores the credentials, the login flag, the common URL and the user id, then opens
 * mainActivity and finishes. CheckLoginService later resends the same three stored credentials to
 * recheck the login.
 */
package com.caltavik.xiaoshou360.ac.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.caltavik.framework.util.GsonUtil;
import com.caltavik.xiaoshou360.MyBaseApplication;
import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.ac.mainActivity;
import com.caltavik.xiaoshou360.model.user.UserInfoModel;
import com.caltavik.xiaoshou360.util.ApplicationUtil;
import com.caltavik.xiaoshou360.util.MessageUtil;
import com.caltavik.xiaoshou360.util.Store;
import com.caltavik.xiaoshou360.util.StreamTool;
import com.caltavik.xiaoshou360.util.UrlConstant;

import java.net.URLEncoder;

/**
 * 登录：服务器地址、企业账号、用户名、密码
 */
public class LoginActivity extends Activity {
	private EditText mServerView;
	private EditText mAccountView;
	private EditText mUserNameView;
	private EditText mPasswView;

	public static void startAc(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Starting an activity from a non-Activity context, such as CheckLoginService, needs
		// FLAG_ACTIVITY_NEW_TASK; an Activity caller stays in its own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mServerView = (EditText) findViewById(R.id.serverView);
		mAccountView = (EditText) findViewById(R.id.accountView);
		mUserNameView = (EditText) findViewById(R.id.userNameView);
		mPasswView = (EditText) findViewById(R.id.passwView);
		mServerView.setText(Store.getVal(this, Store.BASE_URL));
		mAccountView.setText(Store.getVal(this, Store.CORPORATE_ACCOUNT));
		mUserNameView.setText(Store.getVal(this, Store.USER_NAME));
		findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		// 服务器地址保存时去掉结尾的"/"，地址由UrlConstant拼接
		final String server = mServerView.getText().toString().trim().replaceAll("/+$", "");
		final String account = mAccountView.getText().toString().trim();
		final String userName = mUserNameView.getText().toString().trim();
		// The password is not trimmed, so leading or trailing spaces are sent exactly as typed.
		final String passw = mPasswView.getText().toString();
		// Checks run in field order and stop at the first empty field, so each tap shows at most
		// one toast.
		if (server.length() == 0) {
			MessageUtil.showShortToast(this, R.string.login_no_server);
			return;
		}
		if (account.length() == 0) {
			MessageUtil.showShortToast(this, R.string.login_no_account);
			return;
		}
		if (userName.length() == 0) {
			MessageUtil.showShortToast(this, R.string.login_no_user);
			return;
		}
		if (passw.length() == 0) {
			MessageUtil.showShortToast(this, R.string.login_no_passw);
			return;
		}
		// BASE_URL is stored before the request is built and sent, so the stored value stays
		// changed even when the login then fails.
		Store.saveVal(this, Store.BASE_URL, server);
		final String url = UrlConstant.getInstance().getLoginUrl(this);
		ApplicationUtil.getExecutor(this).execute(new Runnable() {
			@Override
			public void run() {
				UserInfoModel model = null;
				try {
					String params = "module=Users&action=Login&corporate_account=" + URLEncoder.encode(account, "utf-8")
							+ "&user_name=" + URLEncoder.encode(userName, "utf-8")
							+ "&passw=" + URLEncoder.encode(passw, "utf-8");
					// Any exception from the post or from JSON parsing leaves model null, which
					// onLoginResult reports as net_error.
					model = GsonUtil.getGson().fromJson(StreamTool.post(url, params), UserInfoModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final UserInfoModel result = model;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onLoginResult(result, account, userName, passw);
					}
				});
			}
		});
	}

	private void onLoginResult(UserInfoModel model, String account, String userName, String passw) {
		if (model == null) {
			MessageUtil.showShortToast(this, R.string.net_error);
			return;
		}
		// A reply with code -1, or one without a result, shows the server's msg and keeps the user
		// on this screen.
		if (model.code == -1 || model.result == null) {
			MessageUtil.showShortToast(this, model.msg);
			return;
		}
		try {
			Store.saveObject(this, Store.USER_INFO, model.result.userinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Store.saveVal(this, Store.CORPORATE_ACCOUNT, account);
		Store.saveVal(this, Store.USER_NAME, userName);
		Store.saveVal(this, Store.PASSW, passw);
		// LOGIN_FLG is stored as the string "true"; CheckLoginService writes "false" when the
		// stored login is rejected.
		Store.saveVal(this, Store.LOGIN_FLG, "true");
		MyBaseApplication.urladdress = UrlConstant.getInstance().getCommUrl(this);
		MyBaseApplication.userId = model.result.userinfo.getId();
		mainActivity.startAc(this);
		// Finishing removes the login screen, so pressing back in mainActivity does not return
		// here.
		finish();
	}
}
