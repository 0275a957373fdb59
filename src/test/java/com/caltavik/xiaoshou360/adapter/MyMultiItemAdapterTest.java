/*
 * Builds a MyMultiItemAdapter over six rows of five item classes, each wrapping a bean parsed from
 * JSON by Gson. It then checks two things. getPositionForSection must map a section letter to the
 * first row whose letter matches. getView and getItemViewType must give each row its name and one
 * view type per item class.
 */
package com.caltavik.xiaoshou360.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.caltavik.framework.widget.adapter.IMultiItem;
import com.caltavik.xiaoshou360.ac.accounts.items.*;
import com.caltavik.xiaoshou360.ac.contacts.items.*;
import com.caltavik.xiaoshou360.ac.user.items.PopUserBeanItem;
import com.caltavik.xiaoshou360.model.accounts.AccountsBean;
import com.caltavik.xiaoshou360.model.contacts.ContactsBean;
import com.caltavik.xiaoshou360.model.user.PopUserBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyMultiItemAdapterTest {

	@Test
	public void letterIndexFindsFirstItemAndRowsShowNames() {
		Context ctx = RuntimeEnvironment.getApplication();
		Gson gson = new Gson();
		// The fpy letters run A, B, C, empty, E, A. The fourth row has an empty fpy and a name
		// starting with '~', and the test expects it under section '#'.
		List<IMultiItem> items = Arrays.<IMultiItem>asList(
				new AccountBeanItem(gson.fromJson("{accountname:'安利',fpy:'AL'}", AccountsBean.class)),
				new PopAccountBeanItem(gson.fromJson("{accountname:'百度',fpy:'BD'}", AccountsBean.class)),
				new ContactsBeanItem(gson.fromJson("{lastname:'陈晨',fpy:'CC'}", ContactsBean.class)),
				new PopContactBeanItem(gson.fromJson("{lastname:'~丁',fpy:''}", ContactsBean.class)),
				new PopUserBeanItem(gson.fromJson("{lastname:'鄂尔',fpy:'EE'}", PopUserBean.class)),
				new AccountBeanItem(gson.fromJson("{accountname:'安安',fpy:'AA'}", AccountsBean.class)));
		MyMultiItemAdapter adapter = new MyMultiItemAdapter(ctx, items, 5);
		// Section i of "ABC#E" is expected at position i. So 'A' resolves to row 0, not row 5,
		// which also starts with A: the lookup returns the first match.
		String sections = "ABC#E";
		for (int i = 0; i < sections.length(); i++) {
			assertEquals(i, adapter.getPositionForSection(sections.charAt(i)));
		}
		// The test expects -1 for a letter no row has ('Z') and for lowercase 'a', even though
		// rows 0 and 5 start with 'A'.
		assertEquals(-1, adapter.getPositionForSection('Z'));
		assertEquals(-1, adapter.getPositionForSection('a'));

		String[] names = { "安利", "百度", "陈晨", "~丁", "鄂尔", "安安" };
		HashSet<Integer> types = new HashSet<Integer>();
		for (int i = 0; i < names.length; i++) {
			// getView gets a null convertView and a null parent, and its result is cast straight
			// to TextView. So each row view is expected to be a TextView holding the bean's
			// accountname or lastname.
			assertEquals(names[i], ((TextView) adapter.getView(i, null, null)).getText().toString());
			types.add(adapter.getItemViewType(i));
		}
		// 每一类的行一种类型，不同类的行不互相复用
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 2, 3, 4)), types);
		// Rows 0 and 5 are both AccountBeanItem and must share a type. Together with the five
		// distinct values, this shows the type follows the item class, not the position.
		assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(5));
	}
}
