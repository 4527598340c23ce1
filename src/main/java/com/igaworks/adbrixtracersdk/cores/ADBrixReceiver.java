package com.igaworks.adbrixtracersdk.cores;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;

/**
 * The receiver ADBrixManager.checkReceiver looks for: it takes the store's install-referrer
 * broadcast (com.android.vending.INSTALL_REFERRER, declared in the manifest) and hands it on to
 * ADBrixManager.onReceiveReferral, which makes the referral call while the user has no referral key.
 */
public class ADBrixReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the context is passed on; the intent's extras are not read here.
		ADBrixManager.onReceiveReferral(context);
	}
}
