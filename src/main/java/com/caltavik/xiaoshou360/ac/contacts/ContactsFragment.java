/*
 * Contact list page: registers a ContactsReceiver for the contact edit and add actions, loads the
 * contacts module's ListView page, and onReceiverOper reloads it.
 */
package com.caltavik.xiaoshou360.ac.contacts;

import android.os.Bundle;

import com.caltavik.xiaoshou360.ac.mainFragment;
import com.caltavik.xiaoshou360.receive.ContactsReceiver;
import com.caltavik.xiaoshou360.util.ModuleConfig;
import com.caltavik.xiaoshou360.util.ReceiverAction;

/**
 * 联系人列表，收到相关广播时重新加载页面
 */
public class ContactsFragment extends mainFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(new ContactsReceiver(this), ReceiverAction.EDIT_CONTACTS_ACTION, ReceiverAction.ADD_CONTACTS_ACTION);
	}

	@Override
	protected String getPageUrl() {
		return getPageUrl(ModuleConfig.CONTACTS, "ListView");
	}

	public void onReceiverOper() {
		reload();
	}
}
