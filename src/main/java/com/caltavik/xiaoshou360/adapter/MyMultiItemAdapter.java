/*
 * Adds section lookup for an alphabetic index to the shared multi-item adapter.
 * getPositionForSection walks mItems in order and takes a first character from the fpy field of
 * account, contact and user beans, using '#' when fpy is empty. It returns the index of the first
 * item whose character equals the requested section.
 */
package com.caltavik.xiaoshou360.adapter;

import android.content.Context;

import com.caltavik.framework.widget.adapter.IMultiItem;
import com.caltavik.framework.widget.adapter.MultiItemAdapter;
import com.caltavik.xiaoshou360.ac.accounts.items.AccountBeanItem;
import com.caltavik.xiaoshou360.ac.accounts.items.PopAccountBeanItem;
import com.caltavik.xiaoshou360.ac.contacts.items.ContactsBeanItem;
import com.caltavik.xiaoshou360.ac.contacts.items.PopContactBeanItem;
import com.caltavik.xiaoshou360.ac.user.items.PopUserBeanItem;
import com.caltavik.xiaoshou360.model.accounts.AccountsBean;
import com.caltavik.xiaoshou360.model.contacts.ContactsBean;
import com.caltavik.xiaoshou360.model.user.PopUserBean;
import com.caltavik.xiaoshou360.util.Utils;

import java.util.List;

public class MyMultiItemAdapter extends MultiItemAdapter {

	public MyMultiItemAdapter(Context mContext, List<IMultiItem> mItems,
			int itemTypeCount) {
		super(mContext, mItems, itemTypeCount);
	}

	@Override
	public int getPositionForSection(int section) {

		// -1 is returned when no item's character matches the section.
		int ret = -1;
		// Carried across iterations: an item of none of the five checked types keeps the character
		// of the item before it, or 0 if it is the first.
		char firstChat = 0x00;
		for (int i = 0; i < mItems.size(); i++) {

			IMultiItem aitem = mItems.get(i);
			if(aitem instanceof AccountBeanItem){
				AccountBeanItem item=(AccountBeanItem) aitem;
				AccountsBean bean=item.getAccountsBean();
				// An empty fpy maps to '#', so section '#' finds the first item without one.
				if(Utils.isEmpty(bean.getFpy()))
					firstChat = '#';
				else
					firstChat = bean.getFpy().charAt(0);
			}
			
			else if(aitem instanceof PopAccountBeanItem){
				PopAccountBeanItem item=(PopAccountBeanItem) aitem;
				AccountsBean bean=item.getAccountsBean();
				if(Utils.isEmpty(bean.getFpy()))
					firstChat = '#';
				else
					firstChat = bean.getFpy().charAt(0);
			}
			
			else if(aitem instanceof ContactsBeanItem){
				ContactsBeanItem item=(ContactsBeanItem) aitem;
				ContactsBean bean=item.getContactsBean();
				if(Utils.isEmpty(bean.getFpy()))
					firstChat = '#';
				else
					firstChat = bean.getFpy().charAt(0);
			}
			
			else if(aitem instanceof PopContactBeanItem){
				PopContactBeanItem item=(PopContactBeanItem) aitem;
				ContactsBean bean=item.getContactsBean();
				if(Utils.isEmpty(bean.getFpy()))
					firstChat = '#';
				else
					firstChat = bean.getFpy().charAt(0);
			}
			
			else if(aitem instanceof PopUserBeanItem){
				PopUserBeanItem item=(PopUserBeanItem) aitem;
				PopUserBean bean=item.getUserBean();
				if(Utils.isEmpty(bean.getFpy()))
					firstChat = '#';
				else
					firstChat = bean.getFpy().charAt(0);
			}
			


			// Compares the char's code with the section int, case-sensitively: section 'B' (66)
			// matches an fpy starting with "B" but not one starting with "b".
			if (firstChat == section) {

				ret = i;

				// Stops at the first match, so the earliest item in list order wins when several
				// share a letter.
				break;

			}

		}

		return ret;

	}

}
