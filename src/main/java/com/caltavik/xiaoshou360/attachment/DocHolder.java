/*
 * Holds the widgets of one file row, plus the row's file type and path, so a list adapter can
 * reuse them.
 */
package com.caltavik.xiaoshou360.attachment;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public class DocHolder {
    public TextView tv_filename;
    public TextView tv_fileinfo;
    public RadioButton radio ;
    public ImageView imageview;
    public String  filetype = "file";
    public String  filepath = "";
}
