/*
 * Stand-in for Google Play's billing service (the store app's IInAppBillingService, which apps bind
 * with the intent com.android.vending.billing.InAppBillingService.BIND); the store can't be had here.
 * It answers as a store where nothing has been paid: billing is supported, nothing is owned, a buy
 * opens StandInBuyActivity, which comes back cancelled, and consuming a token it does not hold fails.
 * Only own(...), a test's own call, adds an owned purchase: its JSON and signature as a store hands
 * them over.
 */
package standin;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInStore extends Service {
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    static final int RESPONSE_ITEM_NOT_OWNED = 8;

    /** Owned purchases, each {sku, json, signature, token}. */
    private final ArrayList<String[]> owned = new ArrayList<>();

    public synchronized void own(String json, String signature) throws JSONException {
        JSONObject purchase = new JSONObject(json);
        owned.add(new String[] { purchase.getString("productId"), json, signature,
                purchase.getString("purchaseToken") });
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Only "inapp" counts as supported here, unlike the Play store, which also answers OK
            // for "subs".
            return apiVersion >= 3 && "inapp".equals(type) ? RESPONSE_OK : RESPONSE_BILLING_UNAVAILABLE;
        }

        // The sku, type and payload are ignored and the answer is always OK, unlike the Play
        // store, which refuses an unknown or already owned item.
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            Intent buy = new Intent(StandInStore.this, StandInBuyActivity.class);
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", RESPONSE_OK);
            reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(StandInStore.this, 0, buy,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return reply;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (StandInStore.this) {
                for (String[] purchase : owned) {
                    skus.add(purchase[0]);
                    data.add(purchase[1]);
                    signatures.add(purchase[2]);
                }
            }
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", RESPONSE_OK);
            reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return reply;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (StandInStore.this) {
                for (Iterator<String[]> it = owned.iterator(); it.hasNext();) {
                    if (it.next()[3].equals(purchaseToken)) {
                        it.remove();
                        return RESPONSE_OK;
                    }
                }
            }
            return RESPONSE_ITEM_NOT_OWNED;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
