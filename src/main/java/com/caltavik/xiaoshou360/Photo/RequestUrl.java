package com.caltavik.xiaoshou360.Photo;

/**
 * 附件上传地址，AsynUpload 每次上传前按当前模块填好，uploadAttachment 读取
 */
public class RequestUrl {
	public static String upload = "";
}
