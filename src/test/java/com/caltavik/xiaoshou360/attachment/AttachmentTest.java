/*
 * Drives the attachment features end to end under Robolectric. Each test logs in against
 * TestServer, opens mainActivity and calls the tab fragment's WebAppInterface as the web page
 * would, then follows the started Intents into picker and preview activities. Picker tests create
 * files on emulated external storage, register media with the TestMedia provider, select rows and
 * press send. sent() then checks the JavaScript callback on the shared webview and the uploaded
 * copies in the server's data directory. Other tests cover size, date and server-URL helpers, the
 * newest-first comparator, and the memory and disk thumbnail caches.
 */
package com.caltavik.xiaoshou360.attachment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.*;

import com.caltavik.xiaoshou360.MyBaseApplication;
import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.TestMedia;
import com.caltavik.xiaoshou360.TestServer;
import com.caltavik.xiaoshou360.ac.*;
import com.caltavik.xiaoshou360.adapter.AttachmentCache;
import com.caltavik.xiaoshou360.util.DiskLruCache;
import com.caltavik.xiaoshou360.util.Utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {
	mainActivity main;
	mainFragment.WebAppInterface bridge;
	File sd;
	/**
	 * Set by open() to the last picker built, so a test can recreate that activity later.
	 */
	ActivityController<? extends Activity> controller;

	@Before
	public void setUp() {
		TestServer.login(RuntimeEnvironment.getApplication());
		main = Robolectric.buildActivity(mainActivity.class).setup().get();
		// WebAppInterface is an inner class of mainFragment, so it is created through the fragment
		// found under tag "tab1" and bound to main.
		bridge = ((mainFragment) main.getSupportFragmentManager().findFragmentByTag("tab1")).new WebAppInterface(main);
		// TestMedia must answer the "media" authority before any picker queries MediaStore or
		// media() inserts rows.
		Robolectric.setupContentProvider(TestMedia.class, "media");
		// Marks storage as mounted so getExternalStorageDirectory can serve as the root for every
		// test file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sd = Environment.getExternalStorageDirectory();
	}

	<T extends Activity> T open(String type, Class<T> cls) {
		// The first argument picks the picker ("image", "file" or "video" here). The paths that
		// sent() later matches all sit under storage/Accounts.
		bridge.OpenFileDialog(type, "", "Accounts");
		// Consumes the intent the bridge started for a result. Each open() therefore expects
		// exactly one such start since the last one was taken.
		Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// The picker is built from that same intent so it sees the bridge's extras. Idling
		// afterwards lets posted work such as list loading finish before the caller reads views.
		ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
		controller = c;
		ShadowLooper.idleMainLooper();
		return c.get();
	}

	/**
	 * Writes len zero bytes, so the file length equals len; for example, 1536 bytes later shows as
	 * 1.50KB.
	 */
	static File write(File f, int len) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[len]);
		return f;
	}

	/**
	 * Writes a real 70x70 image so it can be decoded and its thumbnail checked by width, then
	 * registers it under MediaStore images with the given MIME type.
	 */
	File image(String name, String fmt, String mime) throws Exception {
		File f = new File(sd, "DCIM/" + name);
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(70, 70, BufferedImage.TYPE_INT_RGB), fmt, f);
		media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, f, mime);
		return f;
	}

	void media(Uri uri, File f, String mime) {
		ContentValues v = new ContentValues();
		v.put("_data", f.getPath());
		v.put("mime_type", mime);
		main.getContentResolver().insert(uri, v);
	}

	/**
	 * Accepts a row View or an Activity, since both have findViewById but share no common type.
	 */
	static String text(Object o, int id) {
		return ((TextView) (o instanceof View ? ((View) o).findViewById(id) : ((Activity) o).findViewById(id))).getText().toString();
	}

	/** 点发送后：界面关闭，网页收到每个文件的服务器路径，文件存在服务器上 */
	static List<File> sent(Activity a, int button, String... names) throws Exception {
		// Upload is asynchronous, so the helper waits for the activity to finish before reading
		// the last URL loaded into the shared webview.
		a.findViewById(button).performClick();
		TestServer.await(a::isFinishing);
		String url = shadowOf(MyBaseApplication.webview).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:setFileAttachmentInfo(\""));
		List<File> stored = new ArrayList<>();
		for (String n : names) {
			// Each stored path is a run of digits, an underscore, the file name and a "####"
			// separator. Pattern.quote keeps dots such as the one in "b.png" literal. Each name is
			// searched from the start of the URL, so order is not checked.
			Matcher m = Pattern.compile("storage/Accounts/\\d+_" + Pattern.quote(n) + "####").matcher(url);
			assertTrue(url, m.find());
			stored.add(new File(TestServer.get().data, m.group().replace("####", "")));
			assertTrue(stored.get(stored.size() - 1).length() > 0);
		}
		return stored;
	}

	@Test
	public void imagesPickedWithCameraAndUploaded() throws Exception {
		// The expected list leaves out c.gif. It puts b.png ahead of a.jpg, after the fixed camera
		// entry at index 0.
		File a = image("a.jpg", "jpg", "image/jpeg"), b = image("b.png", "png", "image/png");
		image("c.gif", "gif", "image/gif");
		imageactivity act = open("image", imageactivity.class);
		GridView grid = act.findViewById(R.id.imggridlist);
		com.caltavik.xiaoshou360.adapter.ImageGridAdapter ad = (com.caltavik.xiaoshou360.adapter.ImageGridAdapter) grid.getAdapter();
		assertEquals(Arrays.asList("assets/opencamera", b.getPath(), a.getPath()), ad.listimgpath);
		ImageView thumb = ad.getView(1, null, grid).findViewById(R.id.img_item);
		// Thumbnails load asynchronously. Width 70 shows the real file was decoded rather than a
		// placeholder.
		TestServer.await(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 70);

		// Position 0 is the camera entry. The started capture intent carries an EXTRA_OUTPUT file
		// URI, and the test writes the photo there itself.
		ad.getView(0, null, grid).findViewById(R.id.img_item).performClick();
		Intent cam = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		File photo = new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(70, 70, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// 相机打开期间界面被重建
		act = (imageactivity) controller.recreate().get();
		// Recreation replaces the grid and its adapter, so both are fetched again before the
		// result arrives.
		ShadowLooper.idleMainLooper();
		grid = act.findViewById(R.id.imggridlist);
		ad = (com.caltavik.xiaoshou360.adapter.ImageGridAdapter) grid.getAdapter();
		// The result intent is empty, so the photo path can only come from what the activity kept
		// across the recreation.
		shadowOf(act).receiveResult(cam, Activity.RESULT_OK, new Intent());
		assertEquals(photo.getPath(), ad.listimgpath.get(1));
		assertEquals("发送(1)", text(act, R.id.btn_attach_image));
		// The new photo took index 1, so b.png and a.jpg have moved to 2 and 3. Selecting them
		// raises the count to 3.
		ad.getView(2, null, grid).findViewById(R.id.img_item).performClick();
		ad.getView(3, null, grid).findViewById(R.id.img_item).performClick();
		assertEquals("发送(3)", text(act, R.id.btn_attach_image));
		sent(act, R.id.btn_attach_image, "b.png", "a.jpg", photo.getName());
	}

	/**
	 * The doc list adapters are expected to hold File items.
	 */
	static List<String> names(ListView lv) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(((File) lv.getAdapter().getItem(i)).getName());
		return l;
	}

	@Test
	public void filesBrowsedInTabsAndUploaded() throws Exception {
		write(new File(sd, "Docs/in.txt"), 3);
		write(new File(sd, "old.txt"), 1536).setLastModified(1000036800000L); // 2001-09-09 12:00 UTC
		write(new File(sd, "new.pdf"), 10);
		// These two files sit in the folders that the separate tabs list.
		File qq = write(new File(sd, "tencent/QQfile_recv/q.docx"), 700), wx = write(new File(sd, "tencent/MicroMsg/Download/w.xlsx"), 900);
		docactivity act = open("file", docactivity.class);
		ListView lv = act.findViewById(R.id.lv_doclist);
		// The root lists folders before files, and new.pdf (current time) before old.txt, whose
		// time was set far back.
		assertEquals(Arrays.asList("Docs", "tencent", "new.pdf", "old.txt"), names(lv));
		View row = lv.getAdapter().getView(3, null, lv);
		// The info line shows the modified time, then the size: 1536 / 1024 = 1.50KB. The day
		// digit is left open because the formatted time depends on the time zone.
		assertTrue(text(row, R.id.doc_tv_fileinfo_item), text(row, R.id.doc_tv_fileinfo_item).matches("2001-09-0\\d \\d\\d:\\d\\d *1.50KB"));
		View folder = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.GONE, folder.findViewById(R.id.doc_line_top).getVisibility());
		// Opening a folder lists its contents. The left arrow then returns to the root instead of
		// closing the activity.
		lv.performItemClick(folder, 0, 0);
		assertEquals(Arrays.asList("in.txt"), names(lv));
		act.findViewById(R.id.doc_leftarrow_image).performClick();
		assertEquals("Docs", names(lv).get(0));
		assertFalse(act.isFinishing());

		// Pairs of tab header and its list; the loop steps by 2 over the pairs.
		int[] tabs = {R.id.tv_qqdoc, R.id.lv_docqqlist, R.id.tv_weixindoc, R.id.lv_docweixinlist};
		for (int t = 0; t < 4; t += 2) {
			act.findViewById(tabs[t]).performClick();
			ListView l = act.findViewById(tabs[t + 1]);
			assertEquals(Arrays.asList(t == 0 ? "q.docx" : "w.xlsx"), names(l));
			// One file is selected in each tab. The selection survives tab switches, so the send
			// button shows 2 and both files upload.
			l.getAdapter().getView(0, null, l).findViewById(R.id.doc_radio_item).performClick();
		}
		assertEquals("发送(2)", text(act, R.id.btn_sendweixindoc));
		List<File> up = sent(act, R.id.btn_sendweixindoc, "q.docx", "w.xlsx");
		// Each server copy must keep the original byte length.
		assertEquals(qq.length(), up.get(0).length());
		assertEquals(wx.length(), up.get(1).length());

		// 进入文件夹后换页签再回来：列表从根目录开始，返回即关闭
		act = open("file", docactivity.class);
		lv = act.findViewById(R.id.lv_doclist);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		act.findViewById(R.id.tv_qqdoc).performClick();
		act.findViewById(R.id.tv_alldoc).performClick();
		assertEquals("Docs", names(lv).get(0));
		act.findViewById(R.id.doc_leftarrow_image).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void videosListedAndUploaded() throws Exception {
		File v = write(new File(sd, "Movies/clip.mp4"), 2048);
		media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v, "video/mp4");
		videoactivity act = open("video", videoactivity.class);
		ListView lv = act.findViewById(R.id.lv_videolist);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("clip.mp4", text(row, R.id.video_tv_filename_item));
		assertTrue(text(row, R.id.video_tv_fileinfo_item).endsWith("2.00KB"));
		// Counts this process's open file descriptors (a Linux /proc view) before rebinding the
		// same row 50 times. Growth under 25 shows binding does not hold a descriptor per call.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++) {
			lv.getAdapter().getView(0, row, lv);
		}
		assertTrue(new File("/proc/self/fd").list().length - open < 25);
		// Makes the shadow retriever throw for this file. doInBackground must then return null
		// rather than propagate the exception.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(v.getAbsolutePath()), new IllegalArgumentException());
		VideoAsync task = new VideoAsync(act);
		task.setImageView(new ImageView(act), v);
		assertNull(task.doInBackground());
		// With nothing selected, the button carries no count.
		assertEquals("发送", text(act, R.id.btn_sendvideo));
		row.findViewById(R.id.video_radio_item).performClick();
		assertEquals("发送(1)", text(act, R.id.btn_sendvideo));
		assertEquals(2048, sent(act, R.id.btn_sendvideo, "clip.mp4").get(0).length());
	}

	/**
	 * Asks the bridge to preview a server path under id "7" and returns the plain activity start
	 * it caused.
	 */
	Intent started(String path) {
		bridge.AttachmentPreview("7", path);
		return shadowOf(main).getNextStartedActivity();
	}

	/** 扮演系统的下载服务：取下排队的请求，从服务器取回文件写到目标处，标为成功并广播完成 */
	static Intent serve(Class<? extends Activity> cls, Intent i) throws Exception {
		// Plays the system download service: it completes the queued request itself and checks the
		// receiver lifecycle around it.
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		int n = app.getReceiversForIntent(done).size();
		Activity a = Robolectric.buildActivity(cls, i).setup().get();
		// The activity's DOWNLOAD_COMPLETE receiver may register after setup, so this waits until
		// the count rises above n.
		TestServer.await(() -> app.getReceiversForIntent(done).size() > n);
		ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
		ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(dm.getRequestCount() - 1));
		// Fetches the file from the test server through a plain URL stream and writes it to the
		// destination the request named.
		try (InputStream in = new URL(r.getUri().toString()).openStream()) {
			Files.copy(in, new File(r.getDestination().getPath()).toPath());
		}
		r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		a.sendBroadcast(done);
		TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The count must fall back to n, so the activity unregisters its receiver once the
		// download completes.
		assertEquals(n, app.getReceiversForIntent(done).size());
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void previewByTypeAndServer() throws Exception {
		// The server's storage/Accounts directory holds the files to preview. The '&' in
		// "r&b.docx" checks that the name survives the request.
		File st = new File(TestServer.get().data, "storage/Accounts");
		write(new File(st, "r&b.docx"), 10);
		Files.write(new File(st, "n.txt").toPath(), "hello".getBytes());
		String ip = MyBaseApplication.urladdress;
		MyBaseApplication.urladdress = ip.replace("127.0.0.1", "localhost");
		// Under a host name, a .docx opens attachmentPreview while a .pdf still opens pdfPreview.
		// With the numeric address restored below, a .docx goes to pdfPreview.
		assertEquals(attachmentPreview.class.getName(), started("storage/Accounts/r.docx").getComponent().getClassName());
		assertEquals(pdfPreview.class.getName(), started("storage/Accounts/m.pdf").getComponent().getClassName());
		MyBaseApplication.urladdress = ip;

		Intent view = serve(pdfPreview.class, started("storage/Accounts/r&b.docx"));
		// The .docx arrives converted: a PDF named r&b.pdf whose bytes begin with the standard
		// "%PDF" signature.
		assertEquals("application/pdf", view.getType());
		assertEquals("r&b.pdf", view.getData().getLastPathSegment());
		assertTrue(new String(Files.readAllBytes(new File(view.getData().getPath()).toPath())).startsWith("%PDF"));

		// 服务器上没有的文件：提示服务器的错误
		Robolectric.buildActivity(pdfPreview.class, started("storage/Accounts/none.docx")).setup();
		// The toast is shown asynchronously with the server's error text, so the test waits for
		// it.
		TestServer.await(() -> "文件不存在".equals(ShadowToast.getTextOfLatestToast()));

		// A .txt goes to normalAttachmentPreview and is opened as downloaded, with type
		// text/plain.
		Intent normal = started("storage/Accounts/n.txt");
		assertEquals(normalAttachmentPreview.class.getName(), normal.getComponent().getClassName());
		view = serve(normalAttachmentPreview.class, normal);
		assertEquals("text/plain", view.getType());
		assertEquals("hello", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath())));
		// 已下载过：不再排队下载，直接打开本地文件
		ShadowDownloadManager dm = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
		// Records the request count so the second open can be shown to queue nothing.
		int count = dm.getRequestCount();
		Activity again = Robolectric.buildActivity(normalAttachmentPreview.class, normal).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(view.getData(), shadowOf(again).getNextStartedActivity().getData());
		assertEquals(count, dm.getRequestCount());
	}

	@Test
	public void sizeDateAndServerRules() {
		// Sizes below 1024 stay in bytes; larger ones use two decimals. For example, 1610612736 =
		// 1.5 × 1024³ gives 1.50GB.
		assertEquals("1023B", Utils.FormetFileSize(1023));
		assertEquals("1.00KB", Utils.FormetFileSize(1024));
		assertEquals("1.00MB", Utils.FormetFileSize(1048576));
		assertEquals("1.50GB", Utils.FormetFileSize(1610612736L));
		assertEquals("", Utils.dateToString(null, "HH:mm"));
		MyBaseApplication.urladdress = "http://crm.example.com/crm/mobileindex.php?";
		// Drops the script name and query from urladdress, keeping the directory.
		assertEquals("http://crm.example.com/crm/", Utils.getServerDownLoadAttachmentUrl());
		// A host name counts as a DNS server, while an IPv4 address with a port and a bracketed
		// IPv6 address do not.
		assertTrue(Utils.isDNSserver());
		MyBaseApplication.urladdress = "http://10.0.0.5:8080/mobileindex.php?";
		assertFalse(Utils.isDNSserver());
		MyBaseApplication.urladdress = "http://[::1]:8080/mobileindex.php?";
		assertFalse(Utils.isDNSserver());
	}

	@Test
	public void newestFilesFirstAndSameTimeIsEqual() throws Exception {
		File a = write(new File(sd, "a.txt"), 1), b = write(new File(sd, "b.txt"), 1);
		a.setLastModified(2000000000000L);
		b.setLastModified(1000000000000L);
		DocList.ComparatorValues order = new DocList.ComparatorValues();
		// Newer files sort first: a is newer than b, so compare(a, b) < 0 and the reverse is > 0.
		// Equal times give 0.
		assertTrue(order.compare(a, b) < 0 && order.compare(b, a) > 0);
		b.setLastModified(2000000000000L);
		assertEquals(0, order.compare(a, b));
	}

	@Test
	public void memoryCacheKeepsThumbnailsWithinItsByteBudget() {
		LruCache<String, Bitmap> cache = new AttachmentCache(RuntimeEnvironment.getApplication()).mMemoryCache;
		// At 4 bytes per ARGB_8888 pixel, (maxSize / 4096) × 1024 pixels fill the whole budget if
		// sizes count bytes. Putting b must therefore evict a.
		Bitmap big = Bitmap.createBitmap(cache.maxSize() / 4096, 1024, Bitmap.Config.ARGB_8888);
		cache.put("a", big);
		cache.put("b", big);
		assertNull(cache.get("a"));
		assertSame(big, cache.get("b"));
	}

	@Test
	public void diskCacheDropsLeastRecentlyUsedOverBudget() {
		Context ctx = RuntimeEnvironment.getApplication();
		Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		File probe = DiskLruCache.getDiskCacheDir(ctx, "probe");
		// The probe cache measures one entry's file size on disk for this 40x40 bitmap.
		DiskLruCache.openCache(ctx, probe, 1 << 20).put("x", bmp);
		long one = probe.listFiles()[0].length();
		File dir = DiskLruCache.getDiskCacheDir(ctx, "t");
		// The budget is 2.5 entries. Reading a marks it recently used, so the third put (3 > 2.5)
		// evicts b, the least recently used.
		DiskLruCache c = DiskLruCache.openCache(ctx, dir, one * 5 / 2);
		c.put("a", bmp);
		c.put("b", bmp);
		assertNotNull(c.get("a"));
		c.put("c", bmp);
		assertNotNull(c.get("a"));
		assertNull(c.get("b"));
		assertNotNull(c.get("c"));
		// 重新打开时已有文件计入上限
		DiskLruCache.openCache(ctx, dir, one * 3 / 2);
		assertEquals(1, dir.list().length);
	}
}
