/*
 * Module name constants. WORK_HOME's value "Home" is the same module name that AsynUpload and
 * ConvertOfficeToPDF send in their module= parameter.
 */
package com.caltavik.xiaoshou360.util;

public class ModuleConfig {
	public static final String SINGIN = "Singin";
	public static final String WORK_HOME = "Home";
	public static final String WORK_POTENTIALS = "Potentials";
	public static final String ACCOUNTS = "Accounts";
	public static final String CONTACTS = "Contacts";
	public static final String ANNOUNCEMENT = "PublicAnnouncement";
	public static final String REPORTLOG = "WorkReport";
	public static final String APPROVE = "Approve";
	public static final String HELP_DESK = "HelpDesk";
	public static final String SALESORDER = "SalesOrder";
	public static final String CONTACTRECORDS = "ContactRecords";
	public static final String PHOTOGRAPH = "PhotoGraph";
	public static final String COMM = "other";

}
