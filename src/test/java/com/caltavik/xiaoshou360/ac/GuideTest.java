/*
 * Robolectric tests for the first-run guide and the welcome screen that follows it. They check
 * that only the last of five guide pages moves on, and that the guide records it was seen so a
 * second launch forwards without a tap. They also check that the welcome screen picks the login or
 * main screen from the stored login flag, starts the matching service, and opens and closes an
 * analytics session in step with resume and pause.
 */
package com.caltavik.xiaoshou360.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.TestServer;
import com.caltavik.xiaoshou360.ac.user.LoginActivity;
import com.caltavik.xiaoshou360.service.CheckLoginService;
import com.caltavik.xiaoshou360.service.UmengOnlieService;
import com.caltavik.xiaoshou360.ui.MyViewPager;
import com.caltavik.xiaoshou360.util.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	/**
	 * Pops the next started activity from the shadow's queue, so successive calls return
	 * successive starts; it throws a NullPointerException if nothing was started.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void guideShowsFivePagesAndOnlyTheLastTapGoesOnOnce() {
		YidaoActivity guide = Robolectric.buildActivity(YidaoActivity.class).setup().get();
		MyViewPager pager = (MyViewPager) guide.findViewById(R.id.viewPager);
		assertEquals(5, pager.getAdapter().getCount());

		((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
		// Page 0 is the first page, and tapping it must start nothing.
		assertEquals(null, shadowOf(guide).getNextStartedActivity());
		((View) pager.getAdapter().instantiateItem(pager, 4)).performClick();
		// Index 4 is the last page, so this tap starts the welcome screen and finishes the guide.
		assertEquals(WelcomeActivity.class.getName(), next(guide));
		assertTrue(guide.isFinishing());

		// A new guide built after the first one finished forwards during setup, because the first
		// guide stored that it was seen.
		YidaoActivity again = Robolectric.buildActivity(YidaoActivity.class).setup().get();
		assertEquals(WelcomeActivity.class.getName(), next(again));
		assertTrue(again.isFinishing());
	}

	@Test
	public void backLeavesTheGuideAndMarksItSeen() {
		YidaoActivity guide = Robolectric.buildActivity(YidaoActivity.class).setup().get();
		guide.onBackPressed();
		assertEquals(WelcomeActivity.class.getName(), next(guide));
		// Leaving with back stores the same seen flag as finishing the pages does.
		assertEquals("true", Store.getVal(guide, Store.FIRST_COME));
	}

	@Test
	public void welcomeRoutesByLoginFlagAndReportsToUmeng() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Any flag other than "true", here "yes", must route to the login screen.
		Store.saveVal(RuntimeEnvironment.getApplication(), Store.LOGIN_FLG, "yes");
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity welcome = controller.get();
		assertEquals(LoginActivity.class.getName(), next(welcome));
		assertTrue(welcome.isFinishing());
		assertEquals(UmengOnlieService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// 友盟记下的会话：恢复时开始，暂停时结束
		final SharedPreferences umeng = welcome.getSharedPreferences("umeng_general_config", 0);
		// The analytics session times are written asynchronously, so the test waits; a start time
		// with no end time means the session is open after resume.
		TestServer.await(() -> umeng.getLong("a_start_time", 0) > 0);
		assertEquals(0, umeng.getLong("session_end_time", 0));
		// Pausing the activity must close the session by writing its end time.
		controller.pause();
		TestServer.await(() -> umeng.getLong("session_end_time", 0) > 0);

		// With the flag "true", the next welcome screen goes to the main screen and starts the
		// login check service instead of the analytics one.
		Store.saveVal(welcome, Store.LOGIN_FLG, "true");
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(mainActivity.class.getName(), next(welcome));
		Intent service = app.getNextStartedService();
		assertEquals(CheckLoginService.class.getName(), service.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
