package com.caltavik.xiaoshou360.model.comm;

/**
 * 列表的筛选选项
 */
public class OptionBean {
}
