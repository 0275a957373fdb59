/*
 * Backs a ListView with items that each build their own row, and assigns each item's view type
 * from its runtime class. Types are numbered in the order classes first appear in getItemViewType:
 * the first class seen gets 0, the next new class gets 1, and so on. getView passes the recycled
 * row to the item, so an item only receives rows made by its own class. Section indexing reports
 * no sections.
 */
package com.caltavik.framework.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * 多布局列表适配器：每一项自己画自己的行，同一类的项共用一种行类型
 */
public class MultiItemAdapter extends BaseAdapter implements SectionIndexer {
	protected Context mContext;
	protected List<IMultiItem> mItems;
	private LayoutInflater mInflater;
	private int mItemTypeCount;
	/**
	 * 已出现的项的类，下标即行类型
	 */
	private List<Class<?>> mItemTypes = new ArrayList<Class<?>>();

	/**
	 * @param itemTypeCount 列表中项的类的个数
	 */
	public MultiItemAdapter(Context mContext, List<IMultiItem> mItems,
			int itemTypeCount) {
		this.mContext = mContext;
		this.mItems = mItems;
		this.mItemTypeCount = itemTypeCount;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must be at least the number of distinct item classes in the list, because each new class
		// takes the next index; for example, two classes need a count of 2 for types 0 and 1.
		return mItemTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		Class<?> cls = mItems.get(position).getClass();
		// Lookup is by exact Class, so two subclasses with the same layout still get separate
		// types.
		int type = mItemTypes.indexOf(cls);
		if (type < 0) {
			type = mItemTypes.size();
			mItemTypes.add(cls);
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mItems.get(position).getView(mContext, mInflater, convertView);
	}

	/**
	 * 没有分组标题
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 子类按分组查找位置；这里没有分组，返回-1
	 */
	@Override
	public int getPositionForSection(int section) {
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
}
