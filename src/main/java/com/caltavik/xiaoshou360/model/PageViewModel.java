/*
 * Holds page and total as public ints for paged list data.
 */
package com.caltavik.xiaoshou360.model;

/**
 * 分页列表数据的公共部分：当前页和总记录数
 */
public class PageViewModel {
	public int page;
	public int total;
}
