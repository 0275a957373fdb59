/*
 * Replaces the download step: it shows a converting spinner and starts ConvertOfficeToPDF with the
 * inherited handler, which opens whatever local path it receives.
 */
package com.caltavik.xiaoshou360.ac;

import com.caltavik.xiaoshou360.util.ConvertOfficeToPDF;

/**
 * Office附件和PDF：由服务器转为PDF并下载到本地后，交给手机上的PDF阅读程序打开。
 * 读取 "fileid" 和 "file_serverpath" 两个参数。
 */
public class pdfPreview extends normalAttachmentPreview {

	@Override
	protected void fetch(String fileid, String file_serverpath) {
		pDialog.setMessage("文件转换中......");
		pDialog.show();
		new ConvertOfficeToPDF(handler, this, fileid, file_serverpath).start();
	}
}
