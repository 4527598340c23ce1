/*
 * Process-wide counters; each getter returns the current value and then increments it, giving 0,
 * 1, 2 from a fresh start.
 */
package com.igaworks.adpopcorn.cores.common;

public class APCampaignSequence {
	
	public static int SEQUENCE = 0;
	public static int LIST_SEQUENCE = 0;
	public static int STATUS_VERSION = 0;
	
	public static int GetSeq()
	{
		return SEQUENCE++;
	}
	
	public static int GetListSeq()
	{
		return LIST_SEQUENCE++;
	}

}
