/*
 * Draws one dot for each page of a bound ViewPager and fills the dot of the current page.
 * setViewPager registers this view as the pager's listener and copies its current item.
 * onPageSelected updates that index and redraws, while scroll callbacks do nothing, so the fill
 * jumps to a new page rather than sliding.
 */
package com.caltavik.xiaoshou360.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个圆点，当前页为实心
 */
public class MyCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private int mCurrentPage;
	/**
	 * 圆点半径
	 */
	private float mRadius;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4dp in pixels and the stroke is a quarter of that; at density 2 the radius
		// is 8px and the stroke 2px.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(mRadius / 4);
	}

	/**
	 * 绑定ViewPager，跟随其翻页
	 */
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// setOnPageChangeListener holds a single listener, so any listener set earlier on the
		// pager is replaced.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits one dot plus its stroke and the vertical padding: 8*2 + 2 = 18px at
		// density 2.
		int height = (int) (mRadius * 2 + mPaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// 圆点间距为一个直径，整排居中
		float step = mRadius * 4;
		// x is the first dot's center. For example, with width 200, three pages and radius 8, step
		// is 32 and x = (200 - 64) / 2 = 68, so the centers fall at 68, 100 and 132.
		float x = (getWidth() - step * (count - 1)) / 2;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
			canvas.drawCircle(x + step * i, y, mRadius, mPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
