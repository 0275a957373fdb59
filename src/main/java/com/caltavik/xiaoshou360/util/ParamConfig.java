/*
 * Two string constants: a search filter key and the "yes" flag value.
 */
package com.caltavik.xiaoshou360.util;

public class ParamConfig {
	 public static final String SmOwner_Search_Me = "SmOwner_Search_Me";// 查我相关
     public static final String YES = "yes";
}
