/*
 * Broadcast receiver bound to one fragment that turns account edit and add broadcasts into
 * callbacks on that fragment. The fragment's runtime type picks the callback: edit reaches the
 * detail or list fragment, add only the list. Fragments of any other type are ignored.
 */
package com.caltavik.xiaoshou360.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.caltavik.xiaoshou360.ac.accounts.AccountsDetailFragment;
import com.caltavik.xiaoshou360.ac.accounts.AccountsFragment;
import com.caltavik.xiaoshou360.util.ReceiverAction;

public class AccountsReceiver extends BroadcastReceiver{
	private Fragment mFragment;
	
	/**
	 * Leaves mFragment null, so no instanceof check passes and onReceive does nothing.
	 */
	public AccountsReceiver(){
		
	}
	
	public AccountsReceiver(Fragment fr){
		mFragment = fr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
			// The detail check comes first; a fragment matching neither type gets no callback.
			if(action.equals(ReceiverAction.EDIT_ACCOUNTS_ACTION)){
				if(mFragment instanceof AccountsDetailFragment){
					AccountsDetailFragment fr = (AccountsDetailFragment)mFragment;
					fr.onReceiveOper();
				}else if(mFragment instanceof AccountsFragment){
					AccountsFragment fr = (AccountsFragment)mFragment;
					fr.onReceiverOper();
				}
			}else if (action.equals(ReceiverAction.ADD_ACCOUNTS_ACTION)) {
				if (mFragment instanceof AccountsFragment) {
					AccountsFragment fr = (AccountsFragment) mFragment;
					fr.onReceiverOper();
				}
			}
	}
}
