/*
 * Hosts the four bottom-tab pages, each a mainFragment, and gives those pages helpers for
 * reloading, the unread badge, the bottom menu, location, photo upload and exit. Tabs are added
 * once under the tags "tab0" to "tab3" and are always found again by tag, so after the activity is
 * recreated the restored fragments are reused. The badge query runs on an executor and posts its
 * result back with runOnUiThread. The menu, reload and exit helpers also post to the UI thread, so
 * they can be called from any thread. onActivityResult sends camera and gallery results to the
 * upload and stores a card-scan result in vcf.
 */
package com.caltavik.xiaoshou360.ac;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.caltavik.xiaoshou360.MyBaseApplication;
import com.caltavik.xiaoshou360.Photo.RequestUrl;
import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.ac.accounts.AccountsFragment;
import com.caltavik.xiaoshou360.ac.anno.AnnoListFragment;
import com.caltavik.xiaoshou360.util.ApplicationUtil;
import com.caltavik.xiaoshou360.util.StreamTool;
import com.caltavik.xiaoshou360.util.uploadAttachment;
import com.intsig.openapilib.OpenApi;
import com.intsig.openapilib.OpenApiParams;

import org.json.JSONObject;

import java.io.File;

/**
 * 主界面：底部菜单的四个标签页（消息、工作、CRM、我），每页是一个mainFragment网页
 */
public class mainActivity extends FragmentActivity {
	public static final int REQ_CODE = 0xA101;
	private static final int RECOGNIZE_CARD = 0xB001;

	/** 网页的层数，大于1时返回键回到上一页 */
	public int StackNum = 0;
	public String appversion;
	public String Photo_filename;
	public String Photo_module;
	/** 名片识别结果 */
	public String vcf = "";
	public OpenApi openApi = new OpenApi();
	public OpenApiParams params = new OpenApiParams();

	private final int[] mTabIds = { R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3 };
	/**
	 * Index into mTabIds and into the "tab" tags; the screen starts on tab 1, the IndexFragment.
	 */
	private int mCurTab = 1;
	private View mBottomMenu;
	private TextView mBadgeView;

	public static void startAc(Context context) {
		context.startActivity(new Intent(context, mainActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mBottomMenu = findViewById(R.id.bottomMenu);
		mBadgeView = (TextView) findViewById(R.id.badgeView);
		// Runs only on first creation; after a restore the fragment manager already holds the
		// tagged tabs, and adding them again would duplicate them.
		if (savedInstanceState == null) {
			Fragment[] tabs = { new AnnoListFragment(), new IndexFragment(), new AccountsFragment(), new mefrag() };
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < tabs.length; i++) {
				ft.add(R.id.content, tabs[i], "tab" + i);
				// All four stay attached and only visibility changes, so each page keeps its
				// loaded state across tab switches.
				if (i != mCurTab) {
					ft.hide(tabs[i]);
				}
			}
			ft.commit();
		}
		for (int i = 0; i < mTabIds.length; i++) {
			// A per-iteration copy, so each listener captures its own tab index.
			final int index = i;
			findViewById(mTabIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		setBadgeVale();
	}

	private mainFragment getTab(int index) {
		return (mainFragment) getSupportFragmentManager().findFragmentByTag("tab" + index);
	}

	private void showTab(int index) {
		// Runs in one transaction; picking the current tab hides it and then shows it again, so it
		// stays visible.
		getSupportFragmentManager().beginTransaction().hide(getTab(mCurTab)).show(getTab(index)).commit();
		mCurTab = index;
	}

	/** 刷新当前显示的标签页 */
	public void tab_refresh() {
		reloadTab(mCurTab);
	}

	public void crmRefresh() {
		// Tab 2 is the AccountsFragment added in onCreate.
		reloadTab(2);
	}

	private void reloadTab(final int index) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// getTab reads the fragment by tag each time, so this works on a restored fragment
				// too.
				getTab(index).reload();
			}
		});
	}

	public void setAppVersion(String strVersion) {
		MyBaseApplication.appversion = strVersion;
	}

	/** 向服务器查询未读消息数，显示在"消息"上，为0时隐藏 */
	public void setBadgeVale() {
		final String params = "module=Home&action=ListView&responseType=htmlfive&ajax=true&method=getUnreadCount&userid="
				+ MyBaseApplication.userId;
		ApplicationUtil.getExecutor(this).execute(new Runnable() {
			@Override
			public void run() {
				// Stays 0 on any network or JSON error, and 0 hides the badge.
				int count = 0;
				try {
					// Reads result.count from the reply; for example, {"result":{"count":3}} shows
					// 3 and makes the badge visible.
					count = new JSONObject(StreamTool.post(MyBaseApplication.urladdress, params))
							.getJSONObject("result").getInt("count");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final int badge = count;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mBadgeView.setText(String.valueOf(badge));
						mBadgeView.setVisibility(badge > 0 ? View.VISIBLE : View.GONE);
					}
				});
			}
		});
	}

	public void HideBottomMenu() {
		setBottomMenuVisibility(View.GONE);
	}

	public void ShowBottomMenu() {
		setBottomMenuVisibility(View.VISIBLE);
	}

	private void setBottomMenuVisibility(final int visibility) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mBottomMenu.setVisibility(visibility);
			}
		});
	}

	public File makePhotoDir() {
		// Builds xiaoshou360/photo under external storage; the camera result in onActivityResult
		// builds its path from the same folder.
		File dir = new File(Environment.getExternalStorageDirectory(), "xiaoshou360/photo");
		dir.mkdirs();
		return dir;
	}

	/** 最近一次定位的"经度,纬度"，没有定位时为空 */
	public String getLocation() {
		BDLocation location = ((MyBaseApplication) getApplication()).mLastLocation;
		if (location == null) {
			return "";
		}
		// Longitude comes first, for example "116.4,39.9".
		return location.getLongitude() + "," + location.getLatitude();
	}

	/** 上传最近一次定位，返回服务器的应答 */
	public String uploadTrack() {
		BDLocation location = ((MyBaseApplication) getApplication()).mLastLocation;
		// With no fix yet, both longitude and latitude are sent as empty values.
		String params = "module=Home&action=ListView&responseType=htmlfive&ajax=true&method=uploadTrack&userid="
				+ MyBaseApplication.userId + "&longitude=" + (location == null ? "" : location.getLongitude())
				+ "&latitude=" + (location == null ? "" : location.getLatitude());
		try {
			return StreamTool.post(MyBaseApplication.urladdress, params);
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are printed and returned as an empty reply.
			return "";
		}
	}

	public void ExitSystem() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((MyBaseApplication) getApplication()).mLocationClient.stop();
				finish();
			}
		});
	}

	/** 相册或文件返回的图片地址 */
	public String getImagePath(Uri uri) {
		// A file URI already holds the path. Any other URI is looked up in the media store's DATA
		// column, and null is returned when no row matches.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	private void uploadPhoto(String path) {
		// Must be set before the upload thread starts, because uploadAttachment reads
		// RequestUrl.upload. Photo_module has to be set beforehand, since it selects the module
		// the attachment is saved under.
		RequestUrl.upload = MyBaseApplication.urladdress + "module=Home&action=ListView&responseType=htmlfive&ajax=true&appversion="
				+ MyBaseApplication.appversion + "&userid=" + MyBaseApplication.userId
				+ "&method=saveModuleAttachment&windowmodule=" + Photo_module;
		new uploadAttachment(this, path, mainFragment.PhotoHandler).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 100) {
			// The camera result carries no path of its own; the file is found again from
			// Photo_filename inside the photo folder.
			uploadPhoto(new File(makePhotoDir(), Photo_filename).getAbsolutePath());
		} else if (requestCode == 101 && data != null) {
			uploadPhoto(getImagePath(data.getData()));
		} else if (requestCode == RECOGNIZE_CARD && data != null) {
			// Keeps the scanned card's vCard text for the pages to read later.
			vcf = data.getStringExtra(OpenApi.EXTRA_KEY_VCF);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While more than one page is stacked, Back steps back in the shared web view; otherwise
		// the default key handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && StackNum > 1) {
			MyBaseApplication.webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
