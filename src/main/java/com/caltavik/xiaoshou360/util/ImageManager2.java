/*
 * Shows thumbnails of local image files by looking up the absolute path in the AttachmentCache
 * memory cache and then its disk cache. If neither has it, it shows a placeholder and starts a
 * background ImageAsync. from() keeps one instance built on the application context.
 */
package com.caltavik.xiaoshou360.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.caltavik.xiaoshou360.adapter.AttachmentCache;
import com.caltavik.xiaoshou360.attachment.ImageAsync;

import java.io.File;

/**
 * 显示本地图片文件的缩略图：先查内存缓存和磁盘缓存，都没有时由 ImageAsync 在后台生成。
 */
public class ImageManager2 {
	private static ImageManager2 imageManager;
	private Context context;

	private ImageManager2(Context context) {
		this.context = context;
	}

	public static ImageManager2 from(Context context) {
		if (imageManager == null) {
			// The application context is kept so that the single instance does not hold an
			// Activity.
			imageManager = new ImageManager2(context.getApplicationContext());
		}
		return imageManager;
	}

	/**
	 * 缩略图大小由 ImageAsync 的采样率决定，width、height 不另作缩放
	 */
	public void displayImage(ImageView imageView, String path, int resId,
			int width, int height) {
		File file = new File(path);
		String key = file.getAbsoluteFile().toString();
		// ImageAsync 完成时只在标记仍是该文件时才设置图片
		imageView.setTag(key);
		AttachmentCache cache = AttachmentCache.getInstance(context);
		Bitmap bitmap = cache.mMemoryCache.get(key);
		if (bitmap == null) {
			bitmap = cache.mDiskCache.get(key);
			if (bitmap != null) {
				// A disk hit is copied into the memory cache, so the next call for this path skips
				// decoding.
				cache.mMemoryCache.put(key, bitmap);
			}
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(resId);
		ImageAsync async = new ImageAsync(context);
		async.setImageView(imageView, file);
		async.execute("");
	}
}
