/*
 * Result of a popicon request, read through the IRequestGetPopiconResult interface: the
 * constructor sets the success flag, message and code, and no method changes them afterwards.
 */
package com.igaworks.adpopcorn.cores.popicon;

import com.igaworks.adpopcorn.interfaces.IRequestGetPopiconResult;

public class APGetPopiconResult implements IRequestGetPopiconResult {

	private boolean isSuccess;
	private String message;
	private int code;

	public APGetPopiconResult(boolean isSuccess, String message, int code) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.code = code;
	}

	@Override
	public boolean isSuccess() {
		return isSuccess;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
