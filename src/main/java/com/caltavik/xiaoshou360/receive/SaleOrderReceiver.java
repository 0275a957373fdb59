/*
 * Broadcast receiver bound to one fragment that passes sale-order edit and add broadcasts on as
 * no-argument callbacks. Edit reaches the detail fragment or either of two list fragments, add
 * only SaleOrderFragment.
 */
package com.caltavik.xiaoshou360.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.caltavik.xiaoshou360.ac.so.RiSaleOrdersFragment;
import com.caltavik.xiaoshou360.ac.so.SaleOrderDetailFragment;
import com.caltavik.xiaoshou360.ac.so.SaleOrderFragment;
import com.caltavik.xiaoshou360.util.ReceiverAction;

public class SaleOrderReceiver extends BroadcastReceiver{
	private Fragment mFragment;
	/**
	 * Leaves mFragment null, so no branch in onReceive calls anything.
	 */
	public SaleOrderReceiver(){
		
	}
	public SaleOrderReceiver(Fragment fr){
		mFragment = fr;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action.equals(ReceiverAction.EDIT_SO_ACTION)){
			// Checks run in order and stop at the first matching type, so a fragment gets at most
			// one callback per broadcast.
			if(mFragment instanceof SaleOrderDetailFragment){
				SaleOrderDetailFragment fr = (SaleOrderDetailFragment)mFragment;
				fr.onReceiveOper();
			}else if(mFragment instanceof SaleOrderFragment){
				SaleOrderFragment fr = (SaleOrderFragment)mFragment;
				fr.onReceiverOper();
			}else if(mFragment instanceof RiSaleOrdersFragment){
				RiSaleOrdersFragment fr = (RiSaleOrdersFragment)mFragment;
				fr.onReceiverOper();
			}
		}else if(action.equals(ReceiverAction.ADD_SO_ACTION)){
			// RiSaleOrdersFragment is not notified of add broadcasts, only of edits.
			if(mFragment instanceof SaleOrderFragment){
				SaleOrderFragment fr = (SaleOrderFragment)mFragment;
				fr.onReceiverOper();
			}
		}
	}

}
