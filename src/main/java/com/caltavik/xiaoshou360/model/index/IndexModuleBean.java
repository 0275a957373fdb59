/*
 * Declares only serialVersionUID; being Serializable lets it be passed between components.
 */
package com.caltavik.xiaoshou360.model.index;

import java.io.Serializable;

/**
 * 首页模块：模块名及其显示名称
 */
public class IndexModuleBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
