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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.util.ConvertOfficeToPDF;

import java.io.File;

/**
 * 附件由服务器转为PDF并下载到本地后，交给手机上的PDF阅读程序打开。
 * 读取 "fileid" 和 "file_serverpath" 两个参数。
 */
public class pdfPreview extends Activity {

	private TextView pdf_tv_filename;
	private ImageView pdf_image_back;
	private ProgressDialog pDialog;

	/**
	 * 收到本地PDF路径：显示文件名并打开
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pDialog.dismiss();
			File file = new File(String.valueOf(msg.obj));
			pdf_tv_filename.setText(file.getName());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(pdfPreview.this, "没有可以打开PDF的程序", Toast.LENGTH_LONG).show();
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

		Intent intent = getIntent();
		String fileid = intent.getStringExtra("fileid");
		String file_serverpath = intent.getStringExtra("file_serverpath");

		pDialog = new ProgressDialog(this);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage("文件转换中......");
		pDialog.show();
		new ConvertOfficeToPDF(handler, this, fileid, file_serverpath).start();
	}
}
