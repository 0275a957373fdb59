/*
 * Backs a grid of image paths where position 0 is a camera tile and every other position shows the
 * thumbnail at that index of the path list, with a selection marker. Selected paths live in the
 * static selectedData list, which every instance shares and which outlives any single adapter.
 * Tapping either a thumbnail or its radio button toggles that path, redraws the grid via
 * notifyDataSetChanged and asks the hosting imageactivity to refresh its send button. The context
 * must be that activity, because the constructor and the click handlers cast it.
 */
package com.caltavik.xiaoshou360.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.ac.imageactivity;
import com.caltavik.xiaoshou360.attachment.ImgHolder;
import com.caltavik.xiaoshou360.util.ImageManager2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private HashSet<String> filepaths = new HashSet<String>();
	/**
	 * Static, so selections survive across adapter instances and other classes can read or clear
	 * them. It holds paths in tap order with no duplicates, since each tap either removes or adds.
	 */
	public static List<String> selectedData = new ArrayList<String>();
	public List<String> listimgpath;
	/**
	 * Filled from the activity's default display in the constructor; only dipToPx reads it.
	 */
	private DisplayMetrics dm = null;

	/**
	 * The context must be an Activity: the cast used to read display metrics throws
	 * ClassCastException otherwise.
	 */
	public ImageGridAdapter(Context context, List<String> pathlist) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		listimgpath = pathlist;
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
	}

	@Override
	public int getCount() {
		// Counts every path including index 0, whose slot is taken by the camera tile, so the
		// list's first element is never displayed as an image.
		return listimgpath.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels drives the thumbnail width set below.
		int mScreenWidth = wm.getDefaultDisplay().getWidth();

		// 第一个位置为拍照入口
		if (position == 0) {
			view = mInflater.inflate(R.layout.imageitem, null);
			final ImageView imageview = (ImageView) view
					.findViewById(R.id.img_item);
			imageview.setImageResource(R.drawable.opencamera);
			final RadioButton chk_radio = (RadioButton) view
					.findViewById(R.id.img_chk_item);
			// The camera tile cannot be selected, so its marker is hidden.
			chk_radio.setVisibility(View.GONE);
			imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageactivity activityobj = (imageactivity) context;
					activityobj.OpenCamera();
				}
			});
		} else {
			view = mInflater.inflate(R.layout.imageitem, null);
			final ImgHolder imgholder = new ImgHolder();

			imgholder.imageview = (ImageView) view.findViewById(R.id.img_item);
			imgholder.chk_radio = (RadioButton) view
					.findViewById(R.id.img_chk_item);
			imgholder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			ViewGroup.LayoutParams para;
			para = imgholder.imageview.getLayoutParams();
			// Three columns with 20 px reserved for spacing; for example, a 1080 px screen gives
			// (1080 - 20) / 3 = 353 px per thumbnail.
			para.width = (mScreenWidth - 20) / 3;
			imgholder.imageview.setLayoutParams(para);
			imgholder.imageview.setAdjustViewBounds(true);

			view.setTag(imgholder);

			final String path = listimgpath.get(position);

			imgholder.chk_radio.setTag(path);
			imgholder.chk_radio.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					String path = (String) v.getTag();
					if (selectedData.contains(path)) {
						selectedData.remove(path);
					} else {
						selectedData.add(path);
					}
					notifyDataSetChanged();
					imageactivity activityobj = (imageactivity) context;
					activityobj.setBtnSendText();
				}
			});

			// The radio tag was set to this same path just above, so in effect only membership in
			// selectedData decides the checked look.
			if (selectedData.contains(path)
					&& imgholder.chk_radio.getTag() == path) {
				imgholder.checked = true;
				imgholder.chk_radio.setBackground(context.getResources()
						.getDrawable(R.drawable.radiochecked));
				// 设置半透明
				imgholder.imageview.setColorFilter(Color.parseColor("#99FFFFFF"));
			} else {
				imgholder.checked = false;
				imgholder.chk_radio.setBackground(context.getResources()
						.getDrawable(R.drawable.radiouncheck));

				imgholder.imageview.setColorFilter(null);
			}

			// The placeholder is set first so the tile shows camera_default before
			// ImageManager2.displayImage runs; that call also receives camera_default and a 100 by
			// 100 size.
			imgholder.imageview
					.setImageResource(R.drawable.camera_default);
			ImageManager2.from(context).displayImage(imgholder.imageview, path,
					R.drawable.camera_default, 100, 100);

			imgholder.imageview.setTag(path);
			imgholder.imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断选中的集合中是否有obj这个文件名，如果有则移除，没有则添加。
					String obj = (String) v.getTag();
					if (selectedData.contains(obj)) {
						selectedData.remove(obj);
					} else {
						selectedData.add(obj);
					}
					imageactivity activityobj = (imageactivity) context;
					activityobj.setBtnSendText();
					// Unlike the radio handler, this one refreshes the send button before
					// redrawing the grid.
					notifyDataSetChanged();
				}
			});

		}

		return view;

	}

	public int dipToPx(int dip) {
		// Rounds to the nearest pixel: with density 2.0, 10 dip gives 10 * 2.0 + 0.5 = 20.5,
		// truncated to 20.
		return (int) (dip * dm.density + 0.5f);
	}

}
