/*
 * Announcement detail page: registers an AnnoReceiver for the announcement edit and add actions,
 * loads the announcement module's detail URL, and onReceiveOper reloads the page.
 */
package com.caltavik.xiaoshou360.ac.anno;

import android.os.Bundle;

import com.caltavik.xiaoshou360.ac.mainFragment;
import com.caltavik.xiaoshou360.receive.AnnoReceiver;
import com.caltavik.xiaoshou360.util.ModuleConfig;
import com.caltavik.xiaoshou360.util.ReceiverAction;

/**
 * 公告详情，收到相关广播时重新加载页面
 */
public class AnnoDetailFragment extends mainFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(new AnnoReceiver(this), ReceiverAction.EDIT_ANNO_ACTION, ReceiverAction.ADD_ANNO_ACTION);
	}

	@Override
	protected String getPageUrl() {
		return getDetailUrl(ModuleConfig.ANNOUNCEMENT);
	}

	public void onReceiveOper() {
		reload();
	}
}
