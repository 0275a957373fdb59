package com.caltavik.xiaoshou360.model.comm;

/**
 * 列表附带的其它信息
 */
public class OtherBean {
}
