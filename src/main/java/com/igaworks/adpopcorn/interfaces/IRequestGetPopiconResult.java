/*
 * Result of a popicon request: success flag, numeric code and message.
 */
package com.igaworks.adpopcorn.interfaces;

public interface IRequestGetPopiconResult {
	public boolean isSuccess();
	
	public int getCode();

	public String getMessage();
}
