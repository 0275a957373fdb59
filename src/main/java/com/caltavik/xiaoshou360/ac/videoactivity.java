/*
 * Lists videos and uploads the chosen ones. VideoList reports its results through the handler,
 * which shows them through a VideoAdapter. The selection lives in the static
 * VideoAdapter.selectedData, which onCreate resets and the send button hands to AsynUpload. When
 * AsynUpload reports "finishedfile" through the same handler, the selection is cleared and the
 * screen closes.
 */
package com.caltavik.xiaoshou360.ac;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.adapter.VideoAdapter;
import com.caltavik.xiaoshou360.attachment.VideoList;
import com.caltavik.xiaoshou360.util.AsynUpload;

import java.util.ArrayList;
import java.util.List;

//获取和显示所有的视频
public class videoactivity extends Activity {

	private ListView lv_videolist;
	private ImageView video_leftarrow_image;
	private Button btn_sendvideo;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			if(view == video_leftarrow_image){
				finish();	//结束并销毁当前的activity
			}else{
				AsynUpload uploadobj = new AsynUpload(VideoAdapter.selectedData,videoactivity.this,handler);
				uploadobj.execute("");
			}
		}
	};

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){

			super.handleMessage(msg);
			// Any obj other than the "finishedfile" marker is cast to a List<String> of videos.
			if(msg.obj == "finishedfile"){
				VideoAdapter.selectedData = new ArrayList<String>();
				finish();
				return;
			}
			List<String> result = (List<String>)msg.obj;
			lv_videolist.setAdapter(new VideoAdapter(videoactivity.this,result));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature has to run before setContentView adds any content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);

		lv_videolist = (ListView) findViewById(R.id.lv_videolist);
		VideoList videolist = new VideoList(videoactivity.this,handler);
		videolist.getVideoList();

		btn_sendvideo = (Button)findViewById(R.id.btn_sendvideo);
		btn_sendvideo.setOnClickListener(listener);

		video_leftarrow_image = (ImageView)findViewById(R.id.video_leftarrow_image);
		video_leftarrow_image.setOnClickListener(listener);

		// The selection is reset after the list request starts; the results arrive later through
		// the handler, and the button label below reads the empty list.
		VideoAdapter.selectedData = new ArrayList<String>();

		setBtnSendText();
	}

	public void setBtnSendText(){
		String sendText = getResources().getString(R.string.btnsendtext);

		// For example, with three paths selected the label becomes the btnsendtext string followed
		// by "(3)".
		if(VideoAdapter.selectedData.size() <= 0){
			btn_sendvideo.setBackgroundColor(getResources().getColor(R.color.btnsenddefault));
			btn_sendvideo.setText(sendText);
		}else{
			btn_sendvideo.setBackgroundColor(getResources().getColor(R.color.btnsend));
			btn_sendvideo.setText(sendText + "(" + VideoAdapter.selectedData.size()+")");
		}
	}
}
