/*
 * Holds the code and msg that LoginActivity and CheckLoginService check in server replies.
 */
package com.caltavik.xiaoshou360.model;

import java.io.Serializable;

/**
 * 服务器返回数据的公共部分：code为-1时表示失败，msg为提示信息
 */
public class BasicDataModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;
	public String msg;
}
