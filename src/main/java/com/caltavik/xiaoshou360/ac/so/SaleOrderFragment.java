/*
 * Shows the sales order list built from ModuleConfig.SALESORDER and "ListView", and reloads the
 * page when onReceiverOper is called.
 */
package com.caltavik.xiaoshou360.ac.so;

import android.os.Bundle;

import com.caltavik.xiaoshou360.ac.mainFragment;
import com.caltavik.xiaoshou360.receive.SaleOrderReceiver;
import com.caltavik.xiaoshou360.util.ModuleConfig;
import com.caltavik.xiaoshou360.util.ReceiverAction;

/**
 * 销售订单列表，收到相关广播时重新加载页面
 */
public class SaleOrderFragment extends mainFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(new SaleOrderReceiver(this), ReceiverAction.EDIT_SO_ACTION, ReceiverAction.ADD_SO_ACTION);
	}

	@Override
	protected String getPageUrl() {
		// Passes the same module and view name that RiSaleOrdersFragment passes.
		return getPageUrl(ModuleConfig.SALESORDER, "ListView");
	}

	public void onReceiverOper() {
		reload();
	}
}
