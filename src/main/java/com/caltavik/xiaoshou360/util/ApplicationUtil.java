/*
 * Static helpers reached through the application context. The executor and image fetcher come from
 * the MyBaseApplication instance. Version code and name are read from PackageManager once and then
 * kept in static fields. Callers must pass a context whose application object is a
 * MyBaseApplication, or the cast throws ClassCastException.
 */
package com.caltavik.xiaoshou360.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.xiaoshou360.MyBaseApplication;
import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.ac.mainActivity;
import com.caltavik.xiaoshou360.ac.mefrag;

import java.util.concurrent.ExecutorService;

public class ApplicationUtil {
	
	private static int mVersionCode;
	private static String mVersionName;
	public  static mefrag meobj;
	public  static mainActivity mainobj;
	public static   mainActivity mainactivity;

	private ApplicationUtil() {
	}

	public static MyBaseApplication getBaseApplication(Context context) {
		// getApplicationContext makes any Activity or Service context resolve to the same
		// application object.
		return (MyBaseApplication) context.getApplicationContext();
	}

	public static ExecutorService getExecutor(Context context) {
		return getBaseApplication(context).getExecutor();
	}

	public static ImageFetcher getImageFetcher(Context context) {
		return getBaseApplication(context).getImageFetcher();
	}

	
	/**
	 * 判断是否有快捷方式
	 */
	private static boolean checkHasShortcut(Context appContext) {
		// A shortcut counts as installed when the launcher's favorites provider holds at least one
		// row titled with the app name. The finally block closes the cursor even if the query
		// throws.
		boolean isInstallShortcut = false;
		ContentResolver cr = appContext.getContentResolver();
		Uri CONTENT_URI = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
		Cursor c = null;
		try {
			c = cr.query(CONTENT_URI, null, "title=?", new String[] { appContext.getString(R.string.app_name) }, null);
			if (c != null && c.getCount() > 0) {
				isInstallShortcut = true;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return isInstallShortcut;
	}
	
	
	public static int getVersionCode(Context context) {
		// Zero also means "not loaded yet", so a real versionCode of 0 is fetched again on every
		// call. A failed lookup returns 0 and is not cached.
		if (mVersionCode != 0) {
			return mVersionCode;
		}
		PackageManager pm = context.getApplicationContext().getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0);
			return mVersionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getVersionName(Context context) {
		// Null means "not loaded yet". On failure "" is returned but not stored, so the next call
		// tries again.
		if (mVersionName != null) {
			return mVersionName;
		}
		PackageManager pm = context.getApplicationContext().getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0);
			return mVersionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	
	
}
