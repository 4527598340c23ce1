package com.dorrotro.FLOWERCHEFJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.igaworks.adbrixtracersdk.TrackingPosts;
import com.igaworks.adpopcorn.activity.ApOfferwallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The SDK jobs as the native game starts them through JNIHspMgr. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private FlowerChefJP game;

    @Before
    public void setUp() throws Exception {
        game = Game.start(true).get();
    }

    @Test
    public void conversionCarriesTheGamesSocialIdAndWithdrawalFollows() throws Exception {
        // The arguments 1 and 500 show up in the request below as cp=1 and sales=500.
        JNIHspMgr.eeafSendConversion(1, 500);
        JNIHspMgr.eeafWithdrawal();
        Game.idle();

        String conversion = Game.request("/qsp_cpa_trac").query;
        // The uid must equal the GAME_SOCIAL_ID environment value, and the next line shows it was
        // fetched through the JNI_retSocialId call.
        assertTrue(conversion, conversion.contains("&cp=1&result=1&sales=500&uid=" + System.getenv("GAME_SOCIAL_ID") + "&"));
        assertTrue(Game.calls().contains("JNI_retSocialId"));
        // Game.request throws if no request on this path arrives within about five seconds, so
        // this line alone asserts the withdrawal was sent.
        Game.request("/qsp_unreg_cp");
    }

    @Test
    public void aTutorialStepReachesTheTrackingServer() throws Exception {
        // Tutorial step 4 is tracked under the event name TutorialStepOneComplete.
        JNIHspMgr.AdbCheckStep(4);

        TrackingPosts.await(Game.server, "/v1/tracking", "TutorialStepOneComplete");
    }

    @Test
    public void theOfferwallOpensForTheUserAndItsCloseRefreshesTheGame() throws Exception {
        JNIHspMgr.linkAdPOPcornLauncher("user7");
        Game.idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ApOfferwallActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ApOfferwallActivity> wall = Robolectric.buildActivity(ApOfferwallActivity.class, intent).setup();
        Game.request("/AdPOPcorn/2/api/Media/MediaService.svc/GetCampaignListByEncodedQuery");

        // Closing the wall and running it through to destroy is what makes the game refresh its UI
        // and show the delay toast.
        wall.get().finish();
        wall.pause().stop().destroy();
        assertTrue(Game.calls().contains("JNI_refreshUI"));
        assertEquals("네트워크 사정에 따라 보상이 지연될수 있습니다.\n감사합니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eeafAdInitIsDoneOnce() throws Exception {
        JNIHspMgr.eeafAdInit();
        Game.idle();

        // The default passed is true, so false proves the init stored the flag as false.
        assertFalse(game.getSharedPreferences("pref", 0).getBoolean("EEAF_IS_OK", true));
    }
}
