/*
 * Loads a thumbnail for one image file off the UI thread and shows it only if the target ImageView
 * still carries that file's absolute path as its tag. setImageView must be called before execute,
 * because doInBackground and onPostExecute both read the file field. The caches come from the
 * shared AttachmentCache instance and are keyed by absolute path. A newly built thumbnail goes
 * into both caches.
 */
package com.caltavik.xiaoshou360.attachment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.caltavik.xiaoshou360.adapter.AttachmentCache;
import com.caltavik.xiaoshou360.util.CompressImage;
import com.caltavik.xiaoshou360.util.DiskLruCache;

import java.io.File;

public class ImageAsync extends AsyncTask<String, Integer, Bitmap> {
	ImageView imageview ;
	File file;
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 20; // 20MB
	private static final String DISK_CACHE_SUBDIR = "thumbnails";

	public void  setImageView(ImageView imageview,File file){
		this.imageview = imageview;
		this.file = file;
	}

	
	public LruCache<String, Bitmap> mMemoryCache;
	public DiskLruCache mDiskCache;


	public ImageAsync(Context context){
		mMemoryCache = AttachmentCache.getInstance(context).mMemoryCache;
		mDiskCache = AttachmentCache.getInstance(context).mDiskCache;
	}


	/**
	 * Looks up the memory cache by the file field's absolute path, not by the argument. A null
	 * return means a miss.
	 */
	public Bitmap getCacheBitmap(String path){
		Bitmap bitmap = mMemoryCache.get(file.getAbsoluteFile().toString());
		if(bitmap == null){
			mDiskCache.get(file.getAbsoluteFile().toString());
		}
		return bitmap;
	}
	
	@SuppressLint("NewApi") @Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = getCacheBitmap(file.getAbsoluteFile().toString());
		String filepath = file.getAbsoluteFile().toString();
		// Shrink factor handed to CompressImage.createThumbnail. A null result is neither cached
		// nor shown.
		int inSampleSize = 7;
		if(bitmap == null){
			bitmap = CompressImage.createThumbnail(filepath , inSampleSize);
			if(bitmap != null){
				mDiskCache.put(file.getAbsoluteFile().toString(), bitmap);
				mMemoryCache.put(file.getAbsoluteFile().toString(), bitmap);
			}
		}
		 return bitmap;
	}
	
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if(bitmap!=null){
			// The tag check drops results for a view that was rebound to another file while this
			// task ran.
			if(imageview.getTag()!= null && imageview.getTag().equals(file.getAbsoluteFile().toString())){
				imageview.setImageBitmap(bitmap);
			}
		} 
	}

}
