/*
 * Holds process-wide state: a static server address, user id, version and attachment module that
 * screens read, plus a location client whose listener keeps the latest fix. onCreate runs before
 * any activity, so the address and any stored user id are set by the time screens use them. The
 * executor and image fetcher are created lazily under the instance lock, and the fetcher shares
 * the executor's three threads.
 */
package com.caltavik.xiaoshou360;

import android.app.Application;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.xiaoshou360.model.user.UserInfoBean;
import com.caltavik.xiaoshou360.util.Store;
import com.caltavik.xiaoshou360.util.UrlConstant;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyBaseApplication extends Application {
	/** 服务器公共地址，以"mobileindex.php?"结尾 */
	public static String urladdress = "";
	public static Integer userId = 0;
	public static String appversion = "";
	/** 当前上传附件所属的模块 */
	public static String fileattachmentmodule = "";
	/** 当前显示的网页 */
	public static WebView webview;

	/** 百度定位，监听器保存最近一次的位置 */
	public LocationClient mLocationClient;
	public BDLocation mLastLocation;

	private ExecutorService mExecutor;
	private ImageFetcher mImageFetcher;

	@Override
	public void onCreate() {
		super.onCreate();
		urladdress = UrlConstant.getInstance().getCommUrl(this);
		try {
			// Any error reading the stored user is printed and ignored, which leaves userId at 0.
			UserInfoBean ubean = (UserInfoBean) Store.getObject(this, Store.USER_INFO);
			if (ubean != null) {
				userId = ubean.getId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only creates the client and attaches the listener; mLastLocation stays null until a
		// location is delivered.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				mLastLocation = location;
			}
		});
	}

	public synchronized ExecutorService getExecutor() {
		if (mExecutor == null) {
			mExecutor = Executors.newFixedThreadPool(3);
		}
		return mExecutor;
	}

	public synchronized ImageFetcher getImageFetcher() {
		if (mImageFetcher == null) {
			// Created on first use and reused afterward; it downloads on the same pool that
			// getExecutor returns.
			mImageFetcher = new ImageFetcher(this, getExecutor());
		}
		return mImageFetcher;
	}
}
