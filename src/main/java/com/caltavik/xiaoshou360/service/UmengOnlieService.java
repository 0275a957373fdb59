/*
 * Starts analytics with the app key and channel that AnalyticsConfig reads, then stops itself;
 * START_NOT_STICKY keeps the system from restarting the service after it is killed.
 */
package com.caltavik.xiaoshou360.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟：按清单中的appkey和渠道启动统计配置，然后结束自身
 */
public class UmengOnlieService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this,
				AnalyticsConfig.getAppkey(this), AnalyticsConfig.getChannel(this)));
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
