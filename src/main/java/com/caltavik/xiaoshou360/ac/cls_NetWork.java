/*
 * Reports whether there is an active network that is connected; with no active network it returns
 * false.
 */
package com.caltavik.xiaoshou360.ac;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class cls_NetWork {

	public static boolean connected_Net(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
