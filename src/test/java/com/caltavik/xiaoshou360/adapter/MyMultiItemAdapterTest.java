package com.caltavik.xiaoshou360.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.framework.util.GsonUtil;
import com.caltavik.framework.widget.adapter.IMultiItem;
import com.caltavik.xiaoshou360.ac.accounts.items.AccountBeanItem;
import com.caltavik.xiaoshou360.ac.accounts.items.PopAccountBeanItem;
import com.caltavik.xiaoshou360.ac.contacts.items.ContactsBeanItem;
import com.caltavik.xiaoshou360.ac.contacts.items.PopContactBeanItem;
import com.caltavik.xiaoshou360.ac.user.items.PopUserBeanItem;
import com.caltavik.xiaoshou360.model.accounts.AccountsBean;
import com.caltavik.xiaoshou360.model.contacts.ContactsBean;
import com.caltavik.xiaoshou360.model.user.PopUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyMultiItemAdapterTest {

	private static <T> T bean(String json, Class<T> cls) {
		return GsonUtil.getGson().fromJson(json, cls);
	}

	@Test
	public void letterIndexFindsFirstItemAndRowsShowNames() {
		Context ctx = RuntimeEnvironment.getApplication();
		List<IMultiItem> items = new ArrayList<IMultiItem>();
		items.add(new AccountBeanItem(bean("{accountname:'安利',fpy:'AL'}", AccountsBean.class)));
		items.add(new PopAccountBeanItem(bean("{accountname:'百度',fpy:'BD'}", AccountsBean.class)));
		items.add(new ContactsBeanItem(bean("{lastname:'陈晨',fpy:'CC'}", ContactsBean.class)));
		items.add(new PopContactBeanItem(bean("{lastname:'~丁',fpy:''}", ContactsBean.class)));
		items.add(new PopUserBeanItem(bean("{lastname:'鄂尔',fpy:'EE'}", PopUserBean.class)));
		items.add(new AccountBeanItem(bean("{accountname:'安安',fpy:'AA'}", AccountsBean.class)));
		MyMultiItemAdapter adapter = new MyMultiItemAdapter(ctx, items, 5);

		assertEquals(0, adapter.getPositionForSection('A'));
		assertEquals(1, adapter.getPositionForSection('B'));
		assertEquals(2, adapter.getPositionForSection('C'));
		assertEquals(3, adapter.getPositionForSection('#'));
		assertEquals(4, adapter.getPositionForSection('E'));
		assertEquals(-1, adapter.getPositionForSection('Z'));
		assertEquals(-1, adapter.getPositionForSection('a'));

		String[] names = { "安利", "百度", "陈晨", "~丁", "鄂尔", "安安" };
		ListView parent = new ListView(ctx);
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) adapter.getView(i, null, parent)).getText().toString());
		}
		// 同一类的行共用一种类型，不同类的行不互相复用
		Set<Integer> types = new HashSet<Integer>();
		for (int i = 0; i < 5; i++) {
			types.add(adapter.getItemViewType(i));
		}
		assertEquals(5, types.size());
		assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(5));
		assertEquals(4, (int) Collections.max(types));
		assertEquals(5, adapter.getViewTypeCount());
	}
}
