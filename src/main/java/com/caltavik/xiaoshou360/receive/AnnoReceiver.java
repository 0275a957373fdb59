/*
 * Broadcast receiver bound to one fragment that routes announcement edit and add broadcasts to it.
 * The detail fragment gets a no-argument callback, while the list fragment is handed the AnnoBean
 * carried in the intent's ARG_BEAN extra.
 */
package com.caltavik.xiaoshou360.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.caltavik.xiaoshou360.ac.anno.AnnoDetailFragment;
import com.caltavik.xiaoshou360.ac.anno.AnnoListFragment;
import com.caltavik.xiaoshou360.model.anno.AnnoBean;
import com.caltavik.xiaoshou360.util.ArgConfig;
import com.caltavik.xiaoshou360.util.ReceiverAction;

public class AnnoReceiver extends BroadcastReceiver {
	private Fragment mFragment;

	/**
	 * With no fragment set, every branch in onReceive is skipped.
	 */
	public AnnoReceiver() {
	}

	public AnnoReceiver(Fragment fr) {
		mFragment = fr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(ReceiverAction.EDIT_ANNO_ACTION)) {
			System.out.println("come hhhhhhhhhhhhhhh");
			if (mFragment instanceof AnnoDetailFragment) {
				AnnoDetailFragment fr = (AnnoDetailFragment) mFragment;
				fr.onReceiveOper();
			} else if (mFragment instanceof AnnoListFragment) {
				try {
					// A ClassCastException from a wrongly typed extra, or any exception thrown by
					// the fragment callback, is caught and only printed; a missing extra gives a
					// null bean, which is passed on as is.
					AnnoBean bean = (AnnoBean)intent.getSerializableExtra(ArgConfig.ARG_BEAN);

					AnnoListFragment fr = (AnnoListFragment) mFragment;
					fr.onEditReceiverOper(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (action.equals(ReceiverAction.ADD_ANNO_ACTION)) {
			if (mFragment instanceof AnnoListFragment) {
				try{
					AnnoBean bean = (AnnoBean)intent.getSerializableExtra(ArgConfig.ARG_BEAN);

					AnnoListFragment fr = (AnnoListFragment) mFragment;
					fr.onAddReceiverOper(bean);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
