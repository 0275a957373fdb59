/*
 * Loads network images into ImageViews: loadImage shows a cached bitmap at once, or else clears
 * the view, records the URL that view now wants and downloads on the given executor. The worker
 * decodes the image, puts it in the LRU cache and posts to the main thread. There the bitmap is
 * set only if the view still wants that URL, so a reused list row never shows an image for an
 * older request.
 */
package com.caltavik.framework.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 图片加载器：在线程池中下载网络图片，内存缓存，在UI线程设置到ImageView
 */
public class ImageFetcher {
	private ExecutorService mExecutor;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * 内存缓存，取应用可用内存的1/8
	 */
	private LruCache<String, Bitmap> mMemoryCache;
	/**
	 * 每个ImageView当前要显示的地址；下载完成时地址已变的不再设置
	 */
	private Map<ImageView, String> mWantedUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageFetcher(Context context, ExecutorService executor) {
		mExecutor = executor;
		int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// The cache budget in bytes is one eighth of the memory class in megabytes; for example, a
		// class of 64 gives 64*1024*1024/8 = 8388608 bytes.
		mMemoryCache = new LruCache<String, Bitmap>(memoryClass * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Weighs entries in bytes to match the byte budget; for example, a 100x200
				// ARGB_8888 bitmap has 400 row bytes and counts as 80000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * 加载图片：缓存中有的立即显示，否则先清空，下载后显示
	 */
	public void loadImage(final String url, final ImageView imageView) {
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap != null) {
			// Drops any pending request, so an older download that finishes later cannot replace
			// this image.
			mWantedUrls.remove(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}
		mWantedUrls.put(imageView, url);
		imageView.setImageDrawable(null);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				mMemoryCache.put(url, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// If the view was rebound to another URL in the meantime, the bitmap stays
						// cached but is not shown here.
						if (url.equals(mWantedUrls.get(imageView))) {
							mWantedUrls.remove(imageView);
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 下载并解码图片，失败返回null
	 */
	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
