package com.galvovex.imgsdk.exception;

/**
 * Checked exception thrown by every ImageSDK call. The code, when given, is one of the values in
 * ErrorCode (for example "00505"), so callers can tell failures apart by getCode().
 */
public class SDKException extends Exception {

	private static final long serialVersionUID = 1L;

	private String code;

	public SDKException(String message) {
		super(message);
	}

	public SDKException(String message, Throwable cause) {
		super(message, cause);
	}

	public SDKException(String message, String code) {
		super(message);
		this.code = code;
	}

	public SDKException(String message, String code, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
