/*
 * Lazily builds one shared Gson; synchronized, so concurrent first calls create only one.
 */
package com.caltavik.framework.util;

import com.google.gson.Gson;

/**
 * 全局共用的Gson实例
 */
public class GsonUtil {
	private static Gson mGson;

	public static synchronized Gson getGson() {
		if (mGson == null) {
			mGson = new Gson();
		}
		return mGson;
	}
}
