/*
 * Serializable holder of three strings and two Integer fields, each read and written through plain
 * accessors that do no checks.
 */
package com.caltavik.xiaoshou360.model.user;

import java.io.Serializable;

public class PopUserBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String lastname;
	private String curid;
	private String fpy;
	/**
	 * Starts at 1 on every new instance; the setter can replace it, null included.
	 */
	private Integer pos = 1;
	
	
	
	public Integer getSelVal() {
		return selVal;
	}
	public void setSelVal(Integer selVal) {
		this.selVal = selVal;
	}
	/**
	 * Starts at -1; this initializer still runs at construction even though it sits below its
	 * accessors.
	 */
	private Integer selVal = -1;

	public Integer getPos() {
		return pos;
	}
	public void setPos(Integer pos) {
		this.pos = pos;
	}
	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public String getCurid() {
		return curid;
	}
	public void setCurid(String curid) {
		this.curid = curid;
	}
	public String getFpy() {
		return fpy;
	}
	public void setFpy(String fpy) {
		this.fpy = fpy;
	}
}
