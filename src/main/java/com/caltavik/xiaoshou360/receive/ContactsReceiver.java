/*
 * Broadcast receiver bound to one fragment that forwards contact edit and add broadcasts as
 * no-argument callbacks; unlike the record and announcement receivers it reads no extra from the
 * intent.
 */
package com.caltavik.xiaoshou360.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.caltavik.xiaoshou360.ac.contacts.ContactsDetailFragment;
import com.caltavik.xiaoshou360.ac.contacts.ContactsFragment;
import com.caltavik.xiaoshou360.util.ReceiverAction;

public class ContactsReceiver extends BroadcastReceiver{
	private Fragment mFragment;
	
	/**
	 * Leaves mFragment null; a receiver built this way matches no fragment type and ignores every
	 * broadcast.
	 */
	public ContactsReceiver(){
		
	}
	
	public ContactsReceiver(Fragment fr){
		mFragment = fr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
			// Edit goes to the detail or the list fragment; Add refreshes only ContactsFragment.
			if(action.equals(ReceiverAction.EDIT_CONTACTS_ACTION)){
				// The detail check comes first; a fragment matching neither type gets no callback.
				if(mFragment instanceof ContactsDetailFragment){
					ContactsDetailFragment fr = (ContactsDetailFragment)mFragment;
					fr.onReceiveOper();
				}else if(mFragment instanceof ContactsFragment){
					ContactsFragment fr = (ContactsFragment)mFragment;
					fr.onReceiverOper();
				}
			}else if (action.equals(ReceiverAction.ADD_CONTACTS_ACTION)) {
				if (mFragment instanceof ContactsFragment) {
					ContactsFragment fr = (ContactsFragment) mFragment;
					fr.onReceiverOper();
				}
			}
	}
}
