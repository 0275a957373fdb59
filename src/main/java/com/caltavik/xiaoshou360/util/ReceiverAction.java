/*
 * Holds the string names of broadcast intent actions, so code that sends a broadcast and code that
 * registers a receiver for it match on the same text. The constants cover login checks, work
 * reports, announcements, approvals and the add and edit events for accounts, contacts, sales
 * orders and other records.
 */
package com.caltavik.xiaoshou360.util;

public class ReceiverAction {
	/**
	 * These are compile-time constants, so Java copies their text into the classes that use them.
	 * After a value changes, every user must be rebuilt. A receiver whose filter holds different
	 * text is simply never called, and nothing fails at compile time.
	 */
	public static final String CHECK_LOGIN_ACTION = "com.caltavik.xiaoshou360.action.CheckLogin";
	public static final String LOGIN_ERROR_ACTION = "com.caltavik.xiaoshou360.action.LoginError";
	public static final String PRASE_WORK_REPORT_ACTION = "com.caltavik.xiaoshou360.action.ParseWorkReport";// 加载最新数据广播
	public static final String PRASE_WORK_REPORT_ACTION1 = "com.caltavik.xiaoshou360.action.ParseWorkReport1";// 加载更多数据广播
	/** 用户回退处理，清除检测到的数量 */
	public static final String BACK_WORK_REPORT_ACTION = "com.caltavik.xiaoshou360.action.BackWorkReport";
	public static final String BACK_WORK_REPORT_ACTION1 = "com.caltavik.xiaoshou360.action.BackWorkReport1";
	/**
	 * Add and Edit actions are separate strings. A receiver that must react to both creating and
	 * editing a record has to register both.
	 */
	public static final String ADD_WORK_REPORT_ACTION = "com.caltavik.xiaoshou360.action.AddWorkReport";
	public static final String SEL_ACCOUNT_ACTION = "com.caltavik.xiaoshou360.action.SelAccount";
	public static final String ADD_CONTACTS_ACTION = "com.caltavik.xiaoshou360.action.AddContacts";
	public static final String EDIT_CONTACTS_ACTION = "com.caltavik.xiaoshou360.action.EditContacts";
	public static final String ADD_SO_ACTION = "com.caltavik.xiaoshou360.action.AddSaleOrder";
	public static final String EDIT_SO_ACTION = "com.caltavik.xiaoshou360.action.EditSaleOrder";
	public static final String ADD_CR_ACTION = "com.caltavik.xiaoshou360.action.AddCr";
	public static final String EDIT_CR_ACTION = "com.caltavik.xiaoshou360.action.EditCr";
	public static final String ADD_POTENTIALS_ACTION = "com.caltavik.xiaoshou360.action.AddPotentials";
	public static final String EDIT_POTENTIALS_ACTION = "com.caltavik.xiaoshou360.action.EditPotentials";
	public static final String ADD_ACCOUNTS_ACTION = "com.caltavik.xiaoshou360.action.AddAccounts";
	public static final String EDIT_ACCOUNTS_ACTION = "com.caltavik.xiaoshou360.action.EditAccounts";
	/**
	 * 工作报告审批
	 */
	public static final String OPER_APPROVE_ACTION = "com.caltavik.xiaoshou360.action.OperApprove";
	/**
	 * 新增公告，修改公告广播
	 */
	public static final String ADD_ANNO_ACTION = "com.caltavik.xiaoshou360.action.AddAnno";
	public static final String EDIT_ANNO_ACTION = "com.caltavik.xiaoshou360.action.EditAnno";

}
