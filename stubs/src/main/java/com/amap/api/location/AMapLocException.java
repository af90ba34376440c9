/*
 * Stands in for AMapLocException (com.amap.api.location.core) of the old AMap (Gaode) location
 * SDK (not to be had here; the app never names the class, so it sits beside AMapLocation): the
 * result code of a fix, 0 when the fix is good.
 */
package com.amap.api.location;

public class AMapLocException extends Exception {

	private static final long serialVersionUID = 1L;

	/** No fix could be had (no location provider, or none answered in time). */
	public static final int ERROR_CODE_FAILURE_LOCATION = 33;

	private final int errorCode;

	public AMapLocException() {
		this(0, "success");
	}

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
