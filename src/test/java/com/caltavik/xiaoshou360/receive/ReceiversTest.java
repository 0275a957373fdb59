/*
 * Checks which pages reload their WebView for each local broadcast action. setUp logs in, opens
 * mainActivity, then gathers its three tab fragments plus thirteen added fragments with ARG_ID "2"
 * into pages. reloadedBy counts reload invocations on each page's cur_view before and after one
 * broadcast and returns the classes whose count rose. assertReloads compares that set exactly, so
 * an extra reload fails as surely as a missing one.
 */
package com.caltavik.xiaoshou360.receive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.TestServer;
import com.caltavik.xiaoshou360.ac.IndexFragment;
import com.caltavik.xiaoshou360.ac.mainActivity;
import com.caltavik.xiaoshou360.ac.mainFragment;
import com.caltavik.xiaoshou360.ac.accounts.AccountsDetailFragment;
import com.caltavik.xiaoshou360.ac.accounts.AccountsFragment;
import com.caltavik.xiaoshou360.ac.anno.AnnoDetailFragment;
import com.caltavik.xiaoshou360.ac.anno.AnnoListFragment;
import com.caltavik.xiaoshou360.ac.approve.ApproveDetailFragment;
import com.caltavik.xiaoshou360.ac.approve.ApproveFragment;
import com.caltavik.xiaoshou360.ac.contacts.ContactsDetailFragment;
import com.caltavik.xiaoshou360.ac.contacts.ContactsFragment;
import com.caltavik.xiaoshou360.ac.cr.CRDetailFragment;
import com.caltavik.xiaoshou360.ac.cr.ContactRecordsFragment;
import com.caltavik.xiaoshou360.ac.potentials.PotentialsDetailFragment;
import com.caltavik.xiaoshou360.ac.potentials.PotentialsFragment;
import com.caltavik.xiaoshou360.ac.so.RiSaleOrdersFragment;
import com.caltavik.xiaoshou360.ac.so.SaleOrderDetailFragment;
import com.caltavik.xiaoshou360.ac.so.SaleOrderFragment;
import com.caltavik.xiaoshou360.model.anno.AnnoBean;
import com.caltavik.xiaoshou360.model.cr.ContactRecordsBean;
import com.caltavik.xiaoshou360.util.ArgConfig;
import com.caltavik.xiaoshou360.util.ReceiverAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private mainActivity main;
	private final List<mainFragment> pages = new ArrayList<mainFragment>();

	@Before
	public void setUp() {
		TestServer.login(RuntimeEnvironment.getApplication());
		main = Robolectric.buildActivity(mainActivity.class).setup().get();
		// The tab fragments supply the pages not added below; the tests expect them to include
		// IndexFragment, AccountsFragment and AnnoListFragment.
		for (int i = 0; i < 3; i++) {
			pages.add((mainFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + i));
		}
		mainFragment[] more = { new AccountsDetailFragment(), new AnnoDetailFragment(), new ApproveFragment(),
				new ApproveDetailFragment(), new ContactRecordsFragment(), new CRDetailFragment(), new ContactsFragment(),
				new ContactsDetailFragment(), new PotentialsFragment(), new PotentialsDetailFragment(),
				new SaleOrderFragment(), new SaleOrderDetailFragment(), new RiSaleOrdersFragment() };
		for (mainFragment page : more) {
			Bundle args = new Bundle();
			// Arguments are set before the fragment is added, as a fragment's arguments must be in
			// place before it is attached.
			args.putString(ArgConfig.ARG_ID, "2");
			page.setArguments(args);
			main.getSupportFragmentManager().beginTransaction().add(R.id.content, page).commit();
			pages.add(page);
		}
		// Runs the pending commits so every fragment builds its view and registers its receivers
		// before any test broadcasts.
		ShadowLooper.idleMainLooper();
	}

	private Set<Class<?>> reloadedBy(String action, Serializable bean) {
		Map<mainFragment, Integer> before = new HashMap<mainFragment, Integer>();
		for (mainFragment page : pages) {
			// Each page's cur_view must be a WebView, or the cast fails here.
			before.put(page, shadowOf((WebView) page.cur_view).getReloadInvocations());
		}
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(action).putExtra(ArgConfig.ARG_BEAN, bean));
		// LocalBroadcastManager delivers through the main looper, so the looper is idled before
		// the counts are read again.
		ShadowLooper.idleMainLooper();
		Set<Class<?>> reloaded = new HashSet<Class<?>>();
		for (mainFragment page : pages) {
			if (shadowOf((WebView) page.cur_view).getReloadInvocations() > before.get(page)) {
				reloaded.add(page.getClass());
			}
		}
		return reloaded;
	}

	private void assertReloads(String action, Serializable bean, Class<?>... pages) {
		// The action string serves as the assertion message, naming the broadcast that failed.
		assertEquals(action, new HashSet<Class<?>>(Arrays.asList(pages)), reloadedBy(action, bean));
	}

	@Test
	public void accountsReceiver() {
		assertReloads(ReceiverAction.EDIT_ACCOUNTS_ACTION, null, AccountsDetailFragment.class, AccountsFragment.class);
		assertReloads(ReceiverAction.ADD_ACCOUNTS_ACTION, null, AccountsFragment.class);
	}

	@Test
	public void annoReceiverNeedsAnAnnoBeanForTheList() {
		assertReloads(ReceiverAction.EDIT_ANNO_ACTION, new AnnoBean(), AnnoDetailFragment.class, AnnoListFragment.class);
		assertReloads(ReceiverAction.ADD_ANNO_ACTION, new AnnoBean(), AnnoListFragment.class);
		// With a bean of another type, the detail page still reloads but the list does not. An add
		// with the wrong bean reloads nothing.
		assertReloads(ReceiverAction.EDIT_ANNO_ACTION, new ContactRecordsBean(), AnnoDetailFragment.class);
		assertReloads(ReceiverAction.ADD_ANNO_ACTION, new ContactRecordsBean());
	}

	@Test
	public void approveReceiver() {
		assertReloads(ReceiverAction.OPER_APPROVE_ACTION, null, ApproveFragment.class, ApproveDetailFragment.class);
	}

	@Test
	public void checkLoginReceiver() {
		assertReloads(ReceiverAction.CHECK_LOGIN_ACTION, null, IndexFragment.class);
	}

	@Test
	public void contactRecordsReceiverNeedsAContactRecordsBeanForTheList() {
		assertReloads(ReceiverAction.EDIT_CR_ACTION, new ContactRecordsBean(), CRDetailFragment.class, ContactRecordsFragment.class);
		assertReloads(ReceiverAction.ADD_CR_ACTION, new ContactRecordsBean(), ContactRecordsFragment.class);
		assertReloads(ReceiverAction.ADD_CR_ACTION, new AnnoBean());
	}

	@Test
	public void contactsReceiver() {
		assertReloads(ReceiverAction.EDIT_CONTACTS_ACTION, null, ContactsDetailFragment.class, ContactsFragment.class);
		assertReloads(ReceiverAction.ADD_CONTACTS_ACTION, null, ContactsFragment.class);
	}

	@Test
	public void potentialsReceiver() {
		assertReloads(ReceiverAction.EDIT_POTENTIALS_ACTION, null, PotentialsDetailFragment.class, PotentialsFragment.class);
		assertReloads(ReceiverAction.ADD_POTENTIALS_ACTION, null, PotentialsFragment.class);
	}

	@Test
	public void saleOrderReceiver() {
		// An edit also reloads RiSaleOrdersFragment, while an add reloads only the list.
		assertReloads(ReceiverAction.EDIT_SO_ACTION, null, SaleOrderDetailFragment.class, SaleOrderFragment.class,
				RiSaleOrdersFragment.class);
		assertReloads(ReceiverAction.ADD_SO_ACTION, null, SaleOrderFragment.class);
	}

	@Test
	public void aFragmentThatIsGoneNoLongerReceives() {
		// The last page added is RiSaleOrdersFragment. After it is removed, the edit must no
		// longer reach it.
		Fragment gone = pages.get(pages.size() - 1);
		main.getSupportFragmentManager().beginTransaction().remove(gone).commit();
		ShadowLooper.idleMainLooper();
		assertReloads(ReceiverAction.EDIT_SO_ACTION, null, SaleOrderDetailFragment.class, SaleOrderFragment.class);
	}
}
