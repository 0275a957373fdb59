/*
 * Lists files and folders one per row, choosing an icon from each file's extension and showing its
 * name, date and size. A static list of selected absolute paths records which rows are checked.
 * Tapping a row's radio button adds or removes its path, redraws the list and asks the hosting
 * docactivity to update its send button. setListFile replaces the list without redrawing, so the
 * caller must refresh the view for the change to appear.
 */
package com.caltavik.xiaoshou360.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavik.xiaoshou360.R;
import com.caltavik.xiaoshou360.ac.docactivity;
import com.caltavik.xiaoshou360.attachment.DocHolder;
import com.caltavik.xiaoshou360.attachment.ImageAsync;
import com.caltavik.xiaoshou360.attachment.VideoFirstFrame;
import com.caltavik.xiaoshou360.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllDocAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater minflater;
	private List<File> listfileinfo;
	/**
	 * Static, so selections outlive any one adapter instance and are shared by all of them. Each
	 * entry is an absolute path and appears at most once, because the click handler removes a path
	 * that is already present.
	 */
	public static List<String> selectedData = new ArrayList<String>();
	private List<String> pathhave;

	public AllDocAdapter(Context context, List<File> listfileinfo) {
		this.context = context;
		this.minflater = LayoutInflater.from(this.context);
		this.listfileinfo = listfileinfo;
		pathhave = new ArrayList<String>();
	}

	public void setListFile(List<File> listfile) {
		listfileinfo = listfile;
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
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DocHolder docholder;
		if (convertView == null) {
			docholder = new DocHolder();
			convertView = minflater.inflate(R.layout.docitemlist, null);
			docholder.imageview = (ImageView) convertView
					.findViewById(R.id.doc_image_item);
			docholder.radio = (RadioButton) convertView
					.findViewById(R.id.doc_radio_item);
			docholder.tv_filename = (TextView) convertView
					.findViewById(R.id.doc_tv_filename_item);
			docholder.tv_fileinfo = (TextView) convertView
					.findViewById(R.id.doc_tv_fileinfo_item);
			convertView.setTag(docholder);
		} else {
			docholder = (DocHolder) convertView.getTag();
		}
		File file = listfileinfo.get(position);
		pathhave.add(file.getAbsoluteFile().toString());
		// The extension is the text after the last dot: "report.final.pdf" splits into report,
		// final and pdf, so laststr is pdf. A name without a dot yields the whole name and gets
		// the default icon. Matching is case-sensitive, so "PHOTO.JPG" also gets the default icon.
		String[] strs = file.getName().split("\\.");
		String laststr = strs[strs.length - 1];
		LinearLayout topline = (LinearLayout) convertView
				.findViewById(R.id.doc_line_top);
		// The line is reset to visible on each bind because directories hide it and the row may
		// later be reused for a file.
		topline.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) docholder.imageview
				.getLayoutParams();
		// The type defaults to file and changes only in the directory branch, so a reused holder
		// never keeps directory by mistake.
		docholder.filetype = "file";
		docholder.filepath = file.getAbsolutePath();
		docholder.radio.setTag(file.getAbsoluteFile().toString());
		// Directories are tested first, so a folder named like photos.jpg still gets the folder
		// icon.
		if (file.isDirectory()) {
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.folder));
			topline.setVisibility(View.GONE);
			docholder.filetype = "directory";
		} else if (laststr.equals("jpg") || laststr.equals("png")
				|| laststr.equals("jpeg") || laststr.equals("bmp")
				|| laststr.equals("icon")) {
			// A placeholder is shown at once. A bitmap returned by getCacheBitmap for this path is
			// drawn directly; otherwise the task bound to this view and file is executed.
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.emptyimage));
			ImageAsync async = new ImageAsync(context);
			async.setImageView(docholder.imageview, file);
			Bitmap bitmap = async.getCacheBitmap(file.getAbsoluteFile()
					.toString());
			if (bitmap == null) {
				async.execute("");
			} else
				docholder.imageview.setImageBitmap(bitmap);
		} else if (laststr.equals("doc") || laststr.equals("docx")) {
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.doc));
		} else if (laststr.equals("rar"))
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.rar));
		else if (laststr.equals("zip"))
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.zip));
		else if (laststr.equals("pdf"))
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.pdf));
		else if (laststr.equals("xls") || laststr.equals("xlsx"))
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.xls));
		else if (laststr.equals("html") || laststr.equals("htm"))
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.html));
		else if (laststr.equals("amr"))
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.voice));
		else if (laststr.equals("mp4") || laststr.equals("avi")) {
			// The video icon is set first and is also passed to VideoFirstFrame, together with a
			// 100 by 100 size.
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.mp4));
			VideoFirstFrame.from(context).displayImage(docholder.imageview,
					file.getAbsoluteFile().toString(), R.drawable.mp4, 100,
					100);
		} else if (laststr.equals("rar"))
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.rar));
		else if (laststr.equals("txt"))
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.txt));
		else if (laststr.equals("ppt") || laststr.equals("pptx"))
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.ppt));
		else
			docholder.imageview.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.empty));
		// A new listener is attached on each bind. It reads the path from the clicked view's tag
		// rather than from position, so it stays correct when the row is reused.
		docholder.radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String path = (String) v.getTag();
				if (selectedData.contains(path))
					selectedData.remove(path);
				else
					selectedData.add(path);
				// Redrawing every row updates the radio backgrounds. The cast requires the
				// adapter's context to be a docactivity; any other context makes the click throw
				// ClassCastException.
				notifyDataSetChanged();
				docactivity docactivity = (docactivity) context;
				docactivity.setBtnSendText();

			}
		});
		String path = file.getAbsoluteFile().toString();

		// The checked look comes from selectedData rather than from the RadioButton's own state,
		// so it survives row reuse and scrolling.
		if (selectedData.contains(path)
				&& docholder.radio.getTag().equals(path)) {
			docholder.radio.setBackground(context.getResources().getDrawable(
					R.drawable.radiochecked));
		} else {
			docholder.radio.setBackground(context.getResources().getDrawable(
					R.drawable.radiouncheck));
		}
		docholder.imageview.setTag(file.getAbsoluteFile().toString());
		docholder.tv_filename.setText(listfileinfo.get(position).getName());
		String size = Utils
				.FormetFileSize(listfileinfo.get(position).length());
		// The modification time is passed to Utils.getFileDateTime as Date.toString text, and the
		// result is joined to the formatted size with no separator.
		String strDatetime = Utils.getFileDateTime(String.valueOf(new Date(file
				.lastModified())));
		docholder.tv_fileinfo.setText(strDatetime + size);
		return convertView;
	}
}
