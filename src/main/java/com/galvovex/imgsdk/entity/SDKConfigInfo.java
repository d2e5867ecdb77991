/*
 * Holds six configuration strings (docUser, docPassword, docBase, sysName, sysNumber and
 * docFilePath) as a serializable bean that can be filled either through the all-argument
 * constructor or through its setters.
 */
package com.galvovex.imgsdk.entity;

import java.io.Serializable;

public class SDKConfigInfo implements Serializable {

	/**
	 * Set explicitly so Java serialization does not compute one from the class shape; changing
	 * this value makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = -8346775083380259633L;

	private String docUser;

	private String docPassword;

	private String docBase;

	private String sysName;

	private String sysNumber;

	private String docFilePath;

	public SDKConfigInfo() {
		super();
	}

	/**
	 * Arguments are assigned in declared order; since all six are Strings, swapping two at a call
	 * site still compiles without error.
	 */
	public SDKConfigInfo(String docUser, String docPassword, String docBase, String sysName, String sysNumber, String docFilePath) {
		super();
		this.docUser = docUser;
		this.docPassword = docPassword;
		this.docBase = docBase;
		this.sysName = sysName;
		this.sysNumber = sysNumber;
		this.docFilePath = docFilePath;
	}

	public String getDocUser() {
		return docUser;
	}

	public void setDocUser(String docUser) {
		this.docUser = docUser;
	}

	public String getDocPassword() {
		return docPassword;
	}

	public void setDocPassword(String docPassword) {
		this.docPassword = docPassword;
	}

	public String getDocBase() {
		return docBase;
	}

	public void setDocBase(String docBase) {
		this.docBase = docBase;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getSysNumber() {
		return sysNumber;
	}

	public void setSysNumber(String sysNumber) {
		this.sysNumber = sysNumber;
	}

	public String getDocFilePath() {
		return docFilePath;
	}

	public void setDocFilePath(String docFilePath) {
		this.docFilePath = docFilePath;
	}

	/**
	 * Returns the fixed serialization constant above; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
