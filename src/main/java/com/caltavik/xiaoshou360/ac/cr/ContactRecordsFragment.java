/*
 * Contact record list page: registers a ContactRecordsReceiver for the record edit and add actions
 * and loads the ListView page. Both the edit and add handlers reload the whole page whatever bean
 * is passed in.
 */
package com.caltavik.xiaoshou360.ac.cr;

import android.os.Bundle;

import com.caltavik.xiaoshou360.ac.mainFragment;
import com.caltavik.xiaoshou360.model.cr.ContactRecordsBean;
import com.caltavik.xiaoshou360.receive.ContactRecordsReceiver;
import com.caltavik.xiaoshou360.util.ModuleConfig;
import com.caltavik.xiaoshou360.util.ReceiverAction;

/**
 * 联系记录列表，收到相关广播时重新加载页面
 */
public class ContactRecordsFragment extends mainFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(new ContactRecordsReceiver(this), ReceiverAction.EDIT_CR_ACTION, ReceiverAction.ADD_CR_ACTION);
	}

	@Override
	protected String getPageUrl() {
		return getPageUrl(ModuleConfig.CONTACTRECORDS, "ListView");
	}

	public void onEditReceiverOper(ContactRecordsBean bean) {
		reload();
	}

	public void onAddReceiverOper(ContactRecordsBean bean) {
		reload();
	}
}
