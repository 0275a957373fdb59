/*
 * Response wrapper whose result carries a UserInfoBean, an app name string and a list of
 * IndexModuleBean entries; all public fields start null.
 */
package com.caltavik.xiaoshou360.model.user;

import com.caltavik.xiaoshou360.model.BasicDataModel;
import com.caltavik.xiaoshou360.model.index.IndexModuleBean;

import java.util.ArrayList;

public class UserInfoModel extends BasicDataModel  {
	private static final long serialVersionUID = 1L;
	
	public LoginInfo result;
	
	public static class LoginInfo{
		public UserInfoBean userinfo;
		public String appname;
		public ArrayList<IndexModuleBean> list;
	}
}
