/*
 * Checked exception that carries a message and an integer error code, which callers read back with
 * GetErrorCode.
 */
package com.igaworks.adpopcorn.cores.exception;

public class APGetPopiconException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	private int errorCode;
	
	public int GetErrorCode() {
		
		return errorCode;
	}
	
	public APGetPopiconException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}
	
	
}
