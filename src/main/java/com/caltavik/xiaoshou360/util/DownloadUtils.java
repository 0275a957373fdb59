/*
 * Downloads one file through the system DownloadManager into a fixed folder on external storage,
 * then reports the local path. run enqueues the request and registers a receiver for
 * download-complete broadcasts. When one arrives, checkStatus looks up the stored downloadId and
 * on success sends the path to the handler. The receiver is unregistered on success or on failure.
 * ConvertOfficeToPDF also calls createPathDir to build the same local path.
 */
package com.caltavik.xiaoshou360.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public class DownloadUtils extends Thread {
	private Context mContext;
	private String url,filename,file_serverpath;
	private DownloadManager downloadManager;
	private Handler handler;
	private long downloadId;

	public DownloadUtils(Context mContext,Handler handler,String url,String filename,String file_serverpath) {
	    this.mContext = mContext;
	    this.handler=handler;
	    this.filename=filename;
	    this.url=url;
	    this.file_serverpath=file_serverpath;
	   
	    }
	
    public String createPathDir(){//判断是否创建下载目录，没有则创建一个目录
		// The returned folder ends with "/", so callers add the file name directly.
		String downloadpath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/lingdang/";
		file_serverpath.split("\\/");

		File doccachefile = new File(downloadpath);
		if (!doccachefile.exists()) {
			doccachefile.mkdir();// 创建文件夹
		}
		
		return downloadpath;
		
	}
	
    
    
	@Override
	public void run(){
		  startdownload();
	}
	@SuppressLint("NewApi")
	//开始下载文件
	public void startdownload(){
		String url =this.url;
		String name =this.filename;
		DownloadManager.Request request=new DownloadManager.Request(Uri.parse(url));
		String downloadpath=createPathDir();//创建下载文件目录
		File file = new File(downloadpath, name);
		// A name that resolves outside the folder, such as "../a.pdf", makes the method return
		// without enqueueing anything or sending a message.
		if (!isInsideDir(new File(downloadpath), file)) {
			return;
		}
        // An existing file with the same name is deleted first, so the file at this path will be
        // the new copy.
        if (file.exists()) {
        file.delete();
        }
        request.setDestinationUri(Uri.fromFile(file));
		downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadId = downloadManager.enqueue(request);//文件下载
		// The receiver gets every download-complete broadcast, and checkStatus picks out this one
		// by downloadId.
		mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// Adding the separator stops "/a/dir" from matching a sibling such as "/a/dir2/x". An
			// IOException counts as outside the folder.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	  /**
	   * 注册一个广播，用于监听下载完成
	   */
	  private BroadcastReceiver receiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	      checkStatus();
	    }
	  };
	  /**
	   * 监听下载状态
	   */
	  @SuppressLint("NewApi")
	private void checkStatus() {
	    DownloadManager.Query query = new DownloadManager.Query();
	    query.setFilterById(downloadId);
	    Cursor c = downloadManager.query(query);
	    // Paused, pending and running states leave the receiver registered so it can wait for
	    // another broadcast.
	    if (c.moveToFirst()) {
	      int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
	      int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
	      switch (status) {
	        case DownloadManager.STATUS_PAUSED:
	        case DownloadManager.STATUS_PENDING:
	        case DownloadManager.STATUS_RUNNING:
	          break;
	        case DownloadManager.STATUS_SUCCESSFUL:
	           // 下载成功
	          
	          Message msg = new Message();
	          String path=createPathDir();
	          // path plus filename is the same location the request saved the file to.
	          msg.obj =path+filename;
	          handler.sendMessage(msg);
	          mContext.unregisterReceiver(receiver);
	          break;
	        case DownloadManager.STATUS_FAILED:
	          mContext.unregisterReceiver(receiver);
	          break;
	      }
	    }
	    c.close();
	  }
	
}
