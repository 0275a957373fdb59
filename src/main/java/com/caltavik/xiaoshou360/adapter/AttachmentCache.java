/*
 * Holds an in-memory bitmap cache sized from the device's memory class and a 30 MB disk cache in a
 * thumbnails subdirectory. Both are public fields that callers read and fill directly.
 */
package com.caltavik.xiaoshou360.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.caltavik.xiaoshou360.util.DiskLruCache;

import java.io.File;

public class AttachmentCache {
	public LruCache<String, Bitmap> mMemoryCache;
	public DiskLruCache mDiskCache;
	private static final String DISK_CACHE_SUBDIR = "thumbnails";

	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 30;
	public static AttachmentCache mInstance;

	/**
	 * The first call builds the instance with the context it is given; later calls return that
	 * same instance and ignore their context.
	 */
	public static AttachmentCache getInstance(Context context) {
		if (mInstance == null) {
			synchronized (AttachmentCache.class) {
				mInstance = new AttachmentCache(context);
			}
		}
		return mInstance;
	}

	public AttachmentCache(Context context) {
		final int memClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// memClass is capped at 32, and an eighth of it in bytes becomes the budget. For example,
		// a memClass of 24 gives 24*1024*1024/8 = 3,145,728 bytes.
		final int memCacheSize = (memClass > 32 ? 32 : memClass) * 1024 * 1024 / 8;
		mMemoryCache = new LruCache<String, Bitmap>(memCacheSize) {
			// Every entry weighs its bitmap's bytes, so a 4,194,304 budget holds 4 MB of pixels.
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		final File diskCacheDir = DiskLruCache.getDiskCacheDir(context,
				DISK_CACHE_SUBDIR);
		mDiskCache = DiskLruCache.openCache(context, diskCacheDir,
				DISK_CACHE_SIZE);
	}
}
