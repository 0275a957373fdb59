package com.caltavik.xiaoshou360.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.caltavik.xiaoshou360.ac.cr.CRDetailFragment;
import com.caltavik.xiaoshou360.ac.cr.ContactRecordsFragment;
import com.caltavik.xiaoshou360.model.cr.ContactRecordsBean;

public class ContactRecordsReceiver extends BroadcastReceiver {
	private Fragment mFragment;

	/**
	 * With no fragment nothing matches, so broadcasts are dropped.
	 */
	public ContactRecordsReceiver() {
	}

	public ContactRecordsReceiver(Fragment fr) {
		mFragment = fr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.caltavik.xiaoshou360.action.EditCr")) {
			if (mFragment instanceof CRDetailFragment) {
				CRDetailFragment fr = (CRDetailFragment) mFragment;
				fr.onReceiveOper();
			} else if (mFragment instanceof ContactRecordsFragment) {
				// arg_bean must be a ContactRecordsBean; a wrong type makes the cast throw, which
				// is caught and printed, skipping the list update. A missing extra passes null on.
				try {
					ContactRecordsBean bean = (ContactRecordsBean) intent
							.getSerializableExtra("arg_bean");

					ContactRecordsFragment fr = (ContactRecordsFragment) mFragment;
					fr.onEditReceiverOper(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (action.equals("com.caltavik.xiaoshou360.action.AddCr")) {
			if (mFragment instanceof ContactRecordsFragment) {
				// Same cast rule as the edit branch; the added bean goes to onAddReceiverOper.
				try {
					ContactRecordsBean bean = (ContactRecordsBean) intent
							.getSerializableExtra("arg_bean");

					ContactRecordsFragment fr = (ContactRecordsFragment) mFragment;
					fr.onAddReceiverOper(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
