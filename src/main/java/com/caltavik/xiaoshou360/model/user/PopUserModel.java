/*
 * Response wrapper whose result holds a list of PopUserBean entries, alongside whatever
 * BasicDataModel supplies.
 */
package com.caltavik.xiaoshou360.model.user;

import com.caltavik.xiaoshou360.model.BasicDataModel;

import java.util.ArrayList;

public class PopUserModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public PopUserInfo result;
	
	public static class PopUserInfo{
		public ArrayList<PopUserBean> list;

	}
}
