/*
 * Contact record detail page: registers a ContactRecordsReceiver for the record edit and add
 * actions, loads the contact records module's detail URL, and onReceiveOper reloads the page.
 */
package com.caltavik.xiaoshou360.ac.cr;

import android.os.Bundle;

import com.caltavik.xiaoshou360.ac.mainFragment;
import com.caltavik.xiaoshou360.receive.ContactRecordsReceiver;
import com.caltavik.xiaoshou360.util.ModuleConfig;
import com.caltavik.xiaoshou360.util.ReceiverAction;

/**
 * 联系记录详情，收到相关广播时重新加载页面
 */
public class CRDetailFragment extends mainFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(new ContactRecordsReceiver(this), ReceiverAction.EDIT_CR_ACTION, ReceiverAction.ADD_CR_ACTION);
	}

	@Override
	protected String getPageUrl() {
		return getDetailUrl(ModuleConfig.CONTACTRECORDS);
	}

	public void onReceiveOper() {
		reload();
	}
}
