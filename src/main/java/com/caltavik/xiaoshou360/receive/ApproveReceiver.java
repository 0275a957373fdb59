/*
 * Broadcast receiver bound to one fragment that, on the approval-operation broadcast, calls
 * doReceiver on it when it is the approval detail or approval list fragment; any other action or
 * fragment type is ignored.
 */
package com.caltavik.xiaoshou360.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.caltavik.xiaoshou360.ac.approve.ApproveDetailFragment;
import com.caltavik.xiaoshou360.ac.approve.ApproveFragment;
import com.caltavik.xiaoshou360.util.ReceiverAction;

public class ApproveReceiver extends BroadcastReceiver{
	private Fragment mFragment;
	
	/**
	 * Leaves mFragment null, so onReceive never reaches a fragment.
	 */
	public ApproveReceiver(){
		
	}
	
	public ApproveReceiver(Fragment fr){
		mFragment = fr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(ReceiverAction.OPER_APPROVE_ACTION)){
			if(mFragment instanceof ApproveDetailFragment){
				ApproveDetailFragment fr = (ApproveDetailFragment)mFragment;
				fr.doReceiver();
			}else if(mFragment instanceof ApproveFragment){
				ApproveFragment fr = (ApproveFragment)mFragment;
				fr.doReceiver();
			}
			
		}
	}

}
