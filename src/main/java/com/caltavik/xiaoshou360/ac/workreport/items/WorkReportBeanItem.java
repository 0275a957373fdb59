/*
 * Binds one work report to a list row. The constructor keeps the report, the search text, three
 * click listeners and an image fetcher, and getView inflates or reuses a row and fills it. The
 * report's getE value picks the type label and section headings, optional parts are shown or
 * hidden, and the reply and like counters fall back to text labels. Clickable parts carry the
 * report as their tag so each listener can tell which report was tapped. setWorkReport swaps the
 * report used by the next getView call.
 */
package com.caltavik.xiaoshou360.ac.workreport.items;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.widget.adapter.AbstractMutilLayoutItem;
import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.model.workreport.WorkReportBean;
import com.caltavik.xiaoshou360.ui.AsyncImageView;
import com.caltavik.xiaoshou360.util.ApplicationUtil;
import com.caltavik.xiaoshou360.util.UrlConstant;
import com.caltavik.xiaoshou360.util.Utils;

/**
 * 工作周报布局
 */
public class WorkReportBeanItem extends AbstractMutilLayoutItem implements IWorkReportBean{

	/**
	 * 工作周报信息
	 */
	private WorkReportBean mInfo;
	/**
	 * 搜索内容
	 */
	private String mSearchContent;
	/**
	 * 头像监听接口
	 */
	private OnClickListener mAvatarListener;
	/**
	 * 赞监听接口
	 */
	private OnClickListener mZhanListener;
	/**
	 * 评论监听接口
	 */
	private OnClickListener mBackListener;
	/**
	 * 图片加载器
	 */
	private ImageFetcher mImageFether;

	/**
	 * Only the avatar listener is checked for null before use; the reply and like listeners are
	 * passed straight to setOnClickListener.
	 */
	public WorkReportBeanItem(Activity activity, WorkReportBean info,
			String searchContent, OnClickListener listener,
			OnClickListener zhanListener,OnClickListener backListener) {
		mInfo = info;
		mSearchContent = searchContent;
		mAvatarListener = listener;
		mZhanListener = zhanListener;
		mBackListener = backListener;
		mImageFether = ApplicationUtil.getImageFetcher(activity);
	}

	@Override
	public View getView(Context context, LayoutInflater inflater,
			View convertView) {
		ViewHolder holder;
		// Lookups happen once per inflated row and are cached in the holder stored as the view's
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.work_report_item, null);
			// 头像
			holder.avatarView = (AsyncImageView) convertView.findViewById(R.id.avatarView);
			// 用户名
			holder.usernameView = (TextView) convertView.findViewById(R.id.usernameView);
			// 时间
			holder.timeView = (TextView) convertView.findViewById(R.id.timeView);
			// 类型
			holder.typeView = (TextView) convertView.findViewById(R.id.typeView);
			// 工作总结标志
			holder.zjMarkView = (TextView) convertView.findViewById(R.id.zjMarkView);
			// 工作总结
			holder.zjView = (TextView) convertView.findViewById(R.id.zjView);
			// 工作计划标志
			holder.jihuaMarkView = (TextView) convertView.findViewById(R.id.jihuaMarkView);
			// 工作计划
			holder.jihuaView = (TextView) convertView.findViewById(R.id.jihuaView);
			// 工作心得标志
			holder.xindeMarkView = (TextView) convertView.findViewById(R.id.xindeMarkView);
			// 工作心得
			holder.xindeView = (TextView) convertView.findViewById(R.id.xindeView);
			// 图片
			holder.picView = (ImageView) convertView.findViewById(R.id.picView);
			// 回复
			holder.backView = (TextView) convertView.findViewById(R.id.backView);
			// 赞
			holder.zhanView = (TextView) convertView.findViewById(R.id.zhanView);
			// 点赞父容器
			holder.zhanParentView = convertView.findViewById(R.id.zhanParentView);
			// 回复父容器
			holder.backParentView = convertView.findViewById(R.id.backParentView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置数据
		WorkReportBean bean = mInfo;
		
		// 头像
		holder.avatarView.setUrl(UrlConstant.getInstance().getPicUrl(context, bean.getA()));
		// 用户名
		holder.usernameView.setText(bean.getB());
		// 时间
		holder.timeView.setText(bean.getD());
		
		// 类型
		String typestr = "日志";
		String zjMark = "今日工作总结";
		String jihuaMark = "明日工作计划";
		// The labels default to the daily ones; a getE() of "2" switches to weekly and "3" to
		// monthly, and any other value keeps daily. getE() must not be null, since equals is
		// called on it. For example, "2" yields 周报 with 本周工作总结 and 下周工作计划.
		if (bean.getE().equals("2")) {
			typestr = "周报";
			zjMark = "本周工作总结";
			jihuaMark = "下周工作计划";
		} else if (bean.getE().equals("3")) {
			typestr = "月报";
			zjMark = "本月工作总结";
			jihuaMark = "下月工作计划";
		}
		// 类型
		holder.typeView.setText(typestr);
		// 工作总结标志
		holder.zjMarkView.setText(zjMark);
		// 工作计划标志
		holder.jihuaMarkView.setText(jihuaMark);

		// 工作总结
		String zj = bean.getF();
		// 工作计划
		String jihua = bean.getG();
		// 工作总结
		holder.zjView.setText(zj);
		// 工作计划
		holder.jihuaView.setText(jihua);
		
		// The heading and the text are hidden together when getH() is empty and shown together
		// otherwise, since a reused row may come from a report in the other state.
		if (Utils.isEmpty(bean.getH())) {
			holder.xindeMarkView.setVisibility(View.GONE);
			holder.xindeView.setVisibility(View.GONE);
		}else{
			holder.xindeMarkView.setVisibility(View.VISIBLE);
			holder.xindeView.setVisibility(View.VISIBLE);
			// 工作心得
			String xinde = bean.getH();
			holder.xindeView.setText(xinde);
		}
		
		// The picture uses the same two-way toggle, and the fetcher loads the URL built from
		// getWorkimage() into picView.
		if (Utils.isEmpty(bean.getWorkimage())) {
			holder.picView.setVisibility(View.GONE);
		}else {
			holder.picView.setVisibility(View.VISIBLE);
			// 直接设置图片
			mImageFether.loadImage(UrlConstant.getInstance().getPicUrl(context, bean.getWorkimage()), holder.picView);
		}
		
		// 回复数
		String backCntStr = bean.getI();
		// 赞次数
		String zhanCntStr = bean.getJ();

		// A positive count is shown as the number, and anything else shows 回复. For example, "5"
		// shows 5 and "0" or "-1" show 回复. Null, empty or non-numeric text makes parseInt throw,
		// and the catch also shows 回复.
		try {
			int backCnt = Integer.parseInt(backCntStr);
			if (backCnt > 0) {
				// 回复
				holder.backView.setText(backCnt + "");
			}else {
				holder.backView.setText("回复");
			}
		} catch (Exception e) {
			holder.backView.setText("回复");
		}
		// 回复
		holder.backParentView.setTag(bean);
		// The whole reply container is tagged and clickable, so a tap anywhere in it reaches
		// mBackListener with the report.
		holder.backParentView.setOnClickListener(mBackListener);
		
		// Likes follow the same rule: a positive count shows the number, and zero, a negative
		// value or a parse failure shows 赞.
		try {
			int zhancnt = Integer.parseInt(zhanCntStr);
			if (zhancnt > 0) {
				holder.zhanView.setText(zhancnt + "");
			}else {
				holder.zhanView.setText("赞");
			}
		} catch (Exception e) {
			holder.zhanView.setText("赞");
		}
		// 赞
		holder.zhanParentView.setTag(bean);
		holder.zhanParentView.setOnClickListener(mZhanListener);

		// Username and avatar get the report tag and the listener only when an avatar listener was
		// passed; otherwise they keep whatever tag and listener they already had.
		if (mAvatarListener != null) {
			// 用户名点击监听
			holder.usernameView.setTag(bean);
			holder.usernameView.setOnClickListener(mAvatarListener);
			// 头像点击监听
			holder.avatarView.setTag(bean);
			holder.avatarView.setOnClickListener(mAvatarListener);
		}
		return convertView;
	}

	class ViewHolder {
		// 头像
		AsyncImageView avatarView;
		// 用户名
		TextView usernameView;
		// 时间
		TextView timeView;
		// 类型
		TextView typeView;
		// 工作总结标志
		TextView zjMarkView;
		// 工作总结
		TextView zjView;
		// 工作计划标志
		TextView jihuaMarkView;
		// 工作计划
		TextView jihuaView;
		// 工作心得标志
		TextView xindeMarkView;
		// 工作心得
		TextView xindeView;
		// 图片
		ImageView picView;
		// 回复
		TextView backView;
		// 赞
		TextView zhanView;
		// 赞的父容器
		View zhanParentView;
		// 回复的父容器
		View backParentView;
	}

	@Override
	public WorkReportBean getWorkReport() {
		return mInfo;
	}

	/**
	 * Replaces the report; the row changes only when getView is called again.
	 */
	public void setWorkReport(WorkReportBean bean){
		this.mInfo = bean;
	}
}
