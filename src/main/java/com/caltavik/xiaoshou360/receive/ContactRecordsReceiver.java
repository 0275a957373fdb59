/*
 * Broadcast receiver bound to one fragment that routes contact-record edit and add broadcasts to
 * it. On edit the detail fragment gets a no-argument callback, while the list fragment receives
 * the ContactRecordsBean from the ARG_BEAN extra; on add only the list fragment is notified, with
 * the same extra.
 */
package com.caltavik.xiaoshou360.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.caltavik.xiaoshou360.ac.cr.CRDetailFragment;
import com.caltavik.xiaoshou360.ac.cr.ContactRecordsFragment;
import com.caltavik.xiaoshou360.model.cr.ContactRecordsBean;
import com.caltavik.xiaoshou360.util.ArgConfig;
import com.caltavik.xiaoshou360.util.ReceiverAction;

public class ContactRecordsReceiver extends BroadcastReceiver {
	private Fragment mFragment;

	/**
	 * Leaves mFragment null, so every branch in onReceive is skipped.
	 */
	public ContactRecordsReceiver() {
	}

	public ContactRecordsReceiver(Fragment fr) {
		mFragment = fr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ReceiverAction.EDIT_CR_ACTION)) {
			if (mFragment instanceof CRDetailFragment) {
				CRDetailFragment fr = (CRDetailFragment) mFragment;
				fr.onReceiveOper();
			} else if (mFragment instanceof ContactRecordsFragment) {
				try {
					// Any exception from the cast or from the fragment callback is caught and
					// printed, so a bad extra never escapes onReceive; an absent extra yields a
					// null bean.
					ContactRecordsBean bean = (ContactRecordsBean) intent
							.getSerializableExtra(ArgConfig.ARG_BEAN);

					ContactRecordsFragment fr = (ContactRecordsFragment) mFragment;
					fr.onEditReceiverOper(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (action.equals(ReceiverAction.ADD_CR_ACTION)) {
			if (mFragment instanceof ContactRecordsFragment) {
				try {
					ContactRecordsBean bean = (ContactRecordsBean) intent
							.getSerializableExtra(ArgConfig.ARG_BEAN);

					ContactRecordsFragment fr = (ContactRecordsFragment) mFragment;
					fr.onAddReceiverOper(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
