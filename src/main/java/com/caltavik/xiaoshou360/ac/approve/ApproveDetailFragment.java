/*
 * Approval detail page: registers an ApproveReceiver for the approval operation action, loads the
 * approve module's detail URL, and doReceiver reloads the page.
 */
package com.caltavik.xiaoshou360.ac.approve;

import android.os.Bundle;

import com.caltavik.xiaoshou360.ac.mainFragment;
import com.caltavik.xiaoshou360.receive.ApproveReceiver;
import com.caltavik.xiaoshou360.util.ModuleConfig;
import com.caltavik.xiaoshou360.util.ReceiverAction;

/**
 * 审批详情，收到相关广播时重新加载页面
 */
public class ApproveDetailFragment extends mainFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(new ApproveReceiver(this), ReceiverAction.OPER_APPROVE_ACTION);
	}

	@Override
	protected String getPageUrl() {
		return getDetailUrl(ModuleConfig.APPROVE);
	}

	public void doReceiver() {
		reload();
	}
}
