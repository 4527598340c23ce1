package com.dorrotro.FLOWERCHEFJP;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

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
        JNIHspMgr.eeafSendConversion(1, 500);
        JNIHspMgr.eeafWithdrawal();
        Game.idle();

        String conversion = Game.request("/qsp_cpa_trac").query;
        assertTrue(conversion, conversion.contains("&cp=1&result=1&sales=500&uid=" + System.getenv("GAME_SOCIAL_ID") + "&"));
        assertTrue(Game.calls().contains("JNI_retSocialId"));
        Game.request("/qsp_unreg_cp");
    }

    @Test
    public void eeafAdInitIsDoneOnce() throws Exception {
        JNIHspMgr.eeafAdInit();
        Game.idle();

        assertFalse(game.getSharedPreferences("pref", 0).getBoolean("EEAF_IS_OK", true));
    }
}
