/*
 * Base class for detail field views: each subclass builds its children in initView and receives
 * its FieldBean through init. Helpers let subclasses parse dates and show a 24-hour time picker
 * whose choice comes back through timeCallback; timeCallback and setEditable do nothing unless
 * overridden.
 */
package com.caltavik.xiaoshou360.ui.detail;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.caltavik.xiaoshou360.model.field.FieldBean;
import com.caltavik.xiaoshou360.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 详情字段视图的基类：标签和字段
 */
public abstract class UIParentView extends LinearLayout {
	/**
	 * 标签
	 */
	protected TextView mLabelView;
	/**
	 * 字段
	 */
	protected FieldBean mFieldBean;

	public UIParentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initView runs inside the superclass constructor, before a subclass's own field
		// initializers, so subclass fields are not yet set when it is called.
		initView(context);
	}

	public UIParentView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 显示字段
	 */
	public void init(FieldBean bean) {
		mFieldBean = bean;
	}

	/**
	 * 生成子视图
	 */
	protected abstract void initView(Context context);

	/**
	 * 按格式解析日期，空或格式不对返回null
	 */
	protected Date getDateByStr(String str, String pattern) {
		if (Utils.isEmpty(str)) {
			return null;
		}
		try {
			// A new SimpleDateFormat is made for each call; parse reads from the start of the
			// string and ignores any trailing text.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 弹出时间选择框，初始为current("HH:mm")或当前时间，选定后回调timeCallback
	 */
	protected void showTime(String current) {
		Calendar calendar = Calendar.getInstance();
		Date date = getDateByStr(current, "HH:mm");
		if (date != null) {
			// Only hour and minute are read back, so the epoch date that "HH:mm" parses to does
			// not matter; for example, "09:05" opens the picker at 9:05.
			calendar.setTime(date);
		}
		new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Both values are padded to two digits, so 14 and 7 become "14:07".
				timeCallback(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
	}

	/**
	 * 时间选定回调，参数为"HH:mm"
	 */
	public void timeCallback(String str) {
	}

	/**
	 * 设为可编辑
	 */
	public void setEditable() {
	}
}
