// Stand-in for the ad service's client, which this project does not hold: see README.
package com.ralnevio.exception;

public class PBException extends Exception {

	private final int errorCode;

	public PBException(int code, String msg) {
		super(msg);
		errorCode = code;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
