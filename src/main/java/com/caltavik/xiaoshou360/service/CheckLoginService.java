/*
 * Rechecks the stored login each time the service is started. The stored corporate account, user
 * name and password are posted with action CheckLogin on a background executor. The reply is
 * handled on the main thread through a Handler made in onStartCommand: a code of -1 clears
 * LOGIN_FLG and opens LoginActivity, any other reply sends CHECK_LOGIN_ACTION locally, and no
 * reply changes nothing. The service stops itself for each start once that start's reply is
 * handled.
 */
package com.caltavik.xiaoshou360.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.caltavik.framework.util.GsonUtil;
import com.caltavik.xiaoshou360.ac.user.LoginActivity;
import com.caltavik.xiaoshou360.model.BasicDataModel;
import com.caltavik.xiaoshou360.util.ApplicationUtil;
import com.caltavik.xiaoshou360.util.ReceiverAction;
import com.caltavik.xiaoshou360.util.Store;
import com.caltavik.xiaoshou360.util.StreamTool;
import com.caltavik.xiaoshou360.util.UrlConstant;

import java.net.URLEncoder;

/**
 * 每次启动向服务器校验保存的登录信息：有效时发送CHECK_LOGIN_ACTION广播，
 * 失效时清除登录标志并打开登录界面
 */
public class CheckLoginService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = UrlConstant.getInstance().getLoginUrl(this);
		// The Handler is created on the thread running onStartCommand, the main thread, so posts
		// to it come back there.
		final Handler handler = new Handler();
		ApplicationUtil.getExecutor(this).execute(new Runnable() {
			@Override
			public void run() {
				BasicDataModel model = null;
				try {
					String params = "module=Users&action=CheckLogin&corporate_account="
							+ URLEncoder.encode(Store.getVal(CheckLoginService.this, Store.CORPORATE_ACCOUNT), "utf-8")
							+ "&user_name=" + URLEncoder.encode(Store.getVal(CheckLoginService.this, Store.USER_NAME), "utf-8")
							+ "&passw=" + URLEncoder.encode(Store.getVal(CheckLoginService.this, Store.PASSW), "utf-8");
					// Any exception, including one from encoding a null stored value, leaves model
					// null.
					model = GsonUtil.getGson().fromJson(StreamTool.post(url, params), BasicDataModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final BasicDataModel result = model;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onChecked(result);
						stopSelf(startId);
					}
				});
			}
		});
		return START_NOT_STICKY;
	}

	private void onChecked(BasicDataModel model) {
		// 网络不通时无法校验，保持现状
		if (model == null) {
			return;
		}
		if (model.code == -1) {
			Store.saveVal(this, Store.LOGIN_FLG, "false");
			LoginActivity.startAc(this);
		} else {
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ReceiverAction.CHECK_LOGIN_ACTION));
		}
	}
}
