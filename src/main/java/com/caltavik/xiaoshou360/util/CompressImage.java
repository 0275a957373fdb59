/*
 * Makes smaller bitmaps from image files or bitmaps by sample size, and makes JPEG streams for
 * upload. createInputStream decodes the file through createThumbnail(String, int) and re-encodes
 * it in memory at quality 90. The Bitmap overload encodes the bitmap to JPEG and decodes it again
 * with the given sample size.
 */
package com.caltavik.xiaoshou360.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class CompressImage {
	/**
	 * 读取图片并压缩为JPEG，返回压缩后数据的输入流
	 */
	public static InputStream createInputStream(String pathname, int inSampleSize) {

		Bitmap bitmap = createThumbnail(pathname, inSampleSize);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

		return new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据存放到ByteArrayInputStream中
	}

	public static Bitmap createThumbnail(Bitmap bitmap, int inSampleSize) {
		if (bitmap == null) {
			return null;
		}

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		// Sizes are whole KB from integer division: 717,824 bytes (701 KB) triggers the second
		// encode, while 716,800 bytes (700 KB) does not.
		if (os.toByteArray().length / 1024 > 700) {// 判断如果图片大于700K,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			os.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);// 以90的质量重新压缩，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream inStream = new ByteArrayInputStream(os.toByteArray());

		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bitmap2 = BitmapFactory.decodeStream(inStream, null, newOpts);// 此时返回bm为空

		newOpts.inDither = false;
		// A sample size of 2 halves both width and height, which leaves a quarter of the pixels.
		newOpts.inSampleSize = inSampleSize;
		newOpts.inJustDecodeBounds = false;
		// A new stream over the same bytes is needed because the bounds pass has already read the
		// first one.
		ByteArrayInputStream inStream2 = new ByteArrayInputStream(os.toByteArray());
		bitmap2 = BitmapFactory.decodeStream(inStream2, null, newOpts);
		return bitmap2;
	}

	public static Bitmap createThumbnail(String path, int inSampleSize) {
		Bitmap bitmap;
		File file = new File(path);
		long size = file.length() / 1024;
		// For example, an 800 KB photo is decoded at full resolution and inSampleSize is ignored.
		if (size < 1 * 1024) {// 小于1M的图片不进行压缩
			bitmap = BitmapFactory.decodeFile(path);
		} else {

			/**
			 * 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
			 */
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Because inJustDecodeBounds is true, this first decode fills only the size fields of
			// options and returns no bitmap.
			options.inSampleSize = inSampleSize;

			BitmapFactory.decodeFile(path, options);

			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeFile(path, options);
		}

		return bitmap;
	}
}
