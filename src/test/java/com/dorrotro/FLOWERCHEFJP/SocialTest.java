package com.dorrotro.FLOWERCHEFJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Facebook sign-in, friends and requests (stubs/data/facebook.json), and the Kakao interval alert. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    @Before
    public void setUp() throws Exception {
        Game.start(true);
    }

    @Test
    public void facebookLoginSendsTheUserAndBothFriendLists() throws Exception {
        // Before login the check is false, and after login and an idle it is true.
        assertFalse(KakaoJniMgr.CPP_facebookLogInChk());
        KakaoJniMgr.CPP_facebookLogIn();
        Game.idle();
        assertTrue(KakaoJniMgr.CPP_facebookLogInChk());

        // The order is fixed: JNI_init from the start, then the local user, one line for each
        // friend list, and the completion call last. Each line carries the name, id and a 128 by
        // 128 picture url, tab-separated.
        assertEquals(Arrays.asList("JNI_init",
                "JNI_facebookGetLocalUserComplete\tHana Sato\t100001\thttp://graph.facebook.com/100001/picture?width=128&height=128",
                "JNI_facebookAddGameFriendList\tKen Ito\t100002\thttp://graph.facebook.com/100002/picture?width=128&height=128\tfalse",
                "JNI_facebookAddGeneralFriendList\tYui Mori\t100003\thttp://graph.facebook.com/100003/picture?width=128&height=128\tfalse",
                "JNI_facebookGetFrienListComplete"), Game.calls());
    }

    @Test
    public void aFailedProfileRequestSendsNothing() throws Exception {
        // Set only for this login and cleared in finally, so that later tests read the default
        // data even if the login throws.
        System.setProperty("facebook.standin.data", "stubs/data/offline.json");
        try {
            KakaoJniMgr.CPP_facebookLogIn();
            Game.idle();
        } finally {
            System.clearProperty("facebook.standin.data");
        }

        // A failed profile request produces no callbacks, so only the start's JNI_init is
        // recorded.
        assertEquals("[JNI_init]", Game.calls().toString());
    }

    @Test
    public void aSentRequestReachesTheGameAndACancelledOneDoesNot() throws Exception {
        KakaoJniMgr.CPP_facebookLogIn();
        Game.idle();

        // The request goes to 100002 with tag 2; a sent request completes as 1 followed by that
        // tag.
        KakaoJniMgr.CPP_facebookSendMessage("100002", "Come cook with me", 2);
        Game.idle();
        // Pressing Send in the request dialog completes the request and brings up the success
        // alert.
        click(ShadowDialog.getLatestDialog(), "Send");
        assertTrue(Game.calls().contains("JNI_facebookSendMessageComplete\t1\t2"));
        assertEquals("訊息傳送成功!", alertMessage());

        KakaoJniMgr.CPP_facebookSendMessage("100003", "Come cook with me", 3);
        Game.idle();
        click(ShadowDialog.getLatestDialog(), "Cancel");
        // Cancelling produces no completion for tag 3, only the cancel alert.
        assertFalse(Game.calls().contains("JNI_facebookSendMessageComplete\t1\t3"));
        assertEquals("訊息傳送取消", alertMessage());
    }

    @Test
    public void kakaoIntervalAlertIsShown() throws Exception {
        KakaoJniMgr.CPP_KakaoSendMessageInfoAlert();
        Game.idle();

        assertEquals("카카오 메시지 발송 간격은 1분입니다.", alertMessage());
    }

    /**
     * The latest alert must still be showing; its message is returned as text.
     */
    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        return shadowOf(alert).getMessage().toString();
    }

    /**
     * Clicks each Button among the views matching word; if none matches, nothing is clicked and a
     * later assertion fails.
     */
    private static void click(Dialog dialog, String word) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
    }
}
