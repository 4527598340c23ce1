/*
 * Tests IabHelper against StandInStore, which is bound in place of the store's billing service.
 * setUp routes the billing bind intent to a StandInStore and builds a plain Activity to host the
 * buy flow. startHelper runs setup and waits for success, queryInventory waits for the async
 * inventory, and launchBuy starts a buy and keeps its result. Purchases are signed with a freshly
 * generated RSA pair, so each test chooses whether the helper's key verifies them. A purchase
 * signed with another key is left out of the inventory or fails a buy, while a matching key yields
 * a purchase that consumes once and then fails.
 */
package com.dorrotro.billing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.dorrotro.FLOWERCHEFJP.GameDataConstants;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInBuyActivity;
import standin.StandInStore;

/** Drives IabHelper as FlowerChefJP does: setup, inventory, consume, and the buy flow with request code 10001. */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
    /**
     * Passed to launchPurchaseFlow; handleActivityResult claims only results that carry this code.
     */
    private static final int RC_REQUEST = 10001;
    /**
     * Used both in the signed purchase JSON and in the inventory lookups, so the two must agree.
     */
    private static final String SKU = "flowerchefjp.item.1";

    private Application app;
    /**
     * Shared with the tests, which place owned purchases in it through own before querying.
     */
    private StandInStore store;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The device's part: the store's bind intent reaches the stand-in store.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        store = Robolectric.setupService(StandInStore.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, StandInStore.class), store.onBind(bind));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls up to 500 times, about five seconds in all, idling the main looper so posted callbacks
     * run. It sleeps between rounds because callbacks may come from another thread, and it fails
     * with "no callback" if the reference is still null.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ref.get() == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull("no callback", ref.get());
        return ref.get();
    }

    /**
     * key is the base64 public key the helper verifies purchase signatures with.
     */
    private IabHelper startHelper(String key) throws InterruptedException {
        IabHelper helper = new IabHelper(activity, key);
        helper.enableDebugLogging(true);
        final AtomicReference<IabResult> setup = new AtomicReference<>();
        // The setup result is stored as soon as the listener fires; await then waits for it.
        helper.startSetup(setup::set);
        assertTrue(await(setup).toString(), setup.get().isSuccess());
        return helper;
    }

    private static Inventory queryInventory(IabHelper helper) throws InterruptedException {
        final AtomicReference<Inventory> inventory = new AtomicReference<>();
        // The listener asserts success inside the callback, so a failed query fails the test.
        helper.queryInventoryAsync((result, inv) -> {
            assertTrue(result.toString(), result.isSuccess());
            inventory.set(inv);
        });
        return await(inventory);
    }

    // FlowerChefJP.purchaseItem's call; a failed buy carries no purchase.
    private AtomicReference<IabResult> launchBuy(IabHelper helper) {
        final AtomicReference<IabResult> bought = new AtomicReference<>();
        // "1000" is the developer payload, the same value signedPurchase writes into its JSON.
        helper.launchPurchaseFlow(activity, SKU, RC_REQUEST, (result, purchase) -> {
            // Every buy in these tests fails, so the listener must never get a purchase.
            assertNull(purchase);
            bought.set(result);
        }, "1000");
        return bought;
    }

    /**
     * Returns the purchase JSON and its Base64 signature, in that order.
     */
    private static String[] signedPurchase(KeyPair keys, String token) throws Exception {
        String json = "{\"orderId\":\"GPA.0001\",\"packageName\":\"com.dorrotro.FLOWERCHEFJP\",\"productId\":\"" + SKU
                + "\",\"purchaseTime\":1,\"purchaseState\":0,\"developerPayload\":\"1000\",\"purchaseToken\":\"" + token + "\"}";
        // SHA1withRSA over the UTF-8 bytes of the JSON; NO_WRAP keeps line breaks out of the
        // signature string.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        return new String[] { json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP) };
    }

    private static KeyPair testKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Each call makes a new 1024-bit pair, so its signatures never match GameDataConstants'
        // key.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    @Test
    public void setupSucceedsAndTheInventoryIsEmpty() throws Exception {
        IabHelper helper = startHelper(GameDataConstants.BASE64_PUBLIC_KEY);

        // A fresh store owns nothing, so the SKU has no purchase.
        assertNull(queryInventory(helper).getPurchase(SKU));
        helper.dispose();
    }

    @Test
    public void aBuyTheStoreCancelsGivesMinus1005() throws Exception {
        IabHelper helper = startHelper(GameDataConstants.BASE64_PUBLIC_KEY);
        AtomicReference<IabResult> bought = launchBuy(helper);

        // The helper starts the buy through an intent sender, and the shadow records it with the
        // request code used.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(RC_REQUEST, request.requestCode);
        Intent buyScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(StandInBuyActivity.class.getName(), buyScreen.getComponent().getClassName());
        // The buy screen finishes during setup, having set the result that is delivered below.
        Activity screen = Robolectric.buildActivity(StandInBuyActivity.class, buyScreen).setup().get();
        assertTrue(screen.isFinishing());

        // Another request's result (FlowerChefJP's photo pick uses 1) is not the helper's.
        assertFalse(helper.handleActivityResult(1, Activity.RESULT_OK, new Intent()));
        // The code matches, so the helper claims this result and reports to the buy listener.
        assertTrue(helper.handleActivityResult(request.requestCode, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent()));
        // The cancelled buy surfaces as response -1005 and counts as a failure.
        assertEquals(-1005, bought.get().getResponse());
        assertTrue(bought.get().isFailure());
    }

    @Test
    public void anOwnedPurchaseSignedWithAnotherKeyIsLeftOut() throws Exception {
        String[] purchase = signedPurchase(testKeys(), "token-1");
        store.own(purchase[0], purchase[1]);

        // The game's key does not verify the test key's signature, so the owned purchase is left
        // out of the inventory.
        assertNull(queryInventory(startHelper(GameDataConstants.BASE64_PUBLIC_KEY)).getPurchase(SKU));
        // FlowerChefJP's placeholder key is unreadable: nothing verifies, nothing crashes.
        assertNull(queryInventory(startHelper("YOUR_BASE64_ENCODED_PUBLIC_KEY")).getPurchase(SKU));
    }

    @Test
    public void aPaidBuyResultSignedWithAnotherKeyFails() throws Exception {
        IabHelper helper = startHelper(GameDataConstants.BASE64_PUBLIC_KEY);
        AtomicReference<IabResult> bought = launchBuy(helper);
        String[] purchase = signedPurchase(testKeys(), "token-2");
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase[0]).putExtra("INAPP_DATA_SIGNATURE", purchase[1]);

        // The helper claims the result because the code matches, but the signature check fails.
        assertTrue(helper.handleActivityResult(RC_REQUEST, Activity.RESULT_OK, paid));
        assertTrue(bought.get().isFailure());
        assertEquals(IabHelper.ERROR_VERIFICATION, bought.get().getResponse());
    }

    @Test
    public void aVerifiedOwnedPurchaseIsConsumedOnce() throws Exception {
        KeyPair keys = testKeys();
        String[] owned = signedPurchase(keys, "token-3");
        store.own(owned[0], owned[1]);
        // The helper is keyed with the test pair's own public key, encoded and Base64'd without
        // wraps, so its signatures verify.
        IabHelper helper = startHelper(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        Purchase purchase = queryInventory(helper).getPurchase(SKU);
        // The signature and payload survive the round trip through the store and the inventory.
        assertEquals(owned[1], purchase.getSignature());
        assertEquals("1000", purchase.getDeveloperPayload());

        final AtomicReference<IabResult> consumed = new AtomicReference<>();
        helper.consumeAsync(purchase, (p, result) -> consumed.set(result));
        assertTrue(await(consumed).toString(), consumed.get().isSuccess());
        // Once consumed, the SKU no longer appears in the inventory.
        assertNull(queryInventory(helper).getPurchase(SKU));

        // Cleared so that await waits for the second callback rather than returning the first
        // result.
        consumed.set(null);
        helper.consumeAsync(purchase, (p, result) -> consumed.set(result));
        // Consuming the same purchase again fails, since the store no longer owns it.
        assertTrue(await(consumed).isFailure());
    }
}
