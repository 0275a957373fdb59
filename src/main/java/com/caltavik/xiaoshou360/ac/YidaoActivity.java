/*
 * Shows a first-run guide of five images in a paged view, unless the stored FIRST_COME value is
 * already "true". A tap on the last page and the back key both go through gotoWelcome, which opens
 * WelcomeActivity and saves FIRST_COME as "true" so later launches skip the guide. The adapter
 * reads mResArr, so mResArr must be filled before the adapter is built.
 */
package com.caltavik.xiaoshou360.ac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.ui.MyCirclePageIndicator;
import com.caltavik.xiaoshou360.ui.MyViewPager;
import com.caltavik.xiaoshou360.util.Store;

import java.util.ArrayList;
import java.util.List;

public class YidaoActivity extends Activity {
	private MyViewPager mViewPager;
	private MyCirclePageIndicator mPageIndicator;

	/**
	 * Drawable ids, one per guide page; its length sets the page count.
	 */
	private int[] mResArr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String rt = Store.getVal(this, Store.FIRST_COME);
		if (rt.equals("true")) {
			gotoWelcome();
		} else {
			setContentView(R.layout.yidao);

			/** 更换资源文件 */
			mResArr = new int[] { R.drawable.yd_1, R.drawable.yd_2,
					R.drawable.yd_3, R.drawable.yd_4, R.drawable.yd_5 };

			mViewPager = (MyViewPager) findViewById(R.id.viewPager);
			mPageIndicator = (MyCirclePageIndicator) findViewById(R.id.pageIndicator);
			mViewPager.setAdapter(new MyAdapter(this));
			mPageIndicator.setViewPager(mViewPager);
		}
	}

	private void gotoWelcome() {
		Intent intent = new Intent(this, WelcomeActivity.class);
		startActivity(intent);
		Store.saveVal(this, Store.FIRST_COME, "true");
		finish();
	}

	@Override
	public void onBackPressed() {
		gotoWelcome();
	}

	class MyAdapter extends PagerAdapter {
		private List<View> mPageViews;

		public MyAdapter(Context context) {
			// Called from onCreate after mResArr is filled; one view per resource is inflated up
			// front and reused.
			mPageViews = new ArrayList<View>(mResArr.length);
			initPageViews(context);
		}

		@Override
		public int getCount() {
			return mResArr.length;
		}

		private void initPageViews(Context context) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < mResArr.length; i++) {
				mPageViews.add(inflater.inflate(R.layout.yidao_item, null));
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mPageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The same View object is handed out each time this position is instantiated, so it is
			// detached from any earlier parent first; adding a view that still has a parent
			// throws.
			View newView = mPageViews.get(position);

			if (newView.getParent() != null) {
				((ViewGroup) newView.getParent()).removeView(newView);
			}
			container.addView(newView);

			ImageView displayImg = (ImageView) newView
					.findViewById(R.id.imageView);
			displayImg.setBackgroundResource(mResArr[position]);
			newView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the last page, index 4 with five images, leaves the guide on tap.
					if (position == mPageViews.size() - 1) {
						gotoWelcome();
					}
				}
			});
			return newView;
		}
	}
}
