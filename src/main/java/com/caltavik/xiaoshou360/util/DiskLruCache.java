/*
 * Stores bitmaps as JPEG files named by MD5.Md5 of their key and keeps their total size under a
 * byte limit. The access-ordered mEntries and cacheByteSize track what is on disk. get and put are
 * synchronized; each get moves its entry to the newest end, and flushCache deletes from the oldest
 * end.
 */
package com.caltavik.xiaoshou360.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片磁盘缓存：每张图存为缓存目录下的一个文件(文件名为键的MD5)，总大小超过上限时
 * 先删最久未用的文件。
 */
public class DiskLruCache {
	private final File mCacheDir;
	private final long maxCacheByteSize;
	private long cacheByteSize = 0;
	/** 文件名 -> 字节数，按访问顺序排列，最久未用的在前 */
	private final LinkedHashMap<String, Long> mEntries = new LinkedHashMap<String, Long>(
			32, 0.75f, true);

	/**
	 * 应用缓存目录下的子目录
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getCacheDir(), uniqueName);
	}

	/**
	 * 打开(必要时创建)缓存目录，已有的文件按修改时间由旧到新计入缓存
	 */
	public static DiskLruCache openCache(Context context, File cacheDir,
			long maxByteSize) {
		cacheDir.mkdirs();
		return new DiskLruCache(cacheDir, maxByteSize);
	}

	private DiskLruCache(File cacheDir, long maxByteSize) {
		mCacheDir = cacheDir;
		maxCacheByteSize = maxByteSize;
		File[] files = cacheDir.listFiles();
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File f1, File f2) {
					// Sorting by lastModified makes files from earlier runs enter oldest first, so
					// they are the first to be evicted.
					return Long.compare(f1.lastModified(), f2.lastModified());
				}
			});
			for (File f : files) {
				mEntries.put(f.getName(), f.length());
				cacheByteSize += f.length();
			}
			flushCache();
		}
	}

	public synchronized Bitmap get(String key) {
		String name = MD5.Md5(key);
		// Only names in mEntries count as present; decodeFile returns null if the file cannot be
		// decoded.
		if (mEntries.get(name) == null) {
			return null;
		}
		return BitmapFactory.decodeFile(new File(mCacheDir, name).getPath());
	}

	public synchronized void put(String key, Bitmap data) {
		String name = MD5.Md5(key);
		File file = new File(mCacheDir, name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Every bitmap is written as JPEG at quality 70, whatever its source format; on
			// IOException the map and the byte count stay unchanged.
			data.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.close();
		} catch (IOException e) {
			Log.v("DiskLruCache", "put failed: " + e.getMessage());
			return;
		}
		// Removing the entry first subtracts its old size and then re-inserts the name as newest,
		// so a replaced image is counted only once.
		Long old = mEntries.remove(name);
		if (old != null) {
			cacheByteSize -= old;
		}
		mEntries.put(name, file.length());
		cacheByteSize += file.length();
		flushCache();
	}

	/**
	 * 超出上限时从最久未用的开始删除
	 */
	private void flushCache() {
		Iterator<Map.Entry<String, Long>> it = mEntries.entrySet().iterator();
		// For example, with limit 100, entries A=60 and then B=50 make 110, so A is deleted,
		// leaving 50. An entry bigger than the limit is deleted too, once the others are gone.
		while (cacheByteSize > maxCacheByteSize && it.hasNext()) {
			Map.Entry<String, Long> eldest = it.next();
			new File(mCacheDir, eldest.getKey()).delete();
			cacheByteSize -= eldest.getValue();
			it.remove();
		}
	}
}
