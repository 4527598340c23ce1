/*
 * Dialog button listener that moves the shared APNotificationManager queue forward by one message
 * for each click.
 */
package com.igaworks.adpopcorn.cores.notification;

import android.content.Context;
import android.content.DialogInterface;

class APNotificationDismissListener implements DialogInterface.OnClickListener {

    final APNotificationManager manager;

    private final Context context;

    APNotificationDismissListener(APNotificationManager manager, Context c) {
        this.manager = manager;
        this.context = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        // ReadNotification must run first: it removes the head, so the following ShowNotification
        // peeks at the next message and not the same one.
        manager.ReadNotification();
        manager.ShowNotification(context);
    }

}
