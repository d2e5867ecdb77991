package com.galvovex.imgsdk.entity;

import java.io.Serializable;

/**
 * Result of every call that is not an upload: the success flag, the service's message, a code
 * from ErrorCode, and the trade with its images.
 */
public class DownloadResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The accessors are spelled isSussess and setSussess; every caller uses that spelling.
	 */
	private boolean sussess = false;

	private String resultMessage;

	private String code;

	private ResultDocType resultDocType;

	public boolean isSussess() {
		return sussess;
	}

	public void setSussess(boolean sussess) {
		this.sussess = sussess;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ResultDocType getResultDocType() {
		return resultDocType;
	}

	public void setResultDocType(ResultDocType resultDocType) {
		this.resultDocType = resultDocType;
	}
}
