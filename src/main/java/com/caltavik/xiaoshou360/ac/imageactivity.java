/*
 * Shows a grid of device images, lets the user pick some or take a new photo, and uploads the
 * picks. ImageList loads the image paths and posts them to the handler, which puts them into a new
 * ImageGridAdapter. The selection lives in the static ImageGridAdapter.selectedData, which this
 * activity resets and the send button's label reflects. OpenCamera and onActivityResult share
 * camerafilename, saved across recreation, to find the captured file. AsynUpload reports back
 * through the same handler with a finish marker that closes the screen.
 */
package com.caltavik.xiaoshou360.ac;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.adapter.ImageGridAdapter;
import com.caltavik.xiaoshou360.attachment.ImageList;
import com.caltavik.xiaoshou360.util.AsynUpload;
import com.caltavik.xiaoshou360.util.CompressImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//获取和显示所有的image
public class imageactivity extends Activity {

	private ArrayList<String> selectedDataList = new ArrayList<String>();
	private GridView imggridlist;	
	private ImageView image_leftarrow_image;

	/**
	 * Bare file name under the external storage root, set by OpenCamera and saved in
	 * onSaveInstanceState so the path can still be rebuilt if the activity is recreated while the
	 * camera is open.
	 */
	private String camerafilename = "";
	private Button btn_attach_image;

	private View.OnClickListener listener = new View.OnClickListener() {
			
		@Override
		public void onClick(View view) {

			// One listener serves both views: the back arrow closes the screen, and any other view
			// (the send button) starts the upload.
			if(view == image_leftarrow_image){
					finish();	//结束并销毁当前的activity
			}else{
					// The upload gets the shared selection and this handler, so its result comes
					// back through handleMessage.
					AsynUpload uploadobj = new AsynUpload(ImageGridAdapter.selectedData,imageactivity.this,handler);
					uploadobj.execute("");	
			}
 		}
	};
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			
			super.handleMessage(msg);
			// The upload's finish marker clears the shared selection, so the next opening starts
			// empty, and then closes the screen.
			if(msg.obj == "finishedfile"){
				ImageGridAdapter.selectedData =	new ArrayList<String>();
				finish();
				return;
			}
			// Any other message is the path list from ImageList, and each one replaces the grid's
			// adapter.
			List<String> result = (List<String>)msg.obj;
			ImageGridAdapter adapter = new ImageGridAdapter(imageactivity.this,result);
			imggridlist.setAdapter(adapter);
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		//调节灯光亮度
		getWindow().getAttributes().screenBrightness = 0.5f;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagegridview);
		if (savedInstanceState != null) {
			camerafilename = savedInstanceState.getString("camerafilename");
		}

 		
		selectedDataList = new ArrayList<String>();
		imggridlist = (GridView) findViewById(R.id.imggridlist);  	
		// Loading reports through the handler, so the grid gets its adapter only when that message
		// arrives; onActivityResult reads that adapter.
		ImageList imagelist = new ImageList(imageactivity.this,handler);
		imagelist.getImageList();
	 
		btn_attach_image = (Button)findViewById(R.id.btn_attach_image);
		btn_attach_image.setOnClickListener(listener);		
		
		image_leftarrow_image = (ImageView)findViewById(R.id.image_leftarrow_image);
		image_leftarrow_image.setOnClickListener(listener);
		 
		// The static selection may still hold picks from an earlier visit, so it is emptied before
		// setBtnSendText reads its size.
		ImageGridAdapter.selectedData = new ArrayList<String>();

		setBtnSendText();
	}

 
	/**
	 * With three picks the button shows the send text plus "(3)" in the send colour; with none it
	 * shows the plain text in the default colour.
	 */
	public void setBtnSendText(){
		String sendText = getResources().getString(R.string.btnsendtext);
		
		if(ImageGridAdapter.selectedData.size() <= 0){

			btn_attach_image.setBackgroundColor(getResources().getColor(R.color.btnsenddefault));
	  		btn_attach_image.setText(sendText);

		}else{		
			btn_attach_image.setBackgroundColor(getResources().getColor(R.color.btnsend));
	 		btn_attach_image.setText(sendText + "(" + ImageGridAdapter.selectedData.size()+")"); 		
 		
		}	
		 
 	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	 		if (resultCode == RESULT_OK) {
				
			String filepath = Environment.getExternalStorageDirectory()+"/"+camerafilename;
			//针对照相机的返回值进行图片处理
			if(requestCode == 100){	
		     
				File outFile = new File(filepath);
				
				//图片压缩
				Bitmap bitmap = CompressImage.createThumbnail(
						filepath,
						7);	
					 
		 		FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(filepath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				bitmap.compress(Bitmap.CompressFormat.JPEG,90,fos);
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
							  
				
				// The media scan broadcast lets the new file show up in the system's image store.
				Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);   
				Uri uri = Uri.fromFile(outFile);   
				intent1.setData(uri);   
				sendBroadcast(intent1);
				
				//把当前文件加到可选文件列表数组中
				ImageGridAdapter.selectedData.add(filepath);
				 
				ImageGridAdapter adapter = (ImageGridAdapter)imggridlist.getAdapter();
		 		//注入数据
				adapter.listimgpath.add(1,filepath);
				adapter.notifyDataSetChanged();
				
				setBtnSendText();				
				 
			}
			
		}		
	}
	
 	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camerafilename", camerafilename);
	}

	/**
	 * Names the photo from the current milliseconds plus ".jpg" in the external storage root and
	 * starts the camera with request code 100.
	 */
	public void OpenCamera(){
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		File outDir = Environment.getExternalStorageDirectory();  
	
		camerafilename = System.currentTimeMillis()+".jpg";
		File outFile = new File(outDir, camerafilename);
		Uri uri = Uri.fromFile(outFile);
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 100);	 

		
	}

 
 
}
