/*
 * Queries the media store for all videos, newest added first, and posts the list of their paths to
 * the owner's Handler in one message. A path already seen on this instance is skipped; run does
 * nothing.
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

public class VideoList{
	
	private Context context;
	private HashSet<String> mDirPaths = new HashSet<String>();
	private List<String> listvideopath;
	private List<Bitmap> listbitmap;
	
	private Handler handler;

	
	public VideoList(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	public void getVideoList() {
		// Both lists are rebuilt on each call but mDirPaths is not, so a repeated call on the same
		// instance posts only paths not posted before.
		listbitmap = new ArrayList<Bitmap>();
		listvideopath = new ArrayList<String>();
		Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();
		Cursor mCursor = mContentResolver.query(mVideoUri, null,
	               null,
	               null, MediaStore.Video.Media.DATE_ADDED+" desc ");
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {

			String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
		   	File parentFile = new File(path).getParentFile();
		   	// A row whose path has no parent folder is skipped.
		   	if (parentFile != null && !mDirPaths.contains(path)) {
		   		mDirPaths.add(path);
		   		listvideopath.add(path);
		   	}
			mCursor.moveToNext();
			
	    }	
		mCursor.close();
		// The message goes out with what 0 and the path list as obj.
		Message msg = new Message();
		msg.obj = listvideopath;
		handler.sendMessage(msg);
	}
	
	

	public void run() {	
	}
	
}
