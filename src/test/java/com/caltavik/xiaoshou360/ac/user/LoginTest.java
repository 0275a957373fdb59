/*
 * Robolectric tests for the login screen and the background login check, run against the local
 * test server. The login helper fills the four fields and taps the button. A good login is
 * followed until the activity finishes, and then the stored session values and the static fields
 * the app reads are checked. CheckLoginService is started directly to show that a still-valid
 * stored login reloads the work page, while a changed password clears the login flag and opens the
 * login screen.
 */
package com.caltavik.xiaoshou360.ac.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.caltavik.xiaoshou360.MyBaseApplication;
import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.TestServer;
import com.caltavik.xiaoshou360.ac.mainActivity;
import com.caltavik.xiaoshou360.ac.mainFragment;
import com.caltavik.xiaoshou360.model.user.UserInfoBean;
import com.caltavik.xiaoshou360.service.CheckLoginService;
import com.caltavik.xiaoshou360.util.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Builds a fresh LoginActivity on each call; the request itself completes in the background,
	 * so callers wait for its outcome unless input checks refuse it locally.
	 */
	private LoginActivity login(String server, String account, String user, String passw) {
		LoginActivity ac = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) ac.findViewById(R.id.serverView)).setText(server);
		((EditText) ac.findViewById(R.id.accountView)).setText(account);
		((EditText) ac.findViewById(R.id.userNameView)).setText(user);
		((EditText) ac.findViewById(R.id.passwView)).setText(passw);
		ac.findViewById(R.id.loginBtn).performClick();
		return ac;
	}

	private static String toast() {
		// The app's toasts use a custom layout, so the text is read from its toast_text view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	@Test
	public void goodLogInStoresTheSessionAndOpensTheMainScreen() throws Exception {
		String base = TestServer.get().base;
		// The server is typed with a trailing slash, and the stored base_url has it removed, as
		// the check on base below shows.
		final LoginActivity ac = login(base + "/", "demo", "bob", "pass2");
		TestServer.await(() -> ac.isFinishing());
		Intent next = shadowOf(ac).getNextStartedActivity();
		assertEquals(mainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(base, Store.getVal(ac, "base_url"));
		assertEquals("demo", Store.getVal(ac, "corporate_account"));
		assertEquals("bob", Store.getVal(ac, "user_name"));
		assertEquals("pass2", Store.getVal(ac, "passw"));
		assertEquals("true", Store.getVal(ac, "login_flg"));
		assertEquals("bob", ((UserInfoBean) Store.getObject(ac, "user_info")).getUser_name());
		// The shared request address is rebuilt from the stored values, giving base +
		// "/mobileindex.php?".
		assertEquals(base + "/mobileindex.php?", MyBaseApplication.urladdress);
		// The user id comes from the server's login answer; this account is id 2.
		assertEquals(Integer.valueOf(2), MyBaseApplication.userId);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		final LoginActivity ac = login(TestServer.get().base, "demo", "alice", "wrong");
		TestServer.await(() -> ShadowToast.shownToastCount() > 0);
		// The toast shows the server's own message (wrong user name or password), and the login
		// flag stays unset, which reads back as "".
		assertEquals("用户名或密码错误", toast());
		assertNull(shadowOf(ac).getNextStartedActivity());
		assertEquals("", Store.getVal(ac, "login_flg"));
	}

	@Test
	public void emptyFieldIsRefusedBeforeAnyRequest() {
		// A user name of a single space is refused as empty, so input is trimmed before it is
		// checked, and no server address is stored.
		LoginActivity ac = login(TestServer.get().base, "demo", " ", "secret");
		assertEquals("请输入用户名", toast());
		assertEquals("", Store.getVal(ac, "base_url"));
		assertTrue(!ac.isFinishing());
	}

	@Test
	public void loginCheckReloadsTheWorkPageOrSendsBackToLogIn() {
		TestServer.login(RuntimeEnvironment.getApplication());
		mainActivity main = Robolectric.buildActivity(mainActivity.class).setup().get();
		// tab1 is the work page, and its reload count shows whether a check succeeded.
		final ShadowWebView work = shadowOf((WebView) ((mainFragment) main.getSupportFragmentManager().findFragmentByTag("tab1")).cur_view);
		// Each run is a separate service start with its own start id.
		Robolectric.buildService(CheckLoginService.class).create().startCommand(0, 1);
		TestServer.await(() -> work.getReloadInvocations() == 1);

		Store.saveVal(main, "passw", "changed");
		// Clears earlier starts, so the next started activity can only come from the failed check.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Robolectric.buildService(CheckLoginService.class).create().startCommand(0, 2);
		TestServer.await(() -> "false".equals(Store.getVal(main, "login_flg")));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The failed check does not reload the page, so the count stays at the single reload from
		// the first run.
		assertEquals(1, work.getReloadInvocations());
	}
}
