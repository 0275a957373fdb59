/*
 * Robolectric tests for the main screen of web tabs and the JavaScript bridge its pages call, run
 * against the local test server with a stored login. setUp logs in, builds mainActivity and makes
 * one bridge object bound to it. Each test calls bridge methods the way a page would and checks
 * views, started intents or files the server wrote. Several bridge calls take effect only after
 * the main looper runs, so tests idle it before asserting, and network results are waited for with
 * TestServer.await.
 */
package com.caltavik.xiaoshou360.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltavik.xiaoshou360.MyBaseApplication;
import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.TestMedia;
import com.caltavik.xiaoshou360.TestServer;
import com.caltavik.xiaoshou360.ac.user.LoginActivity;
import com.caltavik.xiaoshou360.util.Store;
import com.intsig.openapilib.OpenApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private mainActivity main;
	/**
	 * WorkFragment's bridge is an inner class, so it needs an enclosing fragment instance; tab 1's
	 * fragment provides it, while the activity is passed in.
	 */
	private mainFragment.WebAppInterface js;

	@Before
	public void setUp() {
		// A throwaway Activity supplies the Application; login has to run before mainActivity is
		// built, because the tabs load their URLs from the stored server.
		TestServer.login(Robolectric.setupActivity(Activity.class).getApplication());
		main = Robolectric.buildActivity(mainActivity.class).setup().get();
		js = tab(1).new WebAppInterface(main);
	}

	private mainFragment tab(int index) {
		// Fragments are tagged "tab0" to "tab3" by index, and the bottom tab buttons select them.
		return (mainFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + index);
	}

	private ShadowWebView web(int index) {
		// cur_view holds the tab's WebView; its shadow records the loaded URLs, reloads and goBack
		// calls that the tests count.
		return shadowOf((WebView) tab(index).cur_view);
	}

	private void back() {
		// Sends a full down and up pair, as a real key press does.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private String next() {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tabsShowTheirPagesAndThePageDrivesTheScreen() {
		// The expected module query for tab indexes 0 to 3; only the prefix is compared, so more
		// parameters may follow.
		String[] pages = { "PublicAnnouncement&action=ListView", "Home&action=ListView", "Accounts&action=ListView",
				"Users&action=DetailView" };
		for (int i = 0; i < pages.length; i++) {
			assertTrue(web(i).getLastLoadedUrl().startsWith(TestServer.get().base + "/mobileindex.php?module=" + pages[i]));
			assertNotNull(web(i).getJavascriptInterface("android"));
		}
		// MyBaseApplication.webview follows the shown tab: tab 1 at start, then tab 3 once its
		// button is clicked and the looper has run.
		assertSame(tab(1).cur_view, MyBaseApplication.webview);
		main.findViewById(R.id.tab3).performClick();
		ShadowLooper.idleMainLooper();
		assertSame(tab(3).cur_view, MyBaseApplication.webview);

		js.MeRefresh();
		js.MeCrmRefresh();
		ShadowLooper.idleMainLooper();
		// MeRefresh reloaded the current tab, 3, and MeCrmRefresh reloaded tab 2, while tab 1 was
		// left alone.
		assertEquals(1, web(3).getReloadInvocations());
		assertEquals(1, web(2).getReloadInvocations());
		assertEquals(0, web(1).getReloadInvocations());

		js.HideBottomMenu();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, main.findViewById(R.id.bottomMenu).getVisibility());
		js.ShowBottomMenu();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottomMenu).getVisibility());

		js.setAppVersion("2.1");
		assertEquals("2.1", MyBaseApplication.appversion);
		assertEquals(TestServer.get().base + "/mobileindex.php?", js.getUrl());
		// Stored login values are appended to page URLs; the second check shows they are
		// URL-encoded, so a password like "a&d4=b c" becomes a%26d4%3Db%20c and cannot add a
		// parameter of its own before the real &d4= one.
		assertTrue(js.getUrlRelateInfo().contains("&userid=1&a1=demo&b2=alice&c3=secret"));
		Store.saveVal(main, Store.PASSW, "a&d4=b c");
		assertTrue(js.getUrlRelateInfo().contains("&c3=a%26d4%3Db%20c&d4="));
		assertTrue(js.isOnline());
		assertEquals(36, js.getDeviceId().length());

		// With a stack count of 2 and history available, back calls goBack in the current WebView
		// and keeps the activity open; with a count of 1, back finishes the activity and goBack is
		// not called again.
		js.setStackNum(2);
		web(3).setCanGoBack(true);
		back();
		assertEquals(1, web(3).getGoBackInvocations());
		assertTrue(!main.isFinishing());
		js.setStackNum(1);
		back();
		assertEquals(1, web(3).getGoBackInvocations());
		assertTrue(main.isFinishing());
	}

	@Test
	public void badgeShowsTheUnreadCountAndHidesAtZero() {
		final TextView badge = (TextView) main.findViewById(R.id.badgeView);
		// The unread count is fetched from the server after startup: it is 2 for user 1, and for
		// user 2 it is zero, which hides the badge.
		TestServer.await(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		MyBaseApplication.userId = 2;
		js.showbadgeValue();
		TestServer.await(() -> badge.getVisibility() == View.GONE);
	}

	private static File jpeg(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8×8 bitmap compressed as JPEG makes a real, decodable image file for the upload
			// code to read.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private String awaitPhoto() {
		// PhotoImageUrl is a static field that is empty until an upload finishes; getPhotoImageUrl
		// returns it once and clears it, so a second read gives "".
		TestServer.await(() -> !"".equals(mainFragment.PhotoImageUrl));
		String url = js.getPhotoImageUrl();
		assertEquals("", js.getPhotoImageUrl());
		return url;
	}

	@Test
	public void photoFromCameraOrAlbumIsUploadedAndGivenToThePageOnce() throws Exception {
		// Cleared first so awaitPhoto cannot pick up a value left from an earlier test.
		mainFragment.PhotoImageUrl = "";
		// Registers TestMedia under the "media" authority, so the camera path's media-library
		// queries and file scan are answered by it.
		Robolectric.setupContentProvider(TestMedia.class, "media");
		js.createPhotoImage("camera", "Accounts");
		ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The test writes the photo the camera would have saved, at the directory and file name
		// the activity chose, before it reports RESULT_OK.
		jpeg(new File(main.makePhotoDir(), main.Photo_filename));
		shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
		String url = awaitPhoto();
		// The returned path is relative to the server data directory and grouped by the module
		// passed in, e.g. storage/Accounts/<name>.jpg.
		assertTrue(url, url.startsWith("storage/Accounts/") && url.endsWith(".jpg"));
		assertTrue(new File(TestServer.get().data, url).isFile());

		js.createPhotoImage("album", "Contacts");
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picked = jpeg(new File(main.getCacheDir(), "picked.jpg"));
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		url = awaitPhoto();
		assertTrue(url, url.startsWith("storage/Contacts/") && url.endsWith("_picked.jpg"));
	}

	@Test
	public void cardScanAsksToInstallTheScannerOrReturnsItsVcard() {
		// With the scanner package absent, the bridge shows a dialog offering to install it, and
		// the positive button opens the scanner's website.
		js.createContactsInfoByCard(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("名片全能王"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Uri.parse("http://www.camcard.com"), shadowOf(main).getNextStartedActivity().getData());

		// Installing the package and a resolvable recognize activity is what makes the bridge
		// treat the scanner as present.
		PackageInfo scanner = new PackageInfo();
		scanner.packageName = OpenApi.SCANNER_PACKAGE;
		shadowOf(main.getPackageManager()).installPackage(scanner);
		ResolveInfo recognize = new ResolveInfo();
		recognize.activityInfo = new android.content.pm.ActivityInfo();
		recognize.activityInfo.packageName = OpenApi.SCANNER_PACKAGE;
		recognize.activityInfo.name = "Recognize";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(OpenApi.ACTION_RECOGNIZE).setPackage(OpenApi.SCANNER_PACKAGE), recognize);

		js.createContactsInfoByCard(0);
		ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(OpenApi.ACTION_RECOGNIZE, capture.intent.getAction());
		// The scanner returns a vCard string in the result extras, and getContactsInfo gives that
		// string to the page unchanged.
		shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK,
				new Intent().putExtra(OpenApi.EXTRA_KEY_VCF, "BEGIN:VCARD\nFN:张三\nEND:VCARD"));
		assertEquals("BEGIN:VCARD\nFN:张三\nEND:VCARD", js.getContactsInfo());

		// Mode 1 first picks an existing image, then sends that image's file path, not its URI, to
		// the scanner for recognition.
		js.createContactsInfoByCard(1);
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/card.jpg")));
		Intent byImage = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(OpenApi.ACTION_RECOGNIZE, byImage.getAction());
		assertEquals("/sdcard/card.jpg", byImage.getStringExtra(OpenApi.EXTRA_IMAGE_PATH));
	}

	@Test
	public void locationIsReadFromTheDeviceAndItsTrackStoredByTheServer() throws Exception {
		// Before any location fix exists, getLocation is empty and uploadTrack answers with its
		// no-location message.
		assertEquals("", js.getLocation());
		assertTrue(js.uploadTrack().contains("没有位置信息"));

		LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		js.InitLocation();
		// Longitude comes first: a fix at 31.23 N, 121.47 E reads as "121.47,31.23".
		assertEquals("121.47,31.23", js.getLocation());
		assertTrue(js.uploadTrack().contains("轨迹已上传"));
		// The server writes uploaded tracks to tracks.txt in its data directory.
		String tracks = new String(Files.readAllBytes(new File(TestServer.get().data, "tracks.txt").toPath()), "utf-8");
		// Each stored line is tab-separated, starting with the user id 1, then longitude and
		// latitude, then further fields.
		assertTrue(tracks.contains("1\t121.47\t31.23\t"));

		// With GPS disabled, isOpenGPS is false and openGPS sends the user to the system location
		// settings.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertTrue(!js.isOpenGPS());
		js.openGPS();
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void settingsShowTheVersionAndLogOut() {
		js.getSettings();
		// getSettings starts the settings screen for a result, so the test builds SettingActivity
		// from that same intent to drive it.
		Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
		assertEquals("版本：1.0", ((TextView) setting.findViewById(R.id.versionView)).getText().toString());
		setting.findViewById(R.id.loginOutBtn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		// Logging out from settings must close the main screen as well as the settings screen.
		assertTrue(main.isFinishing() && setting.isFinishing());
	}

	@Test
	public void leavingAndPhoneCalls() {
		js.smsPhone("13800000000");
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000000", sms.getDataString());
		js.callPhone("13800000000");
		assertEquals("tel:13800000000", shadowOf(main).getNextStartedActivity().getDataString());

		js.LoginOut();
		assertEquals(LoginActivity.class.getName(), next());
		assertTrue(main.isFinishing());

		// A second main screen is used because the first one has already finished; ExitSystem only
		// takes effect after the main looper runs.
		mainActivity other = Robolectric.buildActivity(mainActivity.class).setup().get();
		other.ExitSystem();
		ShadowLooper.idleMainLooper();
		assertTrue(other.isFinishing());
	}
}
