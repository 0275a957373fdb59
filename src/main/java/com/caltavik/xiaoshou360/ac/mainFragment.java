/*
 * Hosts a WebView whose page address is built from application-wide URL settings, and exposes
 * WebAppInterface to the page's JavaScript. Most bridge methods cast their context to mainActivity
 * and forward to it, so the fragment must sit in that activity. The static PhotoHandler and
 * PhotoImageUrl hand a photo address to the page, which reads it once. A touch listener records
 * the last press, and a layout listener uses it to shift the view when the soft keyboard appears.
 * Receivers added through registerReceiver are unregistered in onDestroy.
 */
package com.caltavik.xiaoshou360.ac;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.intsig.openapilib.OpenApi;
import com.caltavik.xiaoshou360.MyBaseApplication;
import com.caltavik.xiaoshou360.ac.user.LoginActivity;
import com.caltavik.xiaoshou360.model.user.UserInfoBean;
import com.caltavik.xiaoshou360.util.ArgConfig;
import com.caltavik.xiaoshou360.util.IntentUtil;
import com.caltavik.xiaoshou360.util.ModuleConfig;
import com.caltavik.xiaoshou360.util.Store;
import com.caltavik.xiaoshou360.util.UrlConstant;
import com.caltavik.xiaoshou360.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class mainFragment extends Fragment implements View.OnTouchListener{
	/**
	 * Static, so it is shared by all instances: PhotoHandler writes it, and getPhotoImageUrl
	 * returns it and clears it, so a second read gives an empty string until a new message
	 * arrives.
	 */
	public static String PhotoImageUrl;
	
	//接收图片地址,what为1时保存,否则清空
	public static Handler PhotoHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what == 1){
				PhotoImageUrl = String.valueOf(msg.obj);
			}else{
				PhotoImageUrl = "";
			}
		}
	};
	
	public View cur_view;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN; checkHeightDifference uses eventY.
	 */
	public float eventX, eventY;
	public String mUsername;
	//百度地图辅助工具类
	public LocationClient mLocationClient = null;
	
	/**
	 * Stays 0 when no stored user info is found or reading it fails.
	 */
	public Integer mUserid=0;
	private List<BroadcastReceiver> mReceivers = new ArrayList<BroadcastReceiver>();
		
	  @Override  
      public void onStop() {  
          //停掉定位
		  
		  if(mLocationClient!=null)mLocationClient.stop();
          super.onStop();  
      }  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			UserInfoBean ubean = (UserInfoBean) Store.getObject(getActivity(),
					Store.USER_INFO);		

			if(ubean!=null){
					mUserid = ubean.getId();
					mUsername = ubean.getUser_name();
			} 
		}catch (Exception e) {
			e.printStackTrace();
		} 
		// This is the application's client, not one owned by this fragment, so starting and
		// stopping it here affects everyone who uses it.
		mLocationClient =((MyBaseApplication)getActivity().getApplication()).mLocationClient;
		 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webview = new WebView(getActivity());
		cur_view = webview;
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		// JavaScript sees the bridge as a global object named "android"; the activity passed here
		// is what its methods cast to mainActivity.
		webview.addJavascriptInterface(new WebAppInterface(getActivity()), "android");
		webview.setOnTouchListener(this);
		webview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Starts at -1 so the first layout pass always runs a check.
			private int mLastVisibleHeight = -1;

			@Override
			public void onGlobalLayout() {
				// 只在可见高度变化（软键盘弹出或收起）时调整，调整引起的重新布局不再触发
				Rect r = new Rect();
				cur_view.getWindowVisibleDisplayFrame(r);
				if (r.height() != mLastVisibleHeight) {
					mLastVisibleHeight = r.height();
					checkHeightDifference();
				}
			}
		});
		// Loads whatever getPageUrl returns, which subclasses override to show their own page.
		webview.loadUrl(getPageUrl());
		return webview;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			// MyBaseApplication.webview tracks the visible fragment's WebView; with fragments
			// switched by hide and show, the last one resumed or shown wins.
			MyBaseApplication.webview = (WebView) cur_view;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			MyBaseApplication.webview = (WebView) cur_view;
		}
	}

	@Override
	public void onDestroy() {
		for (BroadcastReceiver receiver : mReceivers) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/** 页面存在期间接收这些广播 */
	protected void registerReceiver(BroadcastReceiver receiver, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
		mReceivers.add(receiver);
	}

	/** 子类给出要显示的网页 */
	protected String getPageUrl() {
		return getPageUrl(ModuleConfig.WORK_HOME, "ListView");
	}

	protected String getPageUrl(String module, String action) {
		// The base address is concatenated directly, so it must already end where a query
		// parameter can start; example result: base +
		// "module=M&action=ListView&responseType=htmlfive&appversion=V&userid=U".
		return MyBaseApplication.urladdress + "module=" + module + "&action=" + action
				+ "&responseType=htmlfive&appversion=" + MyBaseApplication.appversion + "&userid=" + MyBaseApplication.userId;
	}

	/** 参数ArgConfig.ARG_ID所指记录的详情页 */
	protected String getDetailUrl(String module) {
		// Expects the fragment's arguments to have been set with ArgConfig.ARG_ID.
		return getPageUrl(module, "DetailView") + "&record=" + getArguments().getString(ArgConfig.ARG_ID);
	}

	public void reload() {
		((WebView) cur_view).reload();
	}

	/** 相册选取的名片图片交给名片识别 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the gallery pick started by createContactsInfoByCard ends up here, because it is
		// the only request launched from the fragment itself; the chosen image's path goes to card
		// recognition under RECOGNIZE_CARD.
		if (requestCode == WebAppInterface.PICK_CAMERA_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
			mainActivity main = (mainActivity) getActivity();
			main.openApi.recognizeCardByImage(main, main.getImagePath(data.getData()), WebAppInterface.RECOGNIZE_CARD, main.params);
		}
	}
		
	public class WebAppInterface {
		 Context mContext;
		
		public WebAppInterface(Context c) {
			mContext = c;
			
			
		}
		@JavascriptInterface
		public void setStackNum(int StackNum) {			  
			  
			mainActivity main =(mainActivity)(mContext);
			 
			main.StackNum = StackNum;
			 
		}

		@JavascriptInterface
		public void setAppVersion(String strVersion) {			
			 
			mainActivity main =(mainActivity)(mContext);
			 
			main.appversion = strVersion;
			
			 main.setAppVersion(strVersion);
			 
			  
		}
		
		@JavascriptInterface
		public void CrmRefresh() {
			
			mainActivity main =(mainActivity)(mContext);			
			// Several page-side refresh calls map to the same tab_refresh; only MeCrmRefresh goes
			// to crmRefresh.
			main.tab_refresh();
		}
		
		@JavascriptInterface
		public void MeCrmRefresh() {
			
			mainActivity main =(mainActivity)(mContext);			
			main.crmRefresh();
		}	
		
		
		@JavascriptInterface
		public void NewsRefresh() {
			
			mainActivity main =(mainActivity)(mContext);			
			main.tab_refresh();
		}		

		@JavascriptInterface
		public void MeRefresh() {
			
			mainActivity main =(mainActivity)(mContext);			
			main.tab_refresh();
		}
		
		@JavascriptInterface
		public void WorkRefresh() {
			
			mainActivity main =(mainActivity)(mContext);			
			main.tab_refresh();
		}
	
		 
		
		@JavascriptInterface
		public boolean isOnline() {
			
			 return cls_NetWork.connected_Net(mContext); 
		}
	
		
		//底部导航显示消息数
		@JavascriptInterface
		public void showbadgeValue() {
			
			mainActivity main =(mainActivity)(mContext);	
			main.setBadgeVale();
		}
		
		
		@JavascriptInterface
		public String getPhotoImageUrl() {
			
			String URL = PhotoImageUrl;			 
			PhotoImageUrl = "";
			return URL;
		}
		
		 
		@JavascriptInterface
		public void createPhotoImage(String type,String module) {
			mainActivity main =(mainActivity)(mContext);	
			
			// "camera" writes to the activity's photo directory under a millisecond name; any
			// other type opens the gallery. File name and module are stored on the activity, and
			// the requests (100 and 101) go through the activity, so its onActivityResult handles
			// them.
			if(type.equals("camera")){
				
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				
				File outDir = main.makePhotoDir(); 
				String  filename =  System.currentTimeMillis()+".jpg";
				File outFile = new File(outDir, filename);
				
				Uri uri = Uri.fromFile(outFile);
				
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				main.Photo_filename =filename;
				main.Photo_module = module;
				
				main.startActivityForResult(intent, 100);	 
				
			}else{//相册
				
				Intent	local = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				 
				main.Photo_module = module;	
				main.startActivityForResult(local, 101);
			}
			

 
			  
		}

		
		@JavascriptInterface 
		public void getSettings(){
			
			 Intent intent = new Intent(getActivity(),SettingActivity.class);    
             
			     // The settings screen gets the activity through a static field set before launch.
			     SettingActivity.mainactivity = (mainActivity)getActivity();
			 startActivityForResult(intent, mainActivity.REQ_CODE);  
		      
			 
		}
		
		
		@JavascriptInterface 
		public void LoginOut(){ 
			
			LoginActivity.startAc( mContext);
			// Logout saves the password flag as "no" and the exit flag as "yes", then closes the
			// activity.
			Store.saveVal(mContext, Store.LOGIN_PWD,"no" ); 
			Store.saveVal(mContext, Store.PROCESS_EXIT, "yes");	
			
			((mainActivity)mContext).finish();
		 
		
		}
			
		@JavascriptInterface 
		public String  getUrlRelateInfo(){  

			 Integer mLoginuserid =0;
			 String UserName="";
			 try{
					UserInfoBean ubean = (UserInfoBean) Store.getObject(getActivity(),
							Store.USER_INFO);		
	
					if(ubean!=null){
						mLoginuserid = ubean.getId();
						UserName = ubean.getUser_name();
					} 
				}catch (Exception e) {
					e.printStackTrace();
				}		 
			
			 	String defaultcode = Store.getVal(getActivity(), Store.CORPORATE_ACCOUNT);			 	
				String loginurl = Store.getVal(getActivity(), ""); 
					
				// These two flags are written before the string below reads them back as d4 and
				// e5, so the values sent match what was just saved.
				Store.saveVal(getActivity(), Store.LOGIN_PWD,"yes" ); 				
				Store.saveVal(getActivity(), Store.PROCESS_EXIT, "no");		 
				// Produces a query fragment such as
				// "loginurl=...&userid=7&a1=...&b2=...&c3=...&d4=...&mobiletype=android&e5=...";
				// a1, b2 and c3 are URI-encoded, and userid is 0 when no user info is stored.
				String urlvalue = "loginurl="+loginurl+"&userid="+mLoginuserid+
							"&a1="+Uri.encode(defaultcode.trim())+"&b2="+Uri.encode(UserName)+"&c3="+Uri.encode(Store.getVal(getActivity(), Store.PASSW))				
				+"&d4="+Store.getVal(getActivity(), Store.LOGIN_PWD)+"&mobiletype="+"android"+"&e5="+Store.getVal(getActivity(), Store.PROCESS_EXIT); 
			
			return urlvalue;
			  
			
		}
		
		@JavascriptInterface
		public void HideBottomMenu() {
			
			mainActivity main =(mainActivity)(mContext);	
			main.HideBottomMenu();
		}

		
		@JavascriptInterface
		public void ShowBottomMenu() {
			
			mainActivity main =(mainActivity)(mContext);	
			main.ShowBottomMenu();
		}
		
		@JavascriptInterface
		public String uploadTrack() {
			
			mainActivity main =(mainActivity)(mContext);	 
			return main.uploadTrack();
		}
		
		@JavascriptInterface
		public void ExitSystem() {
			
			mainActivity main =(mainActivity)(mContext);	
			main.ExitSystem();
		}
		
		@JavascriptInterface
		public String getLocation() {			 
		 	
			mainActivity main =(mainActivity)(mContext);			 
			return main.getLocation();
		}
		
		
		@JavascriptInterface
		public String getDeviceId() {

			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

			final String tmDevice, tmSerial, androidId;   

			// String concatenation turns a null result into the text "null", so the hashCode calls
			// below always have a string.
			tmDevice=""+tm.getDeviceId();

			tmSerial = "" + tm.getSimSerialNumber();

			androidId = "" + Settings.Secure.getString(     
			    mContext.getContentResolver(),   
			    Settings.Secure.ANDROID_ID);   


			// The UUID's high 64 bits come from the Android ID's hash, and its low 64 bits from
			// the device ID hash shifted left 32 and OR-ed with the SIM serial's hash.
			UUID deviceUuid = new UUID(androidId.hashCode(),   
			    ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());   

			return deviceUuid.toString();
		}

		
		
		@JavascriptInterface
		public void smsPhone(String phnum) {
			
			Uri smsToUri = Uri.parse("smsto:"+phnum);      
		    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);   
		    // Opens the SMS app addressed to the number, with a one-space body.
		    intent.putExtra("sms_body"," ");   
		    startActivity(intent);
		}	
		
		//JavaScript调用此方法拨打电话
		@JavascriptInterface
		public void callPhone(String phnum) {
			 
			// ACTION_CALL places the call at once rather than opening the dialler, which needs the
			// CALL_PHONE permission.
			Intent phoneIntent = new Intent(Intent.ACTION_CALL, 
					Uri.parse("tel:" + phnum)); 
			startActivity(phoneIntent);	
			
		}
		
		
		
		@JavascriptInterface
		public String getUrl() {			 
			return UrlConstant.getInstance().getCommUrl(getActivity());
		}
	 
		@JavascriptInterface
		public void InitLocation() {
	      		
			LocationClientOption option = new LocationClientOption();
	
	    	option.setOpenGps(true);
	    	option.setProdName("示例应用");
	    	
	    	// Sets GPS, high-accuracy mode and address results on the shared client and starts it;
	    	// onStop stops it.
	    	option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
	    	
	    	option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
	    	option.setIsNeedAddress(true);//返回的定位结果包含地址信息
	    	option.setAddrType("all");//返回的定位结果包含地址信息
	    	
	    	mLocationClient.setLocOption(option);
	    		    	
	    	mLocationClient.start();
	    	
		}
		
		
		
    	@JavascriptInterface
		public void openGPS() {
			
    		Intent gpsIntent = new Intent();
            gpsIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            gpsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tries the location settings screen first and falls back to general settings; if that
            // fails too, nothing happens.
            try {
                mContext.startActivity(gpsIntent);
            } catch (ActivityNotFoundException ex) {
                gpsIntent.setAction(Settings.ACTION_SETTINGS);
                try {
                    mContext.startActivity(gpsIntent);
                } catch (Exception e) {
                }
            }
            
		}
        
		@JavascriptInterface
		public boolean isOpenGPS() {
			
	    	LocationManager mgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	        // Only the GPS provider's state is returned.
	        boolean gps = mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
	        mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	        return gps;
		}
        
        
        //名片识别
		public Intent getPhotoPickIntent() {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			return intent;
		}
    
    	
		/**
		 * Launched through the fragment's startActivityForResult, so the fragment's
		 * onActivityResult checks for this code.
		 */
		private static final int  PICK_CAMERA_IMAGE   		= 0xB003;
		private static final int  RECOGNIZE_CARD   		= 0xB001;
		@JavascriptInterface
		public void createContactsInfoByCard(int type) {
			

			mainActivity main =(mainActivity)(mContext);
			
			OpenApi openApi = main.openApi;
			
			 
			try { 
				// Without the recognition app the user is offered a download dialog; if the app is
				// installed but does not support the API, the method returns after only a log
				// line.
				if(!openApi.isCamCardInstalled(mContext)){ 
			
					System.out.println("camcard download link:" + openApi.getDownloadLink()); 
					gotoDown(openApi.getDownloadLink());
					return;
				}
				

				if (!openApi.isExistAppSupportOpenApi(mContext)) {
					System.out.println("camcard download link:" + openApi.getDownloadLink());
					
					return;
				}

				 
				// Type 1 picks an image through GET_CONTENT; any other type captures through the
				// library with the activity, so that result goes to the activity.
				if(type ==1)
				{
					try
						{
							Intent intent=getPhotoPickIntent();
							startActivityForResult(intent, PICK_CAMERA_IMAGE);
						}
					catch (ActivityNotFoundException e)
					 {
						 e.printStackTrace();
					 }
				 }
				else {
					//拍照的情况下
					openApi.recognizeCardByCapture((Activity)mContext,  RECOGNIZE_CARD, main.params);
					 
				}
				
				 
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		

		private void gotoDown(final String url) {
	   		new AlertDialog.Builder(mContext).setTitle("应用下载").setMessage("您还没有安装《名片全能王》请安装后再试试吧!")
			.setPositiveButton("安装", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The install button opens the download URL through IntentUtil; cancel only
					// closes the dialog.
					IntentUtil.url(mContext,url);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
					
		}
		
		@JavascriptInterface
		public String getContactsInfo() {
			
			mainActivity main =(mainActivity)(mContext);	
			 
			// Returns the contact text the activity stored after card recognition.
			return    main.vcf ;
		}	

		//附件预览
		@JavascriptInterface
		public void AttachmentPreview(String fileid,String serverfilepath) {
			 
			Intent intent = null;
			// The ".pdf" search is case-sensitive, while the extension below is lowercased.
			// "/f/a.docx" gives -1 here and extension "docx", so pdfPreview opens only when
			// Utils.isDNSserver() is false, else attachmentPreview. "/f/a.jpg" goes to
			// normalAttachmentPreview. A name with no dot uses the whole name as its extension.
			int html5Index = serverfilepath.lastIndexOf(".pdf");
		
			File file = new File(serverfilepath);
			String fileName = file.getName();
			String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);	   
			fileExt = fileExt.toLowerCase();
			

			if(fileExt.equals("docx")||
					fileExt.equals("doc") ||
					fileExt.equals("ppt") ||
					fileExt.equals("pptx") ||
					fileExt.equals("xls") ||
					fileExt.equals("xlsx") ||
					fileExt.equals("pdf") ){
			 
				if(html5Index > 0 || !Utils.isDNSserver() ){
					intent = new Intent(getActivity(), pdfPreview.class);
				}else{
					intent = new Intent(getActivity(), attachmentPreview.class);				
				}
				
			}else{

				intent = new Intent(getActivity(), normalAttachmentPreview.class); 
			}
			
			intent.putExtra("fileid", fileid);
			intent.putExtra("file_serverpath", serverfilepath);
			startActivity(intent); 			
			
			
		}	
		
		
		@JavascriptInterface
		public void OpenFileDialog(String type,String haveChooseFiles,String modulename) {
			Intent intent;
	        // The module is stored globally before any check; pickers launch from the activity
	        // with code 1000, and an unknown type opens nothing.
	        MyBaseApplication.fileattachmentmodule = modulename;
	        
			if(type.equals("image")){
														
	            intent = new Intent(getActivity(), imageactivity.class);              
	    		getActivity().startActivityForResult(intent,1000);			
	    		
			}else if(type.equals("video")){
									
	            intent = new Intent(getActivity(), videoactivity.class);              
	    		getActivity().startActivityForResult(intent,1000);		
			}
			else if(type.equals("file")){
													
	            intent = new Intent(getActivity(), docactivity.class);              
	    		getActivity().startActivityForResult(intent,1000);			
			}	
			

		}
			
	}
	
 	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			eventX = event.getRawX();
			eventY = event.getRawY();
	        
		}
		// Returning false lets the WebView still handle the touch itself.
		return false;
	}
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	protected void checkHeightDifference() {
			Rect r = new Rect();
			View contentView = cur_view;

			int mLastHeightDifference = 0;
			contentView.getWindowVisibleDisplayFrame(r);
			// Height lost to the keyboard. Root 1920 with a visible frame of 1100 gives 820, above
			// 1920/3 = 640, so with eventY 400 the view moves by 400 - 820 + 20 = -400 (up). A gap
			// of 640 or less resets the translation to 0.
			int heightDiff =contentView.getRootView().getHeight() - (r.bottom - r.top);
			int screenHeight = contentView.getRootView().getHeight();
			if (heightDiff > (screenHeight / 3) && heightDiff != mLastHeightDifference) {
				
				contentView.setTranslationY(-(heightDiff   - eventY )+20 );
				contentView.requestLayout();
				
			} else {
				contentView.setTranslationY(0);
				contentView.requestLayout();
			}
	}
}
