/*
 * Uploads a list of local files and reports back once every file has answered. doInBackground
 * builds the upload URL in the shared RequestUrl.upload field, then starts one uploadAttachment
 * thread per path; each thread posts a message to the inner handler. The handler counts the
 * replies, joins the returned server paths, passes them to the page's setFileAttachmentInfo
 * JavaScript and notifies the caller's handler. doInBackground returns as soon as the threads have
 * started, so completion is signalled only through the handler.
 */
package com.caltavik.xiaoshou360.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.caltavik.xiaoshou360.MyBaseApplication;
import com.caltavik.xiaoshou360.Photo.RequestUrl;

import java.util.List;

public class AsynUpload extends AsyncTask<String, Integer, String> {
	 private Handler  activityhandler;
	 private Context context;
	 private List<String>  selectedFile ;
	 private ProgressDialog mProgressBar=null;
	 private String module;
	 private int  fininshedUploadFileCount=0;
	 private String sendfileserverUrl="";
	 public AsynUpload(List<String> selectedFile,Context context,Handler activityhandler) {
		 
		this.activityhandler=activityhandler;
		this.context=context;
		this.selectedFile=selectedFile;
		mProgressBar=new ProgressDialog(this.context);
		mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		module=MyBaseApplication.fileattachmentmodule;
	}
	 
	 
	@Override
	protected void onPreExecute() {
		 // With an empty list no spinner is shown, because no handler message would arrive to
		 // dismiss it.
		 if (selectedFile.size()>0) {
			mProgressBar.show();
		}
	 
	}
	/**
	 * 每上传完一个文件就是一次消息，全部完成后把服务器地址传给网页并通知界面
	 */
	private  Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		fininshedUploadFileCount++;	  
		String fileserver = msg.obj.toString();
		// Each reply is put in front with "####" after it: replies "a" then "b" give "a####" and
		// then "b####a####".
		sendfileserverUrl=fileserver+"####"+sendfileserverUrl;
		   // Completion is counted, so it depends on exactly one message per started upload.
		   if (fininshedUploadFileCount == selectedFile.size()) {
			mProgressBar.dismiss(); 
			Message msgg = new Message();
			msgg.obj = "finishedfile";
			MyBaseApplication.webview.loadUrl("javascript:setFileAttachmentInfo(\""+sendfileserverUrl+"\")");  
			activityhandler.sendMessage(msgg);
		  }
		  }
		};
	
	
	@Override
	protected String doInBackground(String... arg0) {
		
		// RequestUrl.upload is static, so it is set here before any upload thread starts, and
		// every thread uses the same value.
		RequestUrl.upload=MyBaseApplication.urladdress+ "module=Home&action=ListView&responseType=htmlfive&ajax=true&appversion="+MyBaseApplication.appversion+"&userid=" + String.valueOf(MyBaseApplication.userId);
		RequestUrl.upload = RequestUrl.upload+"&method=saveModuleAttachment&windowmodule="+module;
		for (int i = 0; i < selectedFile.size(); i++) {
			String path=selectedFile.get(i);
			uploadAttachment uploadobj=new uploadAttachment(context,path,handler);
			uploadobj.start();
		}
		
		
		return null;
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	
	
	

}
