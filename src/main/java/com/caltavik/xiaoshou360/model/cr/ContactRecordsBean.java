/*
 * Has only serialVersionUID; being Serializable lets it travel as an Intent extra.
 */
package com.caltavik.xiaoshou360.model.cr;

import java.io.Serializable;

/**
 * 联系记录，随新增、修改联系记录的广播传递
 */
public class ContactRecordsBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
