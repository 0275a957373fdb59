/*
 * List row for one contact that shows only the last name. It inflates name_item when no recycled
 * view is offered; otherwise it rewrites the text on the given view. getContactsBean returns the
 * wrapped contact.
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
 * 联系人列表Item
 */
public class ContactsBeanItem extends AbstractMutilLayoutItem {
	private ContactsBean mBean;

	public ContactsBeanItem(ContactsBean bean) {
		mBean = bean;
	}

	@Override
	public View getView(Context context, LayoutInflater inflater,
			View convertView) {
		if (convertView == null) {
			// Inflating with a null parent drops the root layout parameters of name_item.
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
