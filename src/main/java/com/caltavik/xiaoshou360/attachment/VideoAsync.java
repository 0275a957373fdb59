/*
 * Builds a video thumbnail off the UI thread. On a cache miss it grabs a frame with
 * MediaMetadataRetriever, shrinks it, stores it by absolute path in the shared memory and disk
 * caches, and shows it only if the target ImageView's tag still matches. setImageView must be
 * called before execute. The Handler field applies the same tag check and cache writes to a Bitmap
 * sent to it as the message obj.
 */
package com.caltavik.xiaoshou360.attachment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.caltavik.xiaoshou360.adapter.AttachmentCache;
import com.caltavik.xiaoshou360.util.CompressImage;
import com.caltavik.xiaoshou360.util.DiskLruCache;

import java.io.File;
import java.io.IOException;

public class VideoAsync extends AsyncTask<String, Integer, Bitmap> {

	ImageView imageview ;
	File file;
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 20; // 20MB
	private static final String DISK_CACHE_SUBDIR = "thumbnails";
	private Context context;
	

	public void  setImageView(ImageView imageview,File file){
		this.imageview = imageview;
		this.file = file;
	}

	
	public LruCache<String, Bitmap> mMemoryCache;
	public DiskLruCache mDiskCache;


	public VideoAsync(Context context){
		this.context = context;
		mMemoryCache = AttachmentCache.getInstance(context).mMemoryCache;
		mDiskCache = AttachmentCache.getInstance(context).mDiskCache;
	}


	/**
	 * Memory-cache lookup keyed by the file field's absolute path, not by the argument. A null
	 * return means a miss.
	 */
	public Bitmap getCacheBitmap(String path){
		Bitmap bitmap = mMemoryCache.get(file.getAbsoluteFile().toString());
		if(bitmap == null)
			mDiskCache.get(file.getAbsoluteFile().toString());
		return bitmap;
	}
	
	@SuppressLint("NewApi") @Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = getCacheBitmap(file.getAbsoluteFile().toString());
		// Shrink factor for createThumbnail, one larger than the factor ImageAsync uses.
		int inSampleSize = 8;
		if(bitmap == null){
			// On a miss, takes a representative frame and releases the retriever before shrinking; a
			// file that cannot be read gives no thumbnail. The result is then stored in both caches.
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			try {
				media.setDataSource(file.getAbsoluteFile().toString());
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
			// Skips the result if the view has since been tagged with another file's path.
			if(imageview.getTag()!= null && imageview.getTag().equals(file.getAbsoluteFile().toString())){
				imageview.setImageBitmap(bitmap);
			}
		}
	}
	/**
	 * Bound to the looper of the thread that builds this task. It casts msg.obj to Bitmap, shows
	 * it under the same tag check, then writes it to both caches.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Bitmap bitmap = (Bitmap)msg.obj;
			if(bitmap!=null){
				if(imageview.getTag()!= null && imageview.getTag().equals(file.getAbsoluteFile().toString())){
					imageview.setImageBitmap(bitmap);
				}
			}
			
			
			if(bitmap!=null){
				mDiskCache.put(file.getAbsoluteFile().toString(), bitmap);
				mMemoryCache.put(file.getAbsoluteFile().toString(), bitmap);
			}
		}
	};

}
