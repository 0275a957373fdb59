/*
 * Pop-up list row for one contact that shows the last name in name_item. Because it is its own
 * class, MultiItemAdapter gives it a view type separate from ContactsBeanItem, even though the
 * layout is the same.
 */
package com.caltavik.xiaoshou360.ac.contacts.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.model.contacts.ContactsBean;

/**
 * 选择联系人弹出框Item
 */
public class PopContactBeanItem extends AbstractMutilLayoutItem {
	private ContactsBean mBean;

	public PopContactBeanItem(ContactsBean bean) {
		mBean = bean;
	}

	@Override
	public View getView(Context context, LayoutInflater inflater,
			View convertView) {
		if (convertView == null) {
			// A null convertView means no reusable row was offered, so a new one is inflated.
			convertView = inflater.inflate(R.layout.name_item, null);
		}
		// 名称
		((TextView) convertView.findViewById(R.id.nameView)).setText(mBean.getLastname());
		return convertView;
	}

	public ContactsBean getContactsBean() {
		return mBean;
	}
}
