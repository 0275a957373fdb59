/*
 * Binds one work-report reply to a list row in a multi-layout adapter. The constructor stores the
 * reply, a click listener and an image fetcher, and getView fills either a fresh or a reused row
 * from that reply. The reply icon carries the reply as its tag, so the listener learns which reply
 * was tapped. getBackWorkreportBean hands the same object back to callers.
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
import com.caltavik.xiaoshou360.model.workreport.BackWorkReportBean;
import com.caltavik.xiaoshou360.ui.AsyncImageView;
import com.caltavik.xiaoshou360.util.ApplicationUtil;
import com.caltavik.xiaoshou360.util.UrlConstant;
import com.caltavik.xiaoshou360.util.Utils;

/**
 * 工作周报回复Item
 */
public class BackWorkReportBeanItem extends AbstractMutilLayoutItem implements IBackWorkreportBean{
	/**
	 * The only data this row shows; getView reads it on every call and getBackWorkreportBean
	 * returns it unchanged.
	 */
	private BackWorkReportBean mInfo;
	/**
	 * Receives the tapped reply icon as its view, whose tag getView sets to mInfo.
	 */
	private OnClickListener mBackListener;
	/**
	 * 图片加载器
	 */
	private ImageFetcher mImageFetcher;

	/**
	 * 
	 * @param activity
	 * @param info
	 *            回复信息
	 * @param backListener
	 *            回复点击监听
	 */
	public BackWorkReportBeanItem(Activity activity,BackWorkReportBean info,
			OnClickListener backListener) {
		mInfo = info;
		mBackListener = backListener;
		mImageFetcher = ApplicationUtil.getImageFetcher(activity);
	}

	@Override
	public View getView(Context context, LayoutInflater inflater,
			View convertView) {
		ViewHolder holder;
		// A row is inflated only when no view is offered for reuse; the holder caches the lookups
		// so that rebinding a reused row skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.back_work_report_item, null);
			// 头像
			holder.avatarView = (AsyncImageView) convertView.findViewById(R.id.avatarView);
			// 用户名
			holder.usernameView = (TextView) convertView.findViewById(R.id.usernameView);
			// 时间
			holder.timeView = (TextView) convertView.findViewById(R.id.timeView);
			// 内容
			holder.contentView = (TextView) convertView.findViewById(R.id.contentView);
			// 图片
			holder.picView = (ImageView) convertView.findViewById(R.id.picView);
			// 回复
			holder.backView = (ImageView) convertView.findViewById(R.id.backView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置数据
		BackWorkReportBean bean = mInfo;
		
		// 头像
		holder.avatarView.setUrl(UrlConstant.getInstance().getPicUrl(context, bean.getA()));
		// 用户名
		holder.usernameView.setText(bean.getB());
		// 时间
		holder.timeView.setText(bean.getD());
		// 图片
		if (!Utils.isEmpty(bean.getWorkimage())) {
			// Visibility is set in both branches because a reused row may still carry the picture
			// state of the reply it showed before.
			holder.picView.setVisibility(View.VISIBLE);
			System.out.println(UrlConstant.getInstance().getPicUrl(context, bean.getWorkimage()));
			// 直接设置图片
			mImageFetcher.loadImage(UrlConstant.getInstance().getPicUrl(context, bean.getWorkimage()), holder.picView);
		} else {
			holder.picView.setVisibility(View.GONE);
		}
		// 内容
		holder.contentView.setText(bean.getE());

		// 回复监听
		holder.backView.setTag(bean);
		// The tag is set first so that the listener, which receives backView, can read the reply
		// from it with getTag.
		holder.backView.setOnClickListener(mBackListener);
		return convertView;
	}

	class ViewHolder {
		// 头像
		AsyncImageView avatarView;
		// 用户名
		TextView usernameView;
		// 时间
		TextView timeView;
		// 内容
		TextView contentView;
		// 回复图片
		ImageView backView;
		// 图片
		ImageView picView;
	}

	@Override
	public BackWorkReportBean getBackWorkreportBean() {
		return mInfo;
	}

}
