/*
 * Drives the app under Robolectric the way a first-time user would and prints each screen. It
 * starts YidaoActivity, taps the last guide page, follows started intents to the login screen and
 * logs in against TestServer as demo/alice. It then waits for the background login to finish, taps
 * the four main tabs and finally starts YidaoActivity again. follow turns each started Intent into
 * a built activity, and show and print turn its visible views into indented text.
 */
package com.caltavik.xiaoshou360;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.caltavik.xiaoshou360.ac.YidaoActivity;
import com.caltavik.xiaoshou360.ac.mainActivity;
import com.caltavik.xiaoshou360.ui.MyViewPager;
import com.caltavik.xiaoshou360.util.StreamTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;

/**
 * The start (not a test; README: mvn test -Dtest=AppRun): starts the CRM server stand-in, then the
 * app from its launcher YidaoActivity as a new user meets it, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		TestServer server = TestServer.get();
		System.out.println("CRM server stand-in: " + server.base + " (users demo/alice/secret, demo/bob/pass2)");
		Activity guide = show(Robolectric.buildActivity(YidaoActivity.class).setup().get());
		MyViewPager pager = (MyViewPager) guide.findViewById(R.id.viewPager);
		int last = pager.getAdapter().getCount() - 1;
		System.out.println("-> tap guide page " + (last + 1));
		((View) pager.getAdapter().instantiateItem(pager, last)).performClick();
		// This takes two hops: the guide's next started activity, then the one that activity
		// starts.
		Activity login = follow(follow(guide));

		int[] fields = { R.id.serverView, R.id.accountView, R.id.userNameView, R.id.passwView };
		String[] values = { server.base, "demo", "alice", "secret" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) login.findViewById(fields[i])).setText(values[i]);
		}
		System.out.println("-> log in as demo/alice");
		login.findViewById(R.id.loginBtn).performClick();
		// The login request runs on an executor, so the run waits until LoginActivity finishes
		// itself after a successful reply.
		TestServer.await(() -> login.isFinishing());
		mainActivity main = (mainActivity) follow(login);
		TestServer.await(() -> main.findViewById(R.id.badgeView).getVisibility() == View.VISIBLE);
		for (int tab : new int[] { R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3 }) {
			System.out.println("-> tap " + ((TextView) main.findViewById(tab)).getText());
			main.findViewById(tab).performClick();
			// Runs the tasks posted to the main looper before printing, so the printed screen
			// reflects the tap.
			ShadowLooper.idleMainLooper();
			show(main);
		}
		System.out.println("-> start the app again");
		follow(follow(Robolectric.buildActivity(YidaoActivity.class).setup().get()));
	}

	/** The screen that the activity's last started Intent opens. */
	private static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return show(Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Activity show(Activity activity) {
		// An activity that has called finish() is marked "(goes on)".
		System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (goes on)" : ""));
		print(activity.getWindow().getDecorView(), "  ");
		return activity;
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// MyViewPager and WebView are both ViewGroups, so they are tested before the ViewGroup
		// branch and their children are not printed.
		if (view instanceof MyViewPager) {
			System.out.println(indent + "[" + ((MyViewPager) view).getAdapter().getCount() + " guide pages]");
		} else if (view instanceof WebView) {
			String url = ((WebView) view).getUrl();
			System.out.println(indent + "[page " + url + "]");
			try {
				String html = new String(StreamTool.readInputStream(new URL(url).openStream()), "utf-8");
				// (?s) lets the title match span lines; tags then become spaces and whitespace
				// collapses, so "<p>Hi</p>\n<b>x</b>" prints "Hi x".
				System.out.println(indent + "  " + html.replaceAll("(?s)<title>.*?</title>", "").replaceAll("<[^>]+>", " ")
						.replaceAll("\\s+", " ").trim());
			} catch (Exception e) {
				System.out.println(indent + "  " + e);
			}
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			// EditText and Button are TextViews too, and an empty field prints its hint in
			// parentheses.
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
