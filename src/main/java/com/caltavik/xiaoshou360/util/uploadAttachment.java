/*
 * A thread that sends one file as a single-part multipart/form-data POST to RequestUrl.upload. It
 * posts the server's reply text to the handler as a Message with what set to 1. Files ending in
 * jpg, jpeg or png, in any case, are compressed through CompressImage first; other files are sent
 * byte for byte. On any exception it only logs and sends no message, so the caller gets no reply.
 * The upload runs off the caller's thread only when start() is used; calling run or uploadFile
 * directly blocks the caller.
 */
package com.caltavik.xiaoshou360.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.caltavik.xiaoshou360.Photo.RequestUrl;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class uploadAttachment extends Thread {

	private Context context;
	private String filename;
	private Handler handler;

	public uploadAttachment(Context context, String filename, Handler handler) {
		this.filename = filename;
		this.context = context;
		this.handler = handler;
	}

	private String encode(String value) throws Exception {
		return URLEncoder.encode(value, "utf-8");
	}

	public void uploadFile() {

		File file = new File(filename);

		String NEWLINE = "\r\n";
		String PREFIX = "--";
		// The same boundary text must appear in the Content-Type header and in the body's
		// delimiter lines, or the server cannot split the parts.
		String BOUNDARY = "*****";

		String filepath = file.getAbsoluteFile().toString();
		// Takes the text after the last dot, so "/sd/p.JPG" gives "JPG". With no dot at all,
		// lastIndexOf returns -1, the whole path is taken, and the file is sent raw.
		String extname = filepath.substring(filepath.lastIndexOf(".") + 1);
		InputStream fStream = null;
		HttpURLConnection con = null;
		try {
			Log.v("uploader", "test1");
			URL url = new URL(RequestUrl.upload);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY);
			StringBuilder sb = new StringBuilder();
			// The file name is URL-encoded as UTF-8, so "a b.jpg" is sent as "a+b.jpg".
			sb.append("Content-Disposition: form-data; name=\"picfile\";filename=\""
					+ encode(file.getName()) + "\"" + NEWLINE);
			// 图片先压缩再上传，其他文件按原样上传
			if (extname.toLowerCase().equalsIgnoreCase("jpg")
					|| extname.toLowerCase().equals("jpeg")
					|| extname.toLowerCase().equals("png")) {
				fStream = CompressImage.createInputStream(filepath,7);

				// Every compressed image is labelled image/jpg, whatever its extension.
				sb.append("Content-Type:image/jpg;" + NEWLINE);

			} else {
				fStream = new FileInputStream(filename);
				sb.append("Content-Type:application/octet-stream;" + NEWLINE);
			}
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			// The body is written as "--BOUNDARY", the part headers, a blank line, the content, a
			// line break, and then "--BOUNDARY--" to close it.
			ds.writeBytes(PREFIX + BOUNDARY + NEWLINE);
			ds.writeBytes(sb.toString());
			ds.writeBytes(NEWLINE);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = 0;
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(NEWLINE);
			ds.writeBytes(PREFIX + BOUNDARY + PREFIX + NEWLINE);
			fStream.close();
			ds.flush();
			// Reading the response sends the request and waits for the reply. An error status
			// makes this throw, which lands in the catch block, so no message is sent.
			InputStream is = con.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(is,
					"UTF8"));
			String line = null;
			StringBuffer strbuffer = new StringBuffer();
			// readLine drops line breaks, so a reply spread over several lines arrives joined with
			// no separators.
			while ((line = in.readLine()) != null) {
				strbuffer.append(line);
			}
			String str = strbuffer.toString();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = str;
			// The handler receives the text on its own thread, not on this upload thread.
			handler.sendMessage(msg);
			ds.close();

		} catch (Exception e) {
			Log.v("uploader", "test3" + e.getMessage());

		} finally {
			// 出错时也关闭文件，断开连接(同时关闭它的输入输出流)
			try {
				if (fStream != null) {
					fStream.close();
				}
			} catch (IOException e) {
			}
			if (con != null) {
				con.disconnect();
			}
		}
	}

	@Override
	public void run() {
		uploadFile();
	}

}
