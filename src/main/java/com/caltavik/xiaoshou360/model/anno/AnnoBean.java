/*
 * Has only serialVersionUID; being Serializable lets it travel as an Intent extra.
 */
package com.caltavik.xiaoshou360.model.anno;

import java.io.Serializable;

/**
 * 公告，随新增、修改公告的广播传递
 */
public class AnnoBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
