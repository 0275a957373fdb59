/*
 * Builds a UITimeView on a fresh Activity and initialises it with a FieldBean parsed from JSON,
 * whose text holds the stored time. The tests then check the label and time shown, the picker
 * dialog's start and result, and whether val appears when the bean is serialised back with Gson.
 */
package com.caltavik.xiaoshou360.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.caltavik.framework.util.GsonUtil;
import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.model.field.FieldBean;
import com.caltavik.xiaoshou360.ui.detail.UITimeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTimePickerDialog;

@RunWith(RobolectricTestRunner.class)
public class UITimeViewTest {

	/** 以字段text显示的时间视图 */
	private static UITimeView view(FieldBean bean) {
		UITimeView view = new UITimeView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		view.init(bean);
		return view;
	}

	private static FieldBean field(String text) {
		// text is placed inside single quotes in the JSON, so it must not contain a single quote.
		return GsonUtil.getGson().fromJson("{fieldlabel:'开始时间',text:'" + text + "'}", FieldBean.class);
	}

	@Test
	public void pickedTimeShowsAndIsStored() {
		FieldBean bean = field("9:05");
		UITimeView view = view(bean);
		TextView content = view.findViewById(R.id.contentView);
		assertEquals("开始时间", ((TextView) view.findViewById(R.id.labelView)).getText().toString());
		// The stored "9:05" is shown zero-padded as "09:05".
		assertEquals("09:05", content.getText().toString());
		view.setEditable();
		assertEquals("请选择", content.getHint().toString());

		// The dialog opens at the stored hour and minute. Pressing positive after updateTime
		// writes "14:07" to the view and to the bean's val.
		content.performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowTimePickerDialog.getLatestDialog();
		assertEquals(9, shadowOf(dialog).getHourOfDay());
		assertEquals(5, shadowOf(dialog).getMinute());
		dialog.updateTime(14, 7);
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("14:07", content.getText().toString());
		assertTrue(GsonUtil.getGson().toJson(bean).contains("\"val\":\"14:07\""));
	}

	@Test
	public void emptyOrBadTimeShowsAndStoresNothing() {
		FieldBean bean = field("下午");
		UITimeView view = view(bean);
		// Text that is not a time shows nothing, and an empty callback leaves val out of the
		// serialised bean.
		assertEquals("", ((TextView) view.findViewById(R.id.contentView)).getText().toString());
		view.timeCallback("");
		assertFalse(GsonUtil.getGson().toJson(bean).contains("val"));
	}
}
