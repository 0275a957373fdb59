/*
 * Queries the media store for JPEG and PNG images, newest added first, and hands the list of their
 * paths to the owner's Handler in a single message. The list starts with a fixed
 * "assets/opencamera" entry ahead of the real paths, and a path already seen is skipped. run only
 * calls getImageList.
 */
package com.caltavik.xiaoshou360.attachment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImageList{
	
	private Context context;
	/**
	 * Paths already added. This set and listimagepath both persist across calls on the same
	 * instance.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();
	private List<String> listimageFolds;
	private List<String> listimagepath;
	private List<Bitmap> listbitmap;
	private Handler handler;

	
	public ImageList(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		listbitmap = new ArrayList<Bitmap>();
		listimagepath = new ArrayList<String>();
	}
	
	
	public void getImageFolderList(){
	}
		
	
	public void getImageList() {
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();
		Cursor mCursor = mContentResolver.query(mImageUri, null,
	               MediaStore.Images.Media.MIME_TYPE + "=?  or " + MediaStore.Images.Media.MIME_TYPE + "=?",
	               new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_ADDED+" desc ");
		// Marker entry added before any queried path, so on the first call it sits at index 0 of
		// the posted list.
		listimagepath.add("assets/opencamera");
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()){
			String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			File parentFile = new File(path).getParentFile();
			// A row whose path has no parent, or whose path was already added, is skipped.
			if (parentFile != null && !mDirPaths.contains(path)) {
				mDirPaths.add(path);
				listimagepath.add(path);
			}
			mCursor.moveToNext();
	    }	
		mCursor.close();
		// The message carries the list itself as obj, with what left at 0, and is handled on the
		// Handler's thread.
		Message msg = new Message();
		msg.obj = listimagepath;
		handler.sendMessage(msg);
	}
	
	public void run() {	
		getImageList();
	}
}
