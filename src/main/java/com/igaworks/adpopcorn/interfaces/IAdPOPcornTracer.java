package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornTracer {

	/**
	 * @category Trace Call
	 * @return void
	 */
	public void connect();

	/**
	 * @category Trace on/off
	 * @return void
	 */
	public void setLog(boolean is_log);

	/**
	 * AdPOPcornTracer null-checks the listener, so passing null turns off result callbacks.
	 */
	public void setEventListener(IAdPOPcornTracerListener callback);
}
