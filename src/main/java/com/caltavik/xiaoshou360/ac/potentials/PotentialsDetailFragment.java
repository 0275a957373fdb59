/*
 * Shows the potentials detail page by handing mainFragment the detail URL for
 * ModuleConfig.WORK_POTENTIALS, and reloads that page through onReceiveOper.
 */
package com.caltavik.xiaoshou360.ac.potentials;

import android.os.Bundle;

import com.caltavik.xiaoshou360.ac.mainFragment;
import com.caltavik.xiaoshou360.receive.PotentialsReceiver;
import com.caltavik.xiaoshou360.util.ModuleConfig;
import com.caltavik.xiaoshou360.util.ReceiverAction;

/**
 * 商机详情，收到相关广播时重新加载页面
 */
public class PotentialsDetailFragment extends mainFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is given this fragment and listens for both the edit and the add potentials
		// actions.
		registerReceiver(new PotentialsReceiver(this), ReceiverAction.EDIT_POTENTIALS_ACTION, ReceiverAction.ADD_POTENTIALS_ACTION);
	}

	@Override
	protected String getPageUrl() {
		return getDetailUrl(ModuleConfig.WORK_POTENTIALS);
	}

	public void onReceiveOper() {
		reload();
	}
}
