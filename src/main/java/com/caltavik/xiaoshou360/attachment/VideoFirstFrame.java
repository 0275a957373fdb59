/*
 * Shows first-frame thumbnails of videos in ImageViews through one app-wide loader. A request is
 * served from an LRU memory cache when possible; otherwise it is queued and decoded on a
 * background HandlerThread, one request at a time. The UI-thread handler and the loader handler
 * pass MSG_REQUEST and MSG_REPLY back and forth. mImageLoaderIdle allows only one request in
 * flight, and mRequestQueue remembers it so the reply can be matched to its ImageView. Pending
 * requests sit on a stack, so the newest loads next, and each view keeps at most one pending
 * request.
 */
package com.caltavik.xiaoshou360.attachment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.caltavik.xiaoshou360.MyBaseApplication;
import com.caltavik.xiaoshou360.util.CompressImage;
import com.caltavik.xiaoshou360.util.DiskLruCache;
import com.caltavik.xiaoshou360.util.MD5;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

public class VideoFirstFrame {
	/**
	 * Single shared instance, built on the first from() call with the application context.
	 */
	private static VideoFirstFrame imageManager;
	private static MyBaseApplication myapp;
	/**
	 * Pending requests, kept on a stack so the newest request is taken first.
	 */
	private Stack<ImageRef> mImageQueue = new Stack<ImageRef>();
	/**
	 * Requests already sent to the loader, in send order. At most one is in flight and one thread
	 * answers them in turn, so each reply matches the head.
	 */
	private Queue<ImageRef> mRequestQueue = new LinkedList<ImageRef>();

	private static final int MSG_REQUEST = 1;
	private static final int MSG_REPLY = 2;
	private static final int MSG_STOP = 3;
	
	private Handler mImageLoaderHandler;
	private Handler mImageManagerHandler;
	
	/**
	 * True while no request is with the loader. sendRequest sets it false, and every message the
	 * UI handler receives sets it true again.
	 */
	private boolean mImageLoaderIdle = true;
	/**
	 * Only the first bitmap delivered by the loader fades in. The flag is then cleared and stays
	 * false.
	 */
	private boolean isFromNet = true;
	
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 20; // 20MB
	private static final String DISK_CACHE_SUBDIR = "thumbnails";
	
	public LruCache<String, Bitmap> mMemoryCache;
	public DiskLruCache mDiskCache;
	
	private VideoFirstFrame(Context context) {
		mImageManagerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg != null) {
					switch (msg.what) {
						case MSG_REPLY:
							// Removes the request this reply belongs to before any check, so the
							// queue stays in step with replies even when the bitmap is null or no
							// longer wanted.
							ImageRef imageRef = mRequestQueue.remove();
							if (imageRef != null && imageRef.imageView != null  && imageRef.imageView.getTag() != null && imageRef.url != null) {
								if(msg.obj instanceof Bitmap && msg.obj != null){
									Bitmap bitmap = (Bitmap) msg.obj;
									// Shown only if the view still carries this url as its tag, so
									// a rebound row doesn't get a stale frame.
									if (imageRef.url.equals(imageRef.imageView
											.getTag())) {
										setImageBitmap(imageRef.imageView, bitmap,isFromNet);
										isFromNet = false;
									}
								}
							}
							break;
						default:
							break;
					}
				}
				// Marks the loader free and at once sends the next pending request, if there is
				// one.
				mImageLoaderIdle = true;
				if (mImageLoaderHandler != null) {
					sendRequest();
				}
			}
		};
		
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Per-app memory limit in MB, capped at 32. The cache gets one eighth of it in bytes; for
	    // example, a limit of 64 is capped to 32, giving 1024*1024*32/8 = 4194304 bytes (4 MB).
	    int memClass = activityManager.getMemoryClass();
	         if (memClass > 32)
	             memClass = 32;
	     final int cacheSize = 1024 * 1024 * memClass / 8;
	     mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
	             @Override
	             protected int sizeOf(String key, Bitmap bitmap) {
	                 // Entries are weighed in bytes, so the cache size above is a byte budget.
	                 return bitmap.getRowBytes() * bitmap.getHeight();
	             }
	         };
		 // Disk cache of DISK_CACHE_SIZE bytes (20 MB) in the DISK_CACHE_SUBDIR subfolder.
		 File cacheDir = DiskLruCache.getDiskCacheDir(context, DISK_CACHE_SUBDIR);
		 mDiskCache = DiskLruCache.openCache(context, cacheDir, DISK_CACHE_SIZE);
	}

	// instantiate only in the main thread
	public static VideoFirstFrame from(Context context) {
		// The constructor creates a Handler on the calling thread's looper, so the first call must
		// be on the main thread. Later calls are checked as well.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("Cannot instantiate outside UI thread.");
		}
		if (myapp == null) {
			// The application context is kept here and later supplies the cache directory in
			// urlToFilePath.
			myapp = (MyBaseApplication) context.getApplicationContext();
		}
		if (imageManager == null) {
			imageManager = new VideoFirstFrame(myapp);
		}
		return imageManager;
	}

	// 加载图片的核心实现
	public void displayImage(ImageView imageView, String url,int resId) {
		if (imageView != null) {
			// A view already tagged with this url is left as is, so binding the same row again
			// doesn't requeue it.
			if (imageView.getTag() != null && imageView.getTag().toString().equals(url)) {
				return;
			}
			// A non-negative resId clears the current image before loading. Apart from that, resId
			// is only stored in the request.
			if (resId >= 0) {
				imageView.getBackground();
				imageView.setImageDrawable(null);
			}
			// For a null or empty url the view keeps its old tag and nothing is queued.
			if (url == null || url.equals(""))
				return;

			// The tag is set before loading. Replies compare against it, so once this view gets a
			// newer url, older results are dropped.
			imageView.setTag(url);

			// 从缓存中取出对应的图片
			Bitmap bitmap = mMemoryCache.get(url);
			if (bitmap != null) {
				
				setImageBitmap(imageView, bitmap,false);
			} else {
				// 如果不在内存缓存中，则在后台进行查找

				String filePath = urlToFilePath(url);
				// urlToFilePath returns null for a url without a dot, and such a url is never
				// loaded.
				if (filePath != null) {
					queueImage(new ImageRef(imageView, url, filePath, resId));
				}
			}
		}

	}

	/**
	 * Caches under url + width + height, so each size gets its own entry; for example "/a.mp4",
	 * 100, 80 gives the key "/a.mp410080". Unlike the other overload, it doesn't skip a view
	 * already tagged with this url.
	 */
	public void displayImage(ImageView imageView, String url,int resId, int width, int height) {
		if (imageView != null) {
			if (url == null || url.equals(""))
				return;

			imageView.setTag(url);

			// 从缓存中取出对应的图片
			Bitmap bitmap = mMemoryCache.get(url + width + height);
			if (bitmap != null) {
				setImageBitmap(imageView, bitmap,false);
			} else {
				// 如果不在内存缓存中，则在后台进行查找

				String filePath = urlToFilePath(url);
				if (filePath != null) {
					queueImage(new ImageRef(imageView, url, filePath, resId,
							width, height));
				}
			}
		}
	}

	public void queueImage(ImageRef ref) {
		// Drops any earlier pending request for the same view, so only the latest one survives.
		for (Iterator<ImageRef> i = mImageQueue.iterator(); i.hasNext();) {
			if (i.next().imageView == ref.imageView) {
				i.remove();
			}
		}
		// 加入此次请求到队列中
		mImageQueue.push(ref);
		// 启动加载图片线程来处理该请求
		sendRequest();
	}

	private void sendRequest() {
		// 如果加载线程没有初始化则进行初始化
		if (mImageLoaderHandler == null) {
			// image loader线程，等待消息
			HandlerThread imageLoader = new HandlerThread("image_loader");
			imageLoader.start();
			mImageLoaderHandler = new ImageLoaderHandler(imageLoader.getLooper());
		}

		// 如果加载线程处于空闲，并且请求队列不为0，
		if (mImageLoaderIdle && mImageQueue.size() > 0) {
			// Pops the newest request, marks the loader busy and records the request in
			// mRequestQueue so the reply can be matched to it.
			ImageRef ref = mImageQueue.pop();
			Message msg = mImageLoaderHandler.obtainMessage(MSG_REQUEST, ref);
			mImageLoaderHandler.sendMessage(msg);
			mImageLoaderIdle = false;
			mRequestQueue.add(ref);
		}
	}

	/**
	 * When isTran is true the bitmap fades in from transparent over 300 ms; otherwise it is set
	 * directly.
	 */
	private void setImageBitmap(ImageView imageView, Bitmap bitmap,boolean isTran) {
		if (isTran) {
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT),
				    new BitmapDrawable(bitmap)});
			td.setCrossFadeEnabled(true);
			imageView.setImageDrawable(td);
			td.startTransition(300);
		} else {
			imageView.setImageBitmap(bitmap);
		}
		
	}

	private byte[] loadByteArrayFromNetwork(String url) {
		byte[] imgData = null;

		return imgData;
	}

	/**
	 * The extension is taken from the last dot anywhere in the url. For example, "/sd/v.mp4" gives
	 * the cache dir, then "/", then MD5.Md5 of the url, then ".mp4".
	 */
	public String urlToFilePath(String url) {
		// 以url的MD5加原扩展名作为缓存文件名
		
		int dot = url.lastIndexOf('.');
		String fileName = dot == -1 ? null : new StringBuilder()
				.append(myapp.getCacheDir().toString()).append('/')
				.append(MD5.Md5(url)).append(url.substring(dot)).toString();
		return fileName;
	}

	// 停止image loader
	public void stop() {
		// Clears only the pending requests; a request already with the loader still completes and
		// gets its reply.
		mImageQueue.clear();
	}

	class ImageLoaderHandler extends Handler {
		public ImageLoaderHandler(Looper looper) {
			super(looper);
		}
		@SuppressLint("NewApi") @Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
					case VideoFirstFrame.MSG_REQUEST:
						Bitmap bitmap = null;
						// The frame comes from ref.url, which is passed directly to setDataSource.
						if (msg.obj != null && msg.obj instanceof ImageRef) {	
							ImageRef ref = (ImageRef) msg.obj;
							String url = ref.url;
							if (url == null) {
								break;
							}
							// Shrink factor for createThumbnail, larger than the factor of 8 that
							// VideoAsync uses.
							int inSampleSize = 9;
							MediaMetadataRetriever media = new MediaMetadataRetriever();
							try {
								media.setDataSource(url);
								bitmap = media.getFrameAtTime();
							} catch (RuntimeException e) {
								e.printStackTrace();
							}
							try {
								media.release();
							} catch (IOException e) {
								e.printStackTrace();
							}
							bitmap = CompressImage.createThumbnail(bitmap , inSampleSize);
							// Caches under the size key when both dimensions are set, otherwise
							// under the url, and never replaces an existing entry.
							if (bitmap != null) {
								
								if(ref.width != 0 && ref.height != 0){
									if(mMemoryCache.get(url+ ref.width+ ref.height) == null){
										mMemoryCache.put(url+ ref.width+ ref.height, bitmap);
									}
								}else{
									if(mMemoryCache.get(url) == null){
										mMemoryCache.put(url, bitmap);
									}
								}
							}
						}
						// A reply, possibly with a null bitmap, follows every request that has a
						// url, so the UI side can dequeue it and free the loader.
						if (mImageManagerHandler != null) {
							Message message = mImageManagerHandler.obtainMessage(
									MSG_REPLY, bitmap);
							mImageManagerHandler.sendMessage(message);
						}
						break;
					case VideoFirstFrame.MSG_STOP:
						Looper.myLooper().quit();
						break;
				}
			}
		}
	}
	

	/**
	 * One load request holding the target view, the url (also the expected tag), the derived cache
	 * path, the placeholder id and an optional size. Width and height stay 0 when the unsized
	 * overload builds it.
	 */
	class ImageRef {
		ImageView imageView;
		String url;
		String filePath;
		int resId;
		int width = 0;
		int height = 0;

		ImageRef(ImageView imageView, String url, String filePath, int resId) {
			this.imageView = imageView;
			this.url = url;
			this.filePath = filePath;
			this.resId = resId;
		}

		ImageRef(ImageView imageView, String url, String filePath, int resId,
				int width, int height) {
			this.imageView = imageView;
			this.url = url;
			this.filePath = filePath;
			this.resId = resId;
			this.width = width;
			this.height = height;
		}
	}

}
