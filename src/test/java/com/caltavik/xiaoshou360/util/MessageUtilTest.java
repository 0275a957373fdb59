/*
 * Checks that MessageUtil shows toasts through a custom layout, with the message in toast_text and
 * a short or long duration. Also checks that IntentUtil builds dial and web-view intents from a
 * phone number and an address.
 */
package com.caltavik.xiaoshou360.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavik.xiaoshou360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageUtilTest {

	private static String toastText() {
		// The message sits in the toast's custom view under R.id.toast_text, so it is read from
		// there.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	@Test
	public void toastsShowTextInToastLayout() {
		MessageUtil.showShortToast(RuntimeEnvironment.getApplication(), "已保存");
		assertEquals("已保存", toastText());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

		// The resource-id overload resolves the string before showing it.
		MessageUtil.showLongToast(RuntimeEnvironment.getApplication(), R.string.app_name);
		assertEquals("销售360", toastText());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void intentsDialAndOpenWebAddress() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Dialing uses ACTION_DIAL with a tel: URI, which opens the dialer without placing the
		// call.
		IntentUtil.callPhone(activity, "10086");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:10086", intent.getDataString());
		IntentUtil.url(activity, "www.example.com/a");
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.example.com/a", intent.getDataString());
		IntentUtil.url(activity, "https://www.example.com/a");
		assertEquals("https://www.example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
