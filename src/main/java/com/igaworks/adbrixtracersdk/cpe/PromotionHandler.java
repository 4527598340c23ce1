package com.igaworks.adbrixtracersdk.cpe;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the promotions of the current session.
 */
public class PromotionHandler {
	/** Campaign keys of the promotions to show next in this session; a new session clears it. */
	public static List<Integer> nextCampaigns = new ArrayList<Integer>();
	/** The activity ADBrixManager.showAD was last given, to open promotion dialogs from. */
	public static Activity dialogOpenner;
}
