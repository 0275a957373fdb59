/*
 * Shows the file name and a spinner while an attachment is fetched, then opens the local file with
 * an installed app chosen by its MIME type. fetch reuses a file already in the download folder, or
 * else starts DownloadUtils. Either way, the local path reaches handler in msg.obj. The handler
 * dismisses the spinner and sends an ACTION_VIEW intent. Subclasses override only fetch and keep
 * the same handler.
 */
package com.caltavik.xiaoshou360.ac;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.util.DownloadUtils;
import com.caltavik.xiaoshou360.util.Utils;

import java.io.File;

/**
 * 非Office附件：下载到本地(已下载过则直接用本地文件)，再按扩展名对应的类型交给手机上的程序打开；
 * pdfPreview 只是改为先由服务器转为PDF。
 * 读取 "fileid" 和 "file_serverpath" 两个参数。
 */
public class normalAttachmentPreview extends Activity {

	private TextView pdf_tv_filename;
	private ImageView pdf_image_back;
	protected ProgressDialog pDialog;

	/**
	 * 收到本地文件路径后：显示文件名，按扩展名对应的类型打开
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pDialog.dismiss();
			File file = new File(String.valueOf(msg.obj));
			String name = file.getName();
			pdf_tv_filename.setText(name);
			// Takes the text after the last dot, in lower case; "Report.PDF" gives "pdf", and a
			// name with no dot is used whole.
			String ext = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(normalAttachmentPreview.this, "没有可以打开该文件的程序", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attachmentpreview);

		pdf_tv_filename = (TextView) findViewById(R.id.pdf_tv_filename);
		pdf_image_back = (ImageView) findViewById(R.id.pdf_image_back);
		pdf_image_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		pDialog = new ProgressDialog(this);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// file_serverpath must be present, because fetch builds a File from it straight away.
		fetch(getIntent().getStringExtra("fileid"), getIntent().getStringExtra("file_serverpath"));
	}

	/**
	 * 下载附件，已下载过则直接用本地文件
	 */
	protected void fetch(String fileid, String file_serverpath) {
		// The local name is the last segment of the server path, so "a/b/report.pdf" becomes
		// "report.pdf", and same-named files from different server folders map to one local file.
		String filename = new File(file_serverpath).getName();
		pdf_tv_filename.setText(filename);
		pDialog.setMessage("文件下载中......");
		pDialog.show();

		DownloadUtils download = new DownloadUtils(this, handler,
				Utils.getServerDownLoadAttachmentUrl() + file_serverpath,
				filename, file_serverpath);
		File file = new File(download.createPathDir(), filename);
		// An existing local copy skips the download; sending its path through the same handler
		// means both branches finish the same way.
		if (file.exists()) {
			Message msg = new Message();
			msg.obj = file.getPath();
			handler.sendMessage(msg);
		} else {
			download.start();
		}
	}
}
