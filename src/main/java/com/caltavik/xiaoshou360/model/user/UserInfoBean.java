/*
 * Keeps id as a boxed Integer, so getId() can return null where an int field would give 0.
 */
package com.caltavik.xiaoshou360.model.user;

import java.io.Serializable;

/**
 * 登录用户信息，序列化后以"user_info"保存在Store中
 */
public class UserInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String user_name;

	public Integer getId() {
		return id;
	}

	public String getUser_name() {
		return user_name;
	}
}
