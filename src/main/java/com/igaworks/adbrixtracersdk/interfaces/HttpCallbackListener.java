package com.igaworks.adbrixtracersdk.interfaces;

/**
 * Receives the parsed reply of a request, or null when the reply could not be read.
 */
public interface HttpCallbackListener<T> {
	/**
	 * Implementations must handle a null result.
	 */
	void callback(T result);
}
