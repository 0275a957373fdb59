package com.caltavik.framework.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 多布局列表的一项：每一项自己画自己的行
 */
public interface IMultiItem {
	/**
	 * 获取该项的行视图
	 * @param convertView 可复用的行，为null时新建
	 */
	View getView(Context context, LayoutInflater inflater, View convertView);
}
