/*
 * Holds one image row's selection flag, radio button and image view for adapter reuse.
 */
package com.caltavik.xiaoshou360.attachment;

import android.widget.ImageView;
import android.widget.RadioButton;

public class ImgHolder{
	public boolean checked = false; 
	public RadioButton chk_radio;
    public ImageView imageview;
}
