/*
 * Exposes a debug-logging flag that is false and never changed here.
 */
package com.caltavik.framework.util;

/**
 * 调试信息开关，发布版关闭
 */
public class LoggerHelper {
	private static boolean mLogAble = false;

	public static boolean getLogAble() {
		return mLogAble;
	}
}
