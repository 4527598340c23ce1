/*
 * Stand-in for Google's GCM client library (not served here): the receiver of GCM's broadcasts,
 * which hands each one on to the app's <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        // No wake lock is held, unlike the library's receiver.
        context.startService(intent);
    }
}
