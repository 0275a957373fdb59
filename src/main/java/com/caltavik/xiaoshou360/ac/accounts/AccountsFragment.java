/*
 * Account list page: registers an AccountsReceiver for the account edit and add actions, loads the
 * accounts module's ListView page, and onReceiverOper reloads it.
 */
package com.caltavik.xiaoshou360.ac.accounts;

import android.os.Bundle;

import com.caltavik.xiaoshou360.ac.mainFragment;
import com.caltavik.xiaoshou360.receive.AccountsReceiver;
import com.caltavik.xiaoshou360.util.ModuleConfig;
import com.caltavik.xiaoshou360.util.ReceiverAction;

/**
 * 客户列表，收到相关广播时重新加载页面
 */
public class AccountsFragment extends mainFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(new AccountsReceiver(this), ReceiverAction.EDIT_ACCOUNTS_ACTION, ReceiverAction.ADD_ACCOUNTS_ACTION);
	}

	@Override
	protected String getPageUrl() {
		return getPageUrl(ModuleConfig.ACCOUNTS, "ListView");
	}

	public void onReceiverOper() {
		reload();
	}
}
