/*
 * Robolectric tests for the list rows that show a work report and a reply to one, and for
 * ImageFetcher, which loads their pictures. setUp writes a 4×4 PNG into the server's data
 * directory so the image paths in the beans resolve, then logs in against the server. Rows are
 * built from Gson-parsed JSON, checked for their texts and visibility, and clicked to see that the
 * listeners receive the row's bean. A row is then reused with other beans to show that getView
 * rebinds every view. The last test drives the fetcher on its own single-thread executor.
 */
package com.caltavik.xiaoshou360.ac.workreport;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.util.GsonUtil;
import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.TestServer;
import com.caltavik.xiaoshou360.ac.workreport.items.BackWorkReportBeanItem;
import com.caltavik.xiaoshou360.ac.workreport.items.WorkReportBeanItem;
import com.caltavik.xiaoshou360.model.workreport.BackWorkReportBean;
import com.caltavik.xiaoshou360.model.workreport.WorkReportBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WorkReportBeanItemTest {
	/**
	 * A path relative to the server data directory; the beans use it as a relative image URL, and
	 * the fetcher test prepends the base to make a full URL.
	 */
	private static final String PIC = "storage/WorkReport/pic.png";
	private Activity activity;
	/**
	 * Collects the tag of each clicked view; the rows tag their clickable views with their bean,
	 * so the list shows which bean each click carried.
	 */
	private final List<Object> clicked = new ArrayList<Object>();
	private final View.OnClickListener listener = v -> clicked.add(v.getTag());

	@Before
	public void setUp() throws Exception {
		File pic = new File(TestServer.get().data, PIC);
		pic.getParentFile().mkdirs();
		// Written with the JDK's ImageIO because the file lives on the host filesystem, where the
		// separate server process serves it.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", pic);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		TestServer.login(activity);
	}

	private static <T> T bean(String json, Class<T> cls) {
		// Gson's fromJson parses leniently, which accepts the unquoted names and single-quoted
		// strings in the test JSON.
		return GsonUtil.getGson().fromJson(json, cls);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 等待图片和头像从服务器取到 */
	private static void awaitPictures(View row) throws InterruptedException {
		ImageView pic = row.findViewById(R.id.picView), avatar = row.findViewById(R.id.avatarView);
		// Tries up to 200 times with 50 ms sleeps, about 10 s, running main-looper work between
		// sleeps so bitmaps posted by loader threads are set.
		for (int i = 0; i < 200 && !(pic.getDrawable() instanceof BitmapDrawable && avatar.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(pic.getDrawable() instanceof BitmapDrawable && avatar.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void reportRowShowsReportAndPictures() throws Exception {
		WorkReportBean week = bean("{a:'" + PIC + "',b:'alice',d:'2024-01-02 10:30',e:'2',h:' ',i:'3',j:'x',workimage:'" + PIC + "'}", WorkReportBean.class);
		WorkReportBeanItem item = new WorkReportBeanItem(activity, week, "", listener, listener, listener);
		View row = item.getView(activity, activity.getLayoutInflater(), null);
		assertEquals("alice", text(row, R.id.usernameView));
		assertEquals("2024-01-02 10:30", text(row, R.id.timeView));
		assertEquals("周报", text(row, R.id.typeView));
		assertEquals("本周工作总结", text(row, R.id.zjMarkView));
		assertEquals("下周工作计划", text(row, R.id.jihuaMarkView));
		assertEquals(View.GONE, row.findViewById(R.id.xindeView).getVisibility());
		assertEquals("3", text(row, R.id.backView));
		// The praise view shows a fixed label rather than a count.
		assertEquals("赞", text(row, R.id.zhanView));
		awaitPictures(row);
		row.findViewById(R.id.backParentView).performClick();
		row.findViewById(R.id.zhanParentView).performClick();
		row.findViewById(R.id.avatarView).performClick();
		// All three clicks carry the same bean, compared by equality and in click order.
		assertEquals(Arrays.asList(week, week, week), clicked);

		// Rebinding with a sparse bean checks that getView resets what it set before: with no
		// image given the picture hides, and the reply view shows its label in place of a number.
		item.setWorkReport(bean("{e:'1',h:'心得',i:'0'}", WorkReportBean.class));
		// Passing the old row as convertView must return that same view, filled in place.
		assertSame(row, item.getView(activity, activity.getLayoutInflater(), row));
		assertEquals("日志", text(row, R.id.typeView));
		assertEquals("心得", text(row, R.id.xindeView));
		assertEquals(View.VISIBLE, row.findViewById(R.id.xindeView).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.picView).getVisibility());
		assertEquals("回复", text(row, R.id.backView));
		item.setWorkReport(bean("{e:'3'}", WorkReportBean.class));
		item.getView(activity, activity.getLayoutInflater(), row);
		assertEquals("本月工作总结", text(row, R.id.zjMarkView));
	}

	@Test
	public void replyRowShowsReplyAndPicture() throws Exception {
		BackWorkReportBean reply = bean("{a:'" + PIC + "',b:'bob',d:'2024-01-03 09:00',e:'收到',workimage:'" + PIC + "'}", BackWorkReportBean.class);
		View row = new BackWorkReportBeanItem(activity, reply, listener).getView(activity, activity.getLayoutInflater(), null);
		assertEquals("bob", text(row, R.id.usernameView));
		assertEquals("2024-01-03 09:00", text(row, R.id.timeView));
		assertEquals("收到", text(row, R.id.contentView));
		awaitPictures(row);
		row.findViewById(R.id.backView).performClick();
		assertSame(reply, clicked.get(0));
	}

	@Test
	public void fetcherShowsOnlyTheLastWantedUrlAndCachesIt() throws Exception {
		// A single-thread executor runs the two loads in order; shutting it down and awaiting
		// termination makes both finish before the main looper delivers their results.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		ImageFetcher fetcher = new ImageFetcher(activity, executor);
		String url = TestServer.get().base + "/" + PIC;
		ImageView view = new ImageView(activity), cached = new ImageView(activity);
		fetcher.loadImage(url, view);
		// A second request for the same ImageView, for a file the server lacks, supersedes the
		// first, so the first bitmap is never shown and the failed load leaves the view empty.
		fetcher.loadImage(TestServer.get().base + "/storage/none.png", view);
		executor.shutdown();
		executor.awaitTermination(10, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper();
		assertNull(view.getDrawable());
		// The first URL's bitmap was cached though never shown, so loading it again fills the new
		// view at once, without running the looper.
		fetcher.loadImage(url, cached);
		assertNotNull(((BitmapDrawable) cached.getDrawable()).getBitmap());
	}
}
