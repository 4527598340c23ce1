/*
 * Receives a tracer connection outcome: success flag, message and result code.
 */
package com.igaworks.adpopcorn.interfaces;

/**
 * Callback Interface
 * 
 */
public interface IAdPOPcornTracerListener {

	public void TracerConnectResult(boolean result, String message,
			int result_code);
}
