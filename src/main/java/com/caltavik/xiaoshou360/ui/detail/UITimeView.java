/*
 * Shows a labelled time field bound to a FieldBean and lets the user pick a new time. init fills
 * the label and shows the bean's text in "HH:mm" form; tapping the time opens the picker through
 * showTime, and the picked value comes back through timeCallback and is written into the bean.
 * init writes to mLabelView and mContentView, so initView must have looked them up first.
 */
package com.caltavik.xiaoshou360.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.model.field.FieldBean;
import com.caltavik.xiaoshou360.util.Utils;

import java.util.Date;

public class UITimeView extends UIParentView {

	private TextView mContentView;

	public UITimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UITimeView(Context context) {
		super(context);
	}

	@Override
	public void init(FieldBean bean) {
		super.init(bean);
		setTag(bean);
		mLabelView.setText(bean.getFieldlabel());
		// The text is parsed and then formatted with the same "HH:mm" pattern, so the stored text
		// is shown in one uniform form.
		Date date = getDateByStr(bean.getText(), "HH:mm");
		mContentView.setText(Utils.dateToString(date, "HH:mm"));
	}

	@Override
	protected void initView(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.ui_time_layout, this);
		mLabelView = (TextView) findViewById(R.id.labelView);
		mContentView = (TextView) findViewById(R.id.contentView);
		mContentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The time on screen is passed to showTime so the picker can start from it.
				showTime(mContentView.getText().toString());
			}
		});

	}

	@Override
	public void timeCallback(String str) {
		mContentView.setText(str);
		setVal();
	}

	private void setVal() {
		// An empty pick leaves the bean's previous value in place instead of clearing it.
		if (!Utils.isEmpty(mContentView.getText().toString())) {
			mFieldBean.setVal(mContentView.getText().toString());
		}
	}

	@Override
	public void setEditable() {
		mContentView.setEnabled(true);
		mContentView.setHint(R.string.input_mark1);
	}
}
