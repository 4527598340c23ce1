package com.igaworks.adpopcorn.cores.common;

/**
 * SDK_VERSION is a compile-time constant that other classes inline, so they must be rebuilt when
 * it changes.
 */
public class APUpdateLog {

	/** Sent to the servers as "version"; 2 is the API generation of the routes (AdPOPcorn/2). */
	public static final String SDK_VERSION = "2.0";
}
