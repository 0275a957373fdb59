package com.caltavik.xiaoshou360.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

	private static FieldBean field(String text) {
		return GsonUtil.getGson().fromJson("{fieldlabel:'开始时间',text:'" + text + "'}", FieldBean.class);
	}

	private static String text(UITimeView view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void pickedTimeShowsAndIsStored() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UITimeView view = new UITimeView(activity);
		FieldBean bean = field("9:05");
		view.init(bean);
		assertEquals("开始时间", text(view, R.id.labelView));
		assertEquals("09:05", text(view, R.id.contentView));

		TextView content = (TextView) view.findViewById(R.id.contentView);
		assertFalse(content.isEnabled());
		view.setEditable();
		assertTrue(content.isEnabled());
		assertEquals("请选择", content.getHint().toString());

		content.performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowTimePickerDialog.getLatestDialog();
		ShadowTimePickerDialog shadow = shadowOf(dialog);
		assertEquals(9, shadow.getHourOfDay());
		assertEquals(5, shadow.getMinute());
		dialog.updateTime(14, 7);
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("14:07", text(view, R.id.contentView));
		assertTrue(GsonUtil.getGson().toJson(bean).contains("\"val\":\"14:07\""));
	}

	@Test
	public void emptyOrBadTimeShowsAndStoresNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UITimeView view = new UITimeView(activity);
		FieldBean bean = field("下午");
		view.init(bean);
		assertEquals("", text(view, R.id.contentView));
		view.timeCallback("");
		assertFalse(GsonUtil.getGson().toJson(bean).contains("val"));
	}
}
