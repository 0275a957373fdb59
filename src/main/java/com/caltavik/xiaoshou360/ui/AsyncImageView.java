/*
 * An ImageView whose setUrl hands the image address and the view itself to the image fetcher from
 * ApplicationUtil; its only constructor is the one that layout inflation uses.
 */
package com.caltavik.xiaoshou360.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caltavik.xiaoshou360.util.ApplicationUtil;

/**
 * 显示网络图片的ImageView，通过应用的图片加载器加载
 */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置图片地址
	 */
	public void setUrl(String url) {
		ApplicationUtil.getImageFetcher(getContext()).loadImage(url, this);
	}
}
