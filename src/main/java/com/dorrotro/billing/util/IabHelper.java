/*
 * Setup must run first: its connection callback fills mService, which the inventory query, buy
 * flow and consume calls all read, and dispose clears it along with the binding. A buy spans two
 * calls: launchPurchaseFlow stores the request code and listener, and handleActivityResult takes
 * them back once, clearing the listener. The inventory query and consume each run their remote
 * calls on a new thread and post the listener call through mMainHandler. Results reach listeners
 * as an IabResult holding either the store's own code or one of the negative codes below.
 */
package com.dorrotro.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * In-app billing (version 3) through Google Play's billing service: binds to the service, checks
 * that billing is supported, lists the owned purchases, runs the buy flow through the store's buy
 * intent and consumes purchases. Each purchase must carry the store's signature (SHA1withRSA over
 * the purchase JSON) for the public key the app gives; one that does not verify is a failure.
 * Listeners are called on the main thread.
 */
public class IabHelper {
    static final String TAG = "IabHelper";

    /**
     * Intent action and package that startSetup binds with; setting the package limits the intent
     * to the store's app.
     */
    static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String STORE_PACKAGE = "com.android.vending";
    /**
     * Passed to each remote call; the item type goes to the support check, the listing and the buy
     * call, so subscriptions are never listed or bought here.
     */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";

    // The store's response codes
    static final int RESPONSE_OK = 0;
    /**
     * Also used by IabHelper itself when the bind is refused or launchPurchaseFlow runs before the
     * service has connected.
     */
    static final int RESPONSE_BILLING_UNAVAILABLE = 3;

    // IabHelper's own codes
    static final int ERROR_REMOTE = -1001;
    /**
     * Also returned by getResponseCode when the reply's code is not a number, and for a missing
     * purchase list or unreadable purchase JSON.
     */
    static final int ERROR_BAD_RESPONSE = -1002;
    /**
     * Given only by handleActivityResult, when the purchase data is absent or its signature does
     * not verify.
     */
    static final int ERROR_VERIFICATION = -1003;
    static final int ERROR_SEND_INTENT = -1004;
    /**
     * Maps the buy screen's RESULT_CANCELED; IabResult.isSuccess is false for it, as for every
     * code but 0, so a caller that wants no error on a cancel must test the code itself.
     */
    static final int ERROR_USER_CANCELLED = -1005;

    // Keys of the store's bundles and intents
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String BUY_INTENT = "BUY_INTENT";
    static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    /**
     * Parallel lists in the getPurchases reply: the signature at index i signs the purchase JSON
     * at index i. The continuation token, when present, pages to the next reply.
     */
    static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        /**
         * The purchase comes first here, unlike the purchase listener's order.
         */
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Gives the package name for each remote call and is the context that binds and unbinds.
     */
    Context mContext;
    /**
     * Base64 of the X.509 public key; verifyPurchase decodes it again on each check.
     */
    String mSignatureBase64;
    boolean mDebugLog = false;
    /**
     * Bound to the main looper whichever thread builds the helper, so results posted from the
     * worker threads run on the main thread.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only in onServiceConnected and cleared on disconnect or dispose; launchPurchaseFlow
     * checks it for null, while queryPurchases and consumeAsync use it unchecked and need setup to
     * have connected.
     */
    IInAppBillingService mService;
    /**
     * Kept so dispose can unbind; null when the bind was refused or after dispose.
     */
    ServiceConnection mServiceConn;

    // The buy flow waiting for its activity result
    int mRequestCode;
    /**
     * Non-null only while a buy flow awaits its result; it is cleared before the listener is
     * called, so that listener may start a new buy.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * Nothing is bound here; startSetup must follow before any other call.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /** Binds to the store's billing service and asks whether it supports in-app items. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // This callback runs once the system connects, and the listener is called from here, not
        // from startSetup, unless the bind is refused below.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                logDebug("Billing service connected.");
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // The store's raw code goes to the listener, so any non-zero code reads as a
                    // failure.
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(ERROR_REMOTE, "RemoteException while setting up in-app billing."));
                    return;
                }
                listener.onIabSetupFinished(new IabResult(response,
                        response == RESPONSE_OK ? "Setup successful." : "In-app billing is not supported."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // Dropping the stub makes launchPurchaseFlow answer RESPONSE_BILLING_UNAVAILABLE
                // until the service connects again.
                mService = null;
            }
        };

        Intent serviceIntent = new Intent(BIND_ACTION);
        serviceIntent.setPackage(STORE_PACKAGE);
        // bindService returns false when nothing matches; the connection is then dropped so
        // dispose does not unbind it, and the listener hears at once on the caller's thread.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /** Lists the owned purchases whose signature verifies; the listener gets them on the main thread. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // A new thread on each call, because getPurchases is a blocking remote call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                IabResult result;
                try {
                    result = queryPurchases(inventory);
                } catch (RemoteException e) {
                    result = new IabResult(ERROR_REMOTE, "RemoteException while querying owned items.");
                } catch (JSONException e) {
                    result = new IabResult(ERROR_BAD_RESPONSE, "Unreadable purchase JSON while querying owned items.");
                }
                // Copied into a final for the posted Runnable; on an error the listener still gets
                // the inventory, holding whatever purchases were added before the failure.
                final IabResult finalResult = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Pages through getPurchases: the first call passes a null token, and each reply's token goes
     * into the next call until a reply has none. For two pages: null gives token T, T gives no
     * token, and the loop ends. A non-zero code on any page returns that code, keeping the
     * purchases already added.
     */
    IabResult queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        String continuationToken = null;
        do {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
            int response = getResponseCode(owned);
            if (response != RESPONSE_OK) {
                return new IabResult(response, "Error querying owned items.");
            }
            ArrayList<String> purchases = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatures = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
            if (purchases == null || signatures == null) {
                return new IabResult(ERROR_BAD_RESPONSE, "Owned items reply lacks the purchase lists.");
            }
            for (int i = 0; i < purchases.size(); i++) {
                // A purchase whose signature fails is only logged, so the result stays successful
                // while the inventory lacks it.
                if (verifyPurchase(purchases.get(i), signatures.get(i))) {
                    inventory.addPurchase(new Purchase(purchases.get(i), signatures.get(i)));
                } else {
                    Log.w(TAG, "Owned item's signature does not verify, left out: " + purchases.get(i));
                }
            }
            // An empty token ends the loop just as a missing one does, through TextUtils.isEmpty.
            continuationToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continuationToken));
        return new IabResult(RESPONSE_OK, "Inventory refresh successful.");
    }

    /**
     * Asks the store to buy sku and starts its buy screen for requestCode; the activity must hand
     * its result to handleActivityResult, which calls the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("Buying " + sku + ", payload " + extraData);
        // Fails on the caller's thread, before any remote call, when setup has not connected.
        if (mService == null) {
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_BILLING_UNAVAILABLE, "Billing is not set up."), null);
            return;
        }
        try {
            // extraData is sent to the store as the developer payload, which Purchase later reads
            // back from the purchase JSON.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != RESPONSE_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
            // Stored before the screen starts so handleActivityResult can match its result; a
            // later launch overwrites both, and the earlier listener is then never called.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // Empty fill-in intent and zero flags, so the store's intent is sent unchanged.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (SendIntentException e) {
            // The screen never started, so the stored listener is cleared and a later result with
            // this code is refused.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(ERROR_SEND_INTENT, "Failed to send the buy intent."), null);
        } catch (RemoteException e) {
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(ERROR_REMOTE, "RemoteException while starting the buy flow."), null);
        }
    }

    /**
     * Takes the buy screen's result. Returns false when the result is not the buy flow's
     * (another request code, or no buy flow waiting).
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Both tests are needed: the code alone could match another screen's result, and a null
        // listener means no flow is waiting, because it already ended or was disposed.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any callback, so each buy flow reports once, even if the listener throws
        // or starts another buy.
        mPurchaseListener = null;

        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(ERROR_USER_CANCELLED, "User cancelled."), null);
            return true;
        }
        // Any result code other than OK or CANCELED, and an OK that carries no data, both end as
        // ERROR_BAD_RESPONSE.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(ERROR_BAD_RESPONSE, "Unknown buy result " + resultCode + "."), null);
            return true;
        }
        // Extras without RESPONSE_CODE count as success, through getResponseCode.
        int response = getResponseCode(data.getExtras());
        if (response != RESPONSE_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
            return true;
        }
        String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(INAPP_DATA_SIGNATURE);
        // A null signature also fails here, because verifyPurchase returns false for it.
        if (purchaseData == null || !verifyPurchase(purchaseData, signature)) {
            listener.onIabPurchaseFinished(new IabResult(ERROR_VERIFICATION, "Signature verification failed."), null);
            return true;
        }
        Purchase purchase;
        try {
            purchase = new Purchase(purchaseData, signature);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(ERROR_BAD_RESPONSE, "Unreadable purchase JSON."), null);
            return true;
        }
        listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success."), purchase);
        return true;
    }

    /** Consumes the purchase at the store so it can be bought again; the listener is called on the main thread. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // Uses the token read from the purchase JSON; JSON without purchaseToken
                    // leaves an empty token.
                    int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
                    // The store's code passes through, so a non-zero code gives a failure result
                    // with the "Error consuming" message.
                    result = new IabResult(response, (response == RESPONSE_OK ? "Consumed " : "Error consuming ") + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(ERROR_REMOTE, "RemoteException while consuming " + purchase.getSku());
                }
                final IabResult finalResult = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    /** Unbinds from the billing service. */
    public void dispose() {
        logDebug("Disposing.");
        // Unbinds only when a bind was made; a second dispose finds the connection null and
        // unbinds nothing.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        // With the listener gone, handleActivityResult refuses a buy result that arrives after
        // disposal.
        mPurchaseListener = null;
    }

    // The store's response code in a reply; some store versions send it as a long, and a reply
    // without one is a success.
    static int getResponseCode(Bundle bundle) {
        // Examples: RESPONSE_CODE stored as Long 7 gives 7, a missing key or a null bundle gives
        // 0, and a String value gives ERROR_BAD_RESPONSE.
        Object code = bundle == null ? null : bundle.get(RESPONSE_CODE);
        if (code == null) {
            return RESPONSE_OK;
        }
        if (code instanceof Number) {
            return ((Number) code).intValue();
        }
        return ERROR_BAD_RESPONSE;
    }

    // True when signature is the store's SHA1withRSA signature of signedData for the app's public key.
    // An unreadable key or signature verifies nothing.
    boolean verifyPurchase(String signedData, String signature) {
        if (signature == null) {
            return false;
        }
        try {
            // The key is parsed again on each call; a key that is not valid Base64 throws
            // IllegalArgumentException and a malformed key throws a GeneralSecurityException, and
            // both are caught below as a failed check.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            // The signature covers the exact UTF-8 bytes of the JSON text, so the text must arrive
            // as the store sent it, not re-serialized.
            check.update(signedData.getBytes(StandardCharsets.UTF_8));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.w(TAG, "Signature check failed: " + e);
            return false;
        }
    }

    void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
