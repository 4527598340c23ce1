package com.igaworks.adpopcorn.activity;

import android.app.Activity;

/**
 * The native bridge page, which the popicon, event view and banner openings start for badge types
 * 1, 2, 4, 5, 6, 7 and 9 (extras rewardItem, campaignKey, auth, bridgeConstructor, badgeType, ...).
 * The app's offerwall does not reach it; its screen comes with the rest of the SDK. Until then it
 * is only the class its openers name.
 */
public class ApBridgeActivity_NT extends Activity {
}
