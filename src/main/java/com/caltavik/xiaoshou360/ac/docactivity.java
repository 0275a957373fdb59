/*
 * Lets the user pick local files from three tabs: all files browsed from the SD root, and the
 * lists from getQQFile and getWeiXinFile. The selection lives in the static
 * AllDocAdapter.selectedData, reset on create and after an upload finishes. Any send button hands
 * it to AsynUpload with this activity's handler, which closes the screen on a "finishedfile"
 * message. Tab title taps and page swipes both set cur_TvId and call ChangePager, which moves the
 * pager and rebuilds that tab's list, while folderpaths records entered directories on the first
 * tab so back steps up one level.
 */
package com.caltavik.xiaoshou360.ac;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.adapter.AllDocAdapter;
import com.caltavik.xiaoshou360.attachment.DocHolder;
import com.caltavik.xiaoshou360.attachment.DocList;
import com.caltavik.xiaoshou360.util.AsynUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class docactivity extends Activity {
	private ImageView doc_image_scrollbar;// 滚动条
	/**
	 * Left indent in pixels of the indicator image within one tab-width slot.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 滚动条图片的宽度
	/**
	 * Pixel distance the indicator moves per tab; see the worked numbers in onCreate.
	 */
	private int one;// 滚动条图片横向滑动单位
	private Button btn_sendalldoc, btn_sendqqdoc, btn_sendweixindoc;// 发送按钮

	private ImageView doc_leftarrow_image;// 返回按钮
	/**
	 * Directory paths entered on the all-files tab; popped by BackFun, cleared whenever that tab
	 * is rebuilt.
	 */
	private Stack<String> folderpaths = new Stack<String>();// 实现返回前一页的功能.

	private ViewPager viewPager;// viewpager对象
	private ArrayList<View> pageview; // pagerview的list列表
	private TextView tv_alldoc, tv_qqdoc, tv_weixindoc;// 顶侧的三个textview
	/**
	 * Id of the selected tab's TextView; ChangePager reads it to choose which list to rebuild.
	 */
	private int cur_TvId;// 当前选中的TextView的id

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Upload done: clear the shared selection so the next opening starts empty, then
			// close.
			if (msg.obj == "finishedfile") {
				AllDocAdapter.selectedData = new ArrayList<>();
				finish();
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes().screenBrightness = 0.5f;// 将屏幕亮度设为一半
		super.onCreate(savedInstanceState);
		setContentView(R.layout.docviewpage);

		viewPager = (ViewPager) findViewById(R.id.doc_viewpagelist);
		LayoutInflater inflater = getLayoutInflater();
		View viewall = inflater.inflate(R.layout.docalllist, null);
		View viewqq = inflater.inflate(R.layout.docqqlist, null);
		View viewweixin = inflater.inflate(R.layout.docweixinist, null);

		// 初始化布局元素
		doc_image_scrollbar = (ImageView) findViewById(R.id.doc_image_scrollbar);
		tv_alldoc = (TextView) findViewById(R.id.tv_alldoc);
		cur_TvId = R.id.tv_alldoc;
		tv_qqdoc = (TextView) findViewById(R.id.tv_qqdoc);
		tv_weixindoc = (TextView) findViewById(R.id.tv_weixindoc);

		btn_sendalldoc = (Button) viewall.findViewById(R.id.btn_sendalldoc);// 全部文件
		btn_sendqqdoc = (Button) viewqq.findViewById(R.id.btn_sendqqdoc); // QQ文件
		btn_sendweixindoc = (Button) viewweixin
				.findViewById(R.id.btn_sendweixindoc);// 微信文件

		btn_sendalldoc.setOnClickListener(listener);
		btn_sendqqdoc.setOnClickListener(listener);
		btn_sendweixindoc.setOnClickListener(listener);

		// 填充ViewPager的数据适配器
		pageview = new ArrayList<View>();
		pageview.add(viewall);
		pageview.add(viewqq);
		pageview.add(viewweixin);

		// Pages are the three views inflated above, kept in pageview, so instantiateItem adds an
		// existing view and destroyItem only removes it; list adapters set on those views survive
		// swipes.
		PagerAdapter mPageAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return pageview.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageview.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pageview.get(position));
				return pageview.get(position);
			}
		};
		viewPager.setAdapter(mPageAdapter);

		// 初始设定为第一个view
		viewPager.setCurrentItem(0);
		// 改变当前的标题
		ChangePager();
		// 增加页面切换监听器
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 动画类
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.horizontalscroll).getWidth();// 获取滚动条图片的宽度
		DisplayMetrics dm = new DisplayMetrics();// 获取分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) doc_image_scrollbar
				.getLayoutParams();
		layoutParams.width = screenW / 3;
		doc_image_scrollbar.setLayoutParams(layoutParams);

		// With screenW 1080 and a 120-pixel bar image the slot is 360, offset is (360-120)/3 = 80
		// and one is 80*3+120 = 360, so the indicator moves one slot per tab; integer division can
		// leave one up to two pixels short of the slot width.
		offset = ((screenW / 3) - bmpW) / 3;// 计算偏移量
		one = offset * 3 + bmpW;
		Matrix matrix = new Matrix();
		// The matrix indents the image by offset inside the view, at the start of the first slot.
		matrix.postTranslate(offset, 0);
		doc_image_scrollbar.setImageMatrix(matrix);// 设置动画初始位置
		doc_image_scrollbar.bringToFront();

		tv_alldoc.setOnClickListener(listener);
		tv_qqdoc.setOnClickListener(listener);
		tv_weixindoc.setOnClickListener(listener);

		// 返回按钮
		doc_leftarrow_image = (ImageView) findViewById(R.id.doc_leftarrow_image);
		doc_leftarrow_image.setOnClickListener(listener);

		// The selection starts empty on every open, and the buttons are then painted to match.
		AllDocAdapter.selectedData = new ArrayList<>();
		setBtnSendText();

	}

	public View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			// All three send buttons act the same, uploading the whole shared selection whichever
			// tab is showing.
			if (v == btn_sendqqdoc || v == btn_sendalldoc
					|| v == btn_sendweixindoc) {
				AsynUpload uploadobj = new AsynUpload(
						AllDocAdapter.selectedData, docactivity.this, handler);
				uploadobj.execute("");
			} else if (v == doc_leftarrow_image) {
				// The back arrow steps up a folder only on the all-files tab with history;
				// otherwise it closes the screen.
				if (currIndex == 0 && folderpaths.size() > 0) {
					BackFun();
				} else {
					finish();
				}
			} else {
				// Any other view using this listener is one of the tab TextViews, whose id becomes
				// the selected tab.
				cur_TvId = v.getId();
				ChangePager();
			}
		}
	};

	/**
	 * 返回上一级目录.
	 */
	public void BackFun() {
		// Pops the last entered directory and lists its parent: after entering /sd/a then /sd/a/b
		// the stack holds both, and one back lists /sd/a and leaves /sd/a on the stack. The
		// adapter already on the first tab's list is updated rather than replaced.
		DocList docobj = new DocList(this, handler);
		String folderpath = folderpaths.pop();
		File file = new File(folderpath);
		File fparentfile = file.getParentFile();
		folderpath = fparentfile.getAbsoluteFile().toString();
		List<File> listfile = docobj.getAllFiles(folderpath);
		ListView lv = (ListView) pageview.get(0).findViewById(
				R.id.lv_doclist);
		AllDocAdapter adapter = (AllDocAdapter) lv.getAdapter();
		adapter.setListFile(listfile);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 捕捉返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Mirrors the back-arrow rule; returning without calling super keeps the activity open
			// after stepping up.
			if (currIndex == 0 && folderpaths.size() > 0) {
				BackFun();
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 改变发送按钮上的文字
	 */
	public void setBtnSendText() {
		// With 3 files selected each button reads the btnsendtext string plus "(3)" on the btnsend
		// color; with none, the plain string on the default color.
		if (AllDocAdapter.selectedData.size() <= 0) {
			btn_sendalldoc.setBackgroundColor(getResources().getColor(
					R.color.btnsenddefault));
			btn_sendqqdoc.setBackgroundColor(getResources().getColor(
					R.color.btnsenddefault));
			btn_sendweixindoc.setBackgroundColor(getResources().getColor(
					R.color.btnsenddefault));

			String btnsendtext = this.getResources().getString(
					R.string.btnsendtext);
			btn_sendalldoc.setText(btnsendtext);
			btn_sendqqdoc.setText(btnsendtext);
			btn_sendweixindoc.setText(btnsendtext);
		} else {
			btn_sendalldoc.setBackgroundColor(getResources().getColor(
					R.color.btnsend));
			btn_sendqqdoc.setBackgroundColor(getResources().getColor(
					R.color.btnsend));
			btn_sendweixindoc.setBackgroundColor(getResources().getColor(
					R.color.btnsend));

			String btnsendtext = this.getResources().getString(
					R.string.btnsendtext);

			btn_sendalldoc.setText(btnsendtext + "("
					+ String.valueOf(AllDocAdapter.selectedData.size()) + ")");
			btn_sendqqdoc
					.setText(btnsendtext + "("
							+ String.valueOf(AllDocAdapter.selectedData.size())
							+ ")");
			btn_sendweixindoc.setText(btnsendtext + "("
					+ String.valueOf(AllDocAdapter.selectedData.size()) + ")");
		}
	}

	/**
	 * 根据当前选中的标签切换页面并加载文件列表
	 */
	protected void ChangePager() {
		// Each call builds a fresh adapter for the selected tab. The all-files tab restarts at the
		// SD root path, with no folders left to go back to.
		View currentTab = findViewById(cur_TvId);
		DocList docobj = new DocList(this, handler);
		// The new adapter is captured by the item click listener, so entering a folder swaps its
		// file list in place and pushes the folder path for BackFun.
		if (currentTab.getId() == R.id.tv_alldoc) {
			viewPager.setCurrentItem(0);
			folderpaths.clear();
			List<File> listfile = docobj.getAllFiles(docobj.getSdPath()); // 初始化文件列表
			final AllDocAdapter adapter = new AllDocAdapter(this, listfile);
			ListView lv = (ListView) pageview.get(0).findViewById(R.id.lv_doclist);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Rows without a DocHolder tag, and entries whose filetype is not "directory",
					// do nothing on tap.
					if (view != null) {
						DocHolder docholder = (DocHolder) view.getTag();
						if (docholder != null) {
							// 文件夹
							if (docholder.filetype.equals("directory")) {
								DocList docobj = new DocList(docactivity.this,
										handler);
								List<File> listfile = docobj
										.getAllFiles(docholder.filepath);
								folderpaths.push(docholder.filepath);
								
								adapter.setListFile(listfile);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			});
		} else if (currentTab.getId() == R.id.tv_qqdoc) {
			// The other two tabs get new adapters without an item listener, so their rows do not
			// open folders.
			viewPager.setCurrentItem(1);
			List<File> listfile = docobj.getQQFile(); // 初始化文件列表
			AllDocAdapter adapter = new AllDocAdapter(this, listfile);
			ListView lv = (ListView) pageview.get(1).findViewById(
					R.id.lv_docqqlist);
			lv.setAdapter(adapter);
		} else if (currentTab.getId() == R.id.tv_weixindoc) {
			viewPager.setCurrentItem(2);
			List<File> listfile = docobj.getWeiXinFile(); // 初始化文件列表
			AllDocAdapter adapter = new AllDocAdapter(this, listfile);
			ListView lv = (ListView) pageview.get(2).findViewById(
					R.id.lv_docweixinlist);
			lv.setAdapter(adapter);
		}

	}

	/**
	 * 页面切换监听器
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int prevpageIndex = 0;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * The indicator animates from the previous tab's x, prevpageIndex * one, to index * one,
		 * e.g. from tab 0 to tab 2 it slides from 0 to 2 * one; setFillAfter keeps it at the end
		 * position.
		 */
		public void onPageSelected(int index) {
			Animation animation = null;
			switch (index) {
			case 0:
				animation = new TranslateAnimation(prevpageIndex * one, 0, 0, 0);
				cur_TvId = R.id.tv_alldoc;
				break;
			case 1:
				animation = new TranslateAnimation(prevpageIndex * one, one, 0,
						0);
				cur_TvId = R.id.tv_qqdoc;
				break;
			case 2:
				animation = new TranslateAnimation(prevpageIndex * one,
						one * 2, 0, 0);
				cur_TvId = R.id.tv_weixindoc;
				break;
			}

			// currIndex lets the back handling know whether the all-files tab is showing.
			currIndex = index;
			prevpageIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(200);
			doc_image_scrollbar.startAnimation(animation);

			// Runs after cur_TvId is set, so swiping rebuilds the same tab's list as tapping its
			// title does.
			ChangePager();
		}
	}

	public View.OnClickListener ItemListener = new View.OnClickListener() {
		public void onClick(View v) {
			DocHolder docholder = (DocHolder) v.getTag();
			if (docholder != null) {
				if (docholder.filetype.equals("directory")) {
					DocList docobj = new DocList(docactivity.this, handler);
					List<File> listfile = docobj.getAllFiles(docobj.getSdPath()
							+ "/" + docholder.tv_filename.getText().toString());

					AllDocAdapter adapter = new AllDocAdapter(docactivity.this,
							listfile);
					adapter.setListFile(listfile);
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

}
