/*
 * Shows an attachment in a WebView by loading a server page that gets the attachment's id and path
 * in its query string. The header shows the last path segment as the file name, a spinner dialog
 * covers the load until shortly after the page finishes, and the back image closes the screen.
 */
package com.caltavik.xiaoshou360.ac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.xiaoshou360.MyBaseApplication;
import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.util.Utils;

public class attachmentPreview extends Activity {

	/**
	 * Both come from the launching Intent extras "fileid" and "file_serverpath"; file_serverpath
	 * must be non-null because onCreate splits it.
	 */
	private String fileid;// 附件id
	private String file_serverpath;// 附件地址

	private WebView webview_attachmentpreview;
	private ProgressDialog pDialog;

	private TextView pdf_tv_filename;
	private ImageView pdf_image_back;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attachmentpreview);

		pDialog = new ProgressDialog(this);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Set progressbar message
		pDialog.setMessage("文件解析中......");

		pdf_tv_filename = (TextView) findViewById(R.id.pdf_tv_filename);
		pdf_image_back = (ImageView) findViewById(R.id.pdf_image_back);
		pdf_image_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = this.getIntent();
		fileid = intent.getStringExtra("fileid");
		file_serverpath = intent.getStringExtra("file_serverpath");

		// Splitting on slashes and taking the last piece gives the name, e.g. "docs/2/report.pdf"
		// shows "report.pdf"; a path with no slash shows as is.
		String[] names = file_serverpath.split("\\/");
		pdf_tv_filename.setText(names[names.length - 1]);

		// 初始化控件
		webview_attachmentpreview = (WebView) findViewById(R.id.webview_attachmentpreview);
		webview_attachmentpreview.getSettings().setJavaScriptEnabled(true);

		String strurl = MyBaseApplication.urladdress
				+ "module=Home&action=ListView&responseType=htmlfive&ajax=true"
				+ "&" + "appversion=" + MyBaseApplication.appversion + "&"
				+ "userid=" + String.valueOf(MyBaseApplication.userId);

		// Values are URI-encoded so slashes and spaces in the path stay inside one query parameter
		// each; randtime, the current time in milliseconds, makes every request URL different.
		strurl = strurl + "&method=AttachmentOnLinePreview" + "&fileid="
				+ Uri.encode(fileid) + "&filepath=" + Uri.encode(file_serverpath) + "&attachmenturl="
				+ Uri.encode(Utils.getServerDownLoadAttachmentUrl()) + "&randtime="
				+ String.valueOf(System.currentTimeMillis());

		webview_attachmentpreview.getSettings().setBuiltInZoomControls(true);
		webview_attachmentpreview.getSettings().setAllowFileAccess(true);
		webview_attachmentpreview.getSettings().setSupportZoom(true);
		webview_attachmentpreview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 页面加载完成后延迟关闭进度框
				final Handler tmphandler = new Handler();
				// The dialog is closed 700 ms after onPageFinished rather than at once. The
				// runnable then removes itself from the handler.
				Runnable rn = new Runnable() {

					@Override
					public void run() {
						pDialog.dismiss();
						tmphandler.removeCallbacks(this);
					}
				};
				tmphandler.postDelayed(rn, 700);
			}

			// Returning true after loading the link here keeps navigation inside this WebView
			// rather than handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webview_attachmentpreview.loadUrl(url);
				return true;
			}
		});

		webview_attachmentpreview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

		// The dialog is shown before the load starts, so it is already up when onPageFinished
		// schedules its dismissal.
		pDialog.show();
		webview_attachmentpreview.loadUrl(strurl);
	}

}
