/*
 * Binds a list of video file paths to recycled rows, each showing a thumbnail, the file name, a
 * date-and-size line and a selection radio button. Selected paths are held as absolute path
 * strings in the static selectedData list. A radio tap toggles that path, redraws the list and
 * tells the hosting videoactivity to update its send button, so the context must be that activity.
 */
package com.caltavik.xiaoshou360.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.ac.videoactivity;
import com.caltavik.xiaoshou360.attachment.DocHolder;
import com.caltavik.xiaoshou360.attachment.VideoAsync;
import com.caltavik.xiaoshou360.attachment.VideoFirstFrame;
import com.caltavik.xiaoshou360.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater minflater;
	private List<String> listfileinfo;
	/**
	 * Records each path as it is bound; a path is appended again every time its row is redrawn.
	 */
	private List<String> pathhave;
	
	
	/**
	 * Static, shared by every VideoAdapter and kept across instances; its entries are absolute
	 * paths read from the radio tag.
	 */
	public static List<String> selectedData = new ArrayList<String>();
	

	public VideoAdapter(Context context, List<String> listfileinfo) {
		this.context = context;
		this.minflater = LayoutInflater.from(this.context);
		this.listfileinfo = listfileinfo;
		pathhave = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return listfileinfo.size();
	}

	@Override
	public Object getItem(int position) {
		return listfileinfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DocHolder docholder;
		// Rows are recycled: a new view and DocHolder are made only when convertView is null;
		// otherwise the holder stored in the tag is reused, so each of its fields is reset below.
		if (convertView == null) {
			docholder = new DocHolder();
			convertView = minflater.inflate(R.layout.videoitem, null);
			docholder.imageview = (ImageView) convertView
					.findViewById(R.id.video_image_item);
			docholder.radio = (RadioButton) convertView
					.findViewById(R.id.video_radio_item);
			docholder.tv_filename = (TextView) convertView.findViewById(R.id.video_tv_filename_item);
			docholder.tv_fileinfo = (TextView) convertView.findViewById(R.id.video_tv_fileinfo_item);
			convertView.setTag(docholder);
		} else {
			docholder = (DocHolder) convertView.getTag();
		}

		// Replaced further down by the absolute path, which is what the click handler and the
		// selection check read.
		docholder.radio.setTag(listfileinfo.get(position));
		// The listener reads the tag at click time, so a recycled radio acts on the path of the
		// row it currently shows.
		docholder.radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String path = (String) view.getTag();
				if (selectedData.contains(path)) {
					selectedData.remove(path);
				} else {
					selectedData.add(path);
				}
				notifyDataSetChanged();
				videoactivity activity = (videoactivity) context;
				activity.setBtnSendText();
			}
		});

		pathhave.add(listfileinfo.get(position));

		File file = new File(listfileinfo.get(position));

		docholder.radio.setVisibility(View.VISIBLE);
		
			VideoAsync videoAsync = new VideoAsync(context);
			videoAsync.setImageView(docholder.imageview, file);	
			// The mp4 drawable is shown as a placeholder and is passed again to VideoFirstFrame
			// along with a 100 by 100 size.
			docholder.imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.mp4));
			VideoFirstFrame.from(context).displayImage(docholder.imageview, file.getAbsoluteFile().toString(), R.drawable.mp4, 100, 100);
			docholder.radio.setTag(file.getAbsoluteFile().toString());
			docholder.imageview.setTag(file.getAbsoluteFile().toString());
		
		docholder.tv_filename.setText(file.getName());

		
		// The tag was just set to this same absolute path, so selection membership alone picks the
		// checked or unchecked background.
		if(selectedData.contains(file.getAbsoluteFile().toString()) && 
				docholder.radio.getTag().toString().equals(file.getAbsoluteFile().toString()))
		{
			docholder.radio.setBackground(context.getResources().getDrawable(R.drawable.radiochecked));
		}else
		{
			docholder.radio.setBackground(context.getResources().getDrawable(R.drawable.radiouncheck));
		}
		String format = "";
		
		try {
			// available() on a freshly opened FileInputStream is taken as the file size. If the
			// file cannot be opened, format stays empty and only the date is shown.
			FileInputStream is = new FileInputStream(listfileinfo.get(position));
			try {
				format = Utils.FormetFileSize(is.available());
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// lastModified returns 0 for a missing file, giving the epoch date; Utils.getFileDateTime
		// receives the Date's toString form.
		String strDatetime = Utils.getFileDateTime(String.valueOf(new Date(file.lastModified())));

		// Date and size are joined with no separator added here.
		docholder.tv_fileinfo.setText(strDatetime+format);
		return convertView;
	}
}
