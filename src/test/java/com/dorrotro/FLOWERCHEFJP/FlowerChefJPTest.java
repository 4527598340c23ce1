/*
 * Robolectric tests of the FlowerChefJP activity as the native side drives it through JNIHspMgr:
 * the READ_PHONE_STATE gate before JNI_init, closing the app, the back-key exit popup, a store
 * purchase answered by a separate buy screen, the agreement panels, the popup movie across a
 * rotation, and the receiver kept while the screen is locked. Game.calls() lists the native calls
 * the game made, in order, and Game.idle() is run after JNIHspMgr calls whose effects the test
 * reads from the views.
 */
package com.dorrotro.FLOWERCHEFJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVideoView;

import standin.StandInBuyActivity;

@RunWith(RobolectricTestRunner.class)
public class FlowerChefJPTest {
    @Test
    public void startWithThePermissionShowsTheGameAndInitsTheNativeSide() throws Exception {
        FlowerChefJP game = Game.start(true).get();

        FrameLayout layout = game.findViewById(R.id.gameLayout);
        assertTrue(layout.findViewById(R.id.game_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
        // JNI_init must be the first native call, before any other the game makes at start.
        assertEquals("JNI_init", Game.calls().get(0));
        assertFalse(game.isFinishing());
    }

    @Test
    public void startAsksForThePermissionAndARefusalCloses() throws Exception {
        FlowerChefJP game = Game.start(false).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        assertFalse(Game.calls().contains("JNI_init"));

        // A refusal finishes the activity, and the native side is still never initialised.
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(game.isFinishing());
        assertFalse(Game.calls().contains("JNI_init"));
    }

    @Test
    public void aGrantAfterTheRequestInitsTheGame() throws Exception {
        FlowerChefJP game = Game.start(false).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        // Granted on the application before the result arrives, so the app's own permission check
        // agrees with the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(Game.calls().contains("JNI_init"));
    }

    @Test
    public void closeApplicationFinishesAndEndsTheProcess() throws Exception {
        FlowerChefJP game = Game.start(true).get();
        JNIHspMgr.closeApplication();
        // The close runs on the main looper, so the looper is idled before the finish and the kill
        // of the test's own process are checked.
        Game.idle();

        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backShowsTheExitPopupWithTheCrossImageAndItsButtons() throws Exception {
        FlowerChefJP game = Game.start(true).get();
        // onKeyUp returns true: the back key is consumed and opens the popup instead of leaving.
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));

        AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Game.request on /cross.png comes before the check, so the popup's image is in place when
        // its 48-pixel width is read.
        Game.request("/cross.png");
        ImageButton cross = popup.findViewById(R.id.imageView1);
        assertEquals(48, ((BitmapDrawable) cross.getDrawable()).getBitmap().getWidth());

        cross.performClick();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The cross button opens the URL given by the GAME_CROSS_URL environment variable.
        assertEquals(System.getenv("GAME_CROSS_URL"), store.getDataString());

        // Cancel only dismisses the popup; a second back press opens a fresh one, whose exit
        // button finishes the game.
        popup.findViewById(R.id.popup_button_cancel).performClick();
        assertFalse(popup.isShowing());
        assertFalse(game.isFinishing());

        game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.popup_button_exit).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aPurchaseTheStoreAnswersUnpaidReachesTheNativeSideAsFailed() throws Exception {
        FlowerChefJP game = Game.start(true).get();
        JNIHspMgr.buyCashItemInGoogleStore("flowerchefjp.item.1", "1000");

        // The purchase result must come back with the request code of the store's intent sender.
        ShadowActivity.IntentSenderRequest buy = shadowOf(game).getLastIntentSenderRequest();
        Intent screenIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(StandInBuyActivity.class, screenIntent).setup().get();
        // The buy screen's result code and intent are handed back to the game as the store's
        // answer.
        shadowOf(game).callOnActivityResult(buy.requestCode, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());

        // Result 1 with the five other fields null is how the unpaid answer reaches the native
        // side, tab-separated.
        assertTrue(Game.calls().contains("JNI_purchaseResult\t1\t(null)\t(null)\t(null)\t(null)\t(null)"));
    }

    @Test
    public void agreementPanelsShowAndHide() throws Exception {
        FlowerChefJP game = Game.start(true).get();
        FrameLayout layout = game.findViewById(R.id.gameLayout);
        int before = layout.getChildCount();

        JNIHspMgr.showAgreeMent();
        Game.idle();
        // Showing adds two children to the game layout, the first a ScrollView whose text is over
        // 100 characters; hiding removes both.
        assertEquals(before + 2, layout.getChildCount());
        ScrollView terms = (ScrollView) layout.getChildAt(before);
        assertTrue(((TextView) terms.getChildAt(0)).getText().length() > 100);

        JNIHspMgr.HideAgreeMent();
        Game.idle();
        assertEquals(before, layout.getChildCount());
    }

    @Test
    public void popupMovieStartsIsReplayedInLandscapeAndStops() throws Exception {
        ActivityController<FlowerChefJP> controller = Game.start(true);
        FlowerChefJP game = controller.get();
        JNIHspMgr.showPopupMovieJNI("tutorial_01");
        Game.idle();

        VideoView movie = game._videoView;
        assertNotNull(movie.getParent());
        // The movie is played from the app's raw resources by name.
        assertEquals("android.resource://com.dorrotro.FLOWERCHEFJP/raw/tutorial_01", shadowOf(movie).getVideoURIString());
        // The movie it names is one the app ships.
        assertTrue(game.getResources().openRawResource(
                game.getResources().getIdentifier("tutorial_01", "raw", game.getPackageName())).read() >= 0);
        assertEquals(ShadowVideoView.START, shadowOf(movie).getCurrentVideoState());

        Configuration landscape = new Configuration(game.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotating keeps the same VideoView attached and still started, so the movie is not lost
        // on the configuration change.
        controller.configurationChange(landscape);
        assertNotNull(movie.getParent());
        assertEquals(ShadowVideoView.START, shadowOf(movie).getCurrentVideoState());

        JNIHspMgr.stopPopupMovieJNI();
        Game.idle();
        // Stopping detaches the view and clears the field that held it.
        assertNull(movie.getParent());
        assertNull(game._videoView);
    }

    @Test
    public void screenUnlockResumesTheGameView() throws Exception {
        ActivityController<FlowerChefJP> controller = Game.start(true);
        Context app = RuntimeEnvironment.getApplication();
        // With the keyguard in restricted input mode, pausing and resuming leaves the game holding
        // an unlock receiver.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        controller.pause().resume();
        assertNotNull(controller.get().scrUnlockReceiver);

        // The user-present broadcast makes the game drop the receiver once the looper has run.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Game.idle();
        assertNull(controller.get().scrUnlockReceiver);
    }
}
