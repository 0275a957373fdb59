/*
 * Broadcast receiver that refreshes its IndexFragment when the login-check broadcast arrives;
 * other actions, other fragment types and a receiver built without a fragment do nothing.
 */
package com.caltavik.xiaoshou360.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.caltavik.xiaoshou360.ac.IndexFragment;
import com.caltavik.xiaoshou360.util.ReceiverAction;

public class CheckLoginReceiver extends BroadcastReceiver {
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	private Fragment mFr;
	public CheckLoginReceiver(){
		
	}
	
	public CheckLoginReceiver(Fragment fr){
		mFr = fr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ReceiverAction.CHECK_LOGIN_ACTION)) {
			if(mFr instanceof IndexFragment){
				IndexFragment fr = (IndexFragment)mFr;
				fr.refresh();
			}
		}
	}
}
