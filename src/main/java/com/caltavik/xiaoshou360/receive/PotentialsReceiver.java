/*
 * Broadcast receiver bound to one fragment that turns potentials edit and add broadcasts into
 * no-argument callbacks on it, choosing the callback from the fragment's runtime type.
 */
package com.caltavik.xiaoshou360.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.caltavik.xiaoshou360.ac.potentials.PotentialsDetailFragment;
import com.caltavik.xiaoshou360.ac.potentials.PotentialsFragment;
import com.caltavik.xiaoshou360.util.ReceiverAction;

public class PotentialsReceiver extends BroadcastReceiver {
	private Fragment mFragment;

	/**
	 * Leaves mFragment null, so onReceive reaches no fragment.
	 */
	public PotentialsReceiver() {

	}

	public PotentialsReceiver(Fragment fr) {
		mFragment = fr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is read once and compared against the two potentials actions; any other
		// action falls through without effect.
		String action = intent.getAction();

		// Edit is delivered to PotentialsDetailFragment or PotentialsFragment, Add only to
		// PotentialsFragment; other fragment types are ignored.
		if (action.equals(ReceiverAction.EDIT_POTENTIALS_ACTION)) {
			if (mFragment instanceof PotentialsDetailFragment) {
				PotentialsDetailFragment fr = (PotentialsDetailFragment) mFragment;
				fr.onReceiveOper();
			} else if (mFragment instanceof PotentialsFragment) {
				PotentialsFragment fr = (PotentialsFragment) mFragment;
				fr.onReceiverOper();
			}
		} else if (action.equals(ReceiverAction.ADD_POTENTIALS_ACTION)) {
			if (mFragment instanceof PotentialsFragment) {
				PotentialsFragment fr = (PotentialsFragment) mFragment;
				fr.onReceiverOper();
			}
		}
	}
}
