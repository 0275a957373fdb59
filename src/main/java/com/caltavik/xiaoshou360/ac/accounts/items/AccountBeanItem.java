/*
 * List row for one account that shows only its name. It inflates name_item when no recycled view
 * is offered; otherwise it rewrites the name on the given view. getAccountsBean returns the
 * wrapped account.
 */
package com.caltavik.xiaoshou360.ac.accounts.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.model.accounts.AccountsBean;

/**
 * 客户列表Item
 */
public class AccountBeanItem extends AbstractMutilLayoutItem {
	private AccountsBean mBean;

	public AccountBeanItem(AccountsBean bean) {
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
		((TextView) convertView.findViewById(R.id.nameView)).setText(mBean.getAccountname());
		return convertView;
	}

	public AccountsBean getAccountsBean() {
		return mBean;
	}
}
