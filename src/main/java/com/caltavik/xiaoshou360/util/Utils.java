/*
 * String, size and date helpers, plus two readers of MyBaseApplication.urladdress, the address
 * that LoginActivity sets after login.
 */
package com.caltavik.xiaoshou360.util;

import android.net.Uri;

import com.caltavik.xiaoshou360.MyBaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	/**
	 * null 或只有空白时为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 文件大小转为易读的文字，如 512B、1.50KB、2.00MB、1.00GB
	 */
	public static String FormetFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// For example, 1536 bytes gives 1536 / 1024.0 = 1.5, printed as "1.50KB", while 1023
			// stays "1023B".
			return String.format(Locale.US, "%.2fKB", size / 1024.0);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / 1048576.0);
		}
		return String.format(Locale.US, "%.2fGB", size / 1073741824.0);
	}

	/**
	 * 把 Date.toString() 的文字(如 "Tue Jan 02 10:30:00 CST 2024")转为 "2024-01-02 10:30"，
	 * 后跟两个空格，列表中直接接文件大小
	 */
	public static String getFileDateTime(String strDate) {
		try {
			Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",
					Locale.US).parse(strDate);
			return dateToString(date, "yyyy-MM-dd HH:mm") + "  ";
		} catch (ParseException e) {
			// Any text not in the Date.toString() form gives an empty string.
			return "";
		}
	}

	public static String dateToString(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * 附件下载的服务器根地址：urladdress 中 mobileindex.php 之前(含最后一个"/")的部分，
	 * 如 http://crm.example.com/crm/mobileindex.php? 得 http://crm.example.com/crm/
	 */
	public static String getServerDownLoadAttachmentUrl() {
		String url = MyBaseApplication.urladdress;
		int end = url.indexOf("mobileindex.php");
		// Without "mobileindex.php", end is -1, lastIndexOf returns -1 and the result is empty.
		return url.substring(0, url.lastIndexOf("/", end) + 1);
	}

	/**
	 * 服务器地址是域名时为 true，是 IPv4/IPv6 地址时为 false
	 */
	public static boolean isDNSserver() {
		String host = Uri.parse(MyBaseApplication.urladdress).getHost();
		// Four dot-separated groups of one to three digits count as IPv4, and any colon in the
		// host is taken as IPv6. urladdress must have a host.
		return !(host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || host.contains(":"));
	}
}
