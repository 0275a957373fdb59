/*
 * Announcement list page: registers an AnnoReceiver for the announcement edit and add actions and
 * loads the ListView page. Both handlers reload the whole page whatever bean is passed in.
 */
package com.caltavik.xiaoshou360.ac.anno;

import android.os.Bundle;

import com.caltavik.xiaoshou360.ac.mainFragment;
import com.caltavik.xiaoshou360.model.anno.AnnoBean;
import com.caltavik.xiaoshou360.receive.AnnoReceiver;
import com.caltavik.xiaoshou360.util.ModuleConfig;
import com.caltavik.xiaoshou360.util.ReceiverAction;

/**
 * 公告列表，收到相关广播时重新加载页面
 */
public class AnnoListFragment extends mainFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(new AnnoReceiver(this), ReceiverAction.EDIT_ANNO_ACTION, ReceiverAction.ADD_ANNO_ACTION);
	}

	@Override
	protected String getPageUrl() {
		return getPageUrl(ModuleConfig.ANNOUNCEMENT, "ListView");
	}

	public void onEditReceiverOper(AnnoBean bean) {
		reload();
	}

	public void onAddReceiverOper(AnnoBean bean) {
		reload();
	}
}
