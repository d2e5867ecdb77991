package com.galvovex.imgsdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Result of the two uploads: the success flag, the error message, the trade's uuid and tradeNo,
 * and one Image per stored page with its imageId and RObjectId.
 */
public class SDKResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success = false;

	private String errorMsg;

	private String uuid;

	private String tradeNo;

	private List<Image> objIds;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public List<Image> getObjIds() {
		return objIds;
	}

	public void setObjIds(List<Image> objIds) {
		this.objIds = objIds;
	}
}
