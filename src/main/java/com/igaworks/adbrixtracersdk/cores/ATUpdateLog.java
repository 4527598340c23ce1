package com.igaworks.adbrixtracersdk.cores;

/**
 * Version of this tracer, written to the log when the tracer is created and sent with its
 * requests.
 */
public class ATUpdateLog {
	/**
	 * Sent as "version" in every user parameter set, so changing it changes every payload.
	 */
	public static final String VERSION = "1.0.0";
}
