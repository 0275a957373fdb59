/*
 * Asks the server to convert an office document to PDF, then makes the PDF available on the
 * device. The constructor prepares a POST connection to the base server address. run sends the
 * form request and reads the JSON reply as GBK. A code of -1 shows the server's msg as a toast.
 * Any other code takes the PDF name and path from result; the handler then gets the local path at
 * once if the file is already there, or a DownloadUtils thread is started that sends the path when
 * it finishes.
 */
package com.caltavik.xiaoshou360.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.caltavik.xiaoshou360.MyBaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONObject;

public class ConvertOfficeToPDF extends Thread {
	private Context context;
	private HttpURLConnection conn;
	private Handler handler;
	private String file_serverpath,fileid;
/**
 * openConnection does not contact the server; the request is sent only when run writes the body.
 */
public ConvertOfficeToPDF(Handler handler, Context context,String fileid,String file_serverpath) {
		
		this.handler=handler;
		this.context=context;
		this.file_serverpath=file_serverpath;
		this.fileid=fileid;
		URL url;
		try {
			url = new URL(MyBaseApplication.urladdress);
			try {
				conn = (HttpURLConnection) url.openConnection();

			} catch (IOException e) {

				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		try {
			conn.setRequestMethod("POST");

		} catch (ProtocolException e) {
			e.printStackTrace();
		}

	}
	@Override
	public void run() {
		
		 // The parameters go in the POST body as a form string. fileid and the server path are
		 // Uri-encoded so that characters such as & or spaces cannot split the form.
		 StringBuffer buffer = new StringBuffer();
		 buffer.append("module=");
			buffer.append("Home");
			buffer.append("&action=ListView");
		  buffer.append("&method=ConvertOfficeToPDF");
		  buffer.append("&userid=");
  		  buffer.append(String.valueOf(MyBaseApplication.userId));
  		  buffer.append("&responseType=htmlfive");
		  buffer.append("&appversion=");
		  buffer.append(MyBaseApplication.appversion);
		  buffer.append("&ajax=true");
		  buffer.append("&fileid="+Uri.encode(fileid));
		  buffer.append("&diony=1232");
		  buffer.append("&server_filepath="+Uri.encode(file_serverpath));
		  // getBytes() uses the platform's default charset, which is UTF-8 on Android.
		  byte[] bytes = buffer.toString().getBytes();
			try {
				conn.getOutputStream().write(bytes);
			} catch (IOException e) {

				e.printStackTrace();
			}
			try {
				InputStream inStream = conn.getInputStream();
				   try { byte[] data = StreamTool.readInputStream(inStream);
				             
			  // The reply is decoded as GBK, so non-ASCII text such as msg reads correctly only if
			  // the server answers in that encoding.
			  String response = new String(data,"gbk");
			  try{
				JSONObject jsonobj = new JSONObject(response);
				String pdfname = null;
				String pdfpath = null;
				int resultid = -1;
				// Only -1 counts as an error and any other code is treated as success. If code is
				// missing, getInt throws JSONException, which is caught below and only logged.
				resultid = jsonobj.getInt("code");
				if (resultid == -1) {
					final String errormsg = jsonobj.getString("msg");
					// 提示要在主线程上显示
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(context, errormsg, Toast.LENGTH_LONG).show();
						}
					});
				} else {
					jsonobj = jsonobj.getJSONObject("result");
					pdfname = jsonobj.getString("pdfname");
					pdfpath = jsonobj.getString("filepath");
					// Disconnecting and setting conn to null here lets the finally block skip a
					// second disconnect.
					conn.disconnect();
					conn = null;
					 // The remote URL joins the server download base, the path and the name; the
					 // local target is the download folder plus pdfname.
					 DownloadUtils download=new DownloadUtils(context,handler,Utils.getServerDownLoadAttachmentUrl()+pdfpath+pdfname,pdfname,pdfpath+pdfname);
				        File file=new File(download.createPathDir(),pdfname);
				        String basedir=new File(download.createPathDir()).getCanonicalPath()+File.separator;
				        // 已下载过则直接返回本地路径，否则开始下载
				        if(!file.getCanonicalPath().startsWith(basedir)){
				        	Log.v("ConvertOfficeToPDF", "invalid file name: "+pdfname);
				        }else if(file.exists()){
				        	// The message has the same form as DownloadUtils' success message,
				        	// with obj holding the full local path, so the handler cannot tell a
				        	// cached file from a new download.
				        	Message msg = new Message();
				        	String path=download.createPathDir();
				            msg.obj =path+pdfname;
				            handler.sendMessage(msg);
				        }else{
				        	download.start();
				        }
				}
				 
			  }catch(Exception e)
			  {
				  // Errors while parsing the reply are only logged, and the handler is not told.
				  Log.v("ConvertOfficeToPDF", "testh"+e.getMessage());
			  }
				   } catch(Exception e){
	                	
	                	e.printStackTrace();
	                }
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}

	}
}
