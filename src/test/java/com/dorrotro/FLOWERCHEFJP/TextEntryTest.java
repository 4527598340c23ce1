/*
 * Tests the text box that the native game opens through JNIHspMgr's OpenKeyBoard methods.
 * game.name is the field it adds, type writes into it directly, and done fires the keyboard's Done
 * action on it. The Send methods return the text to the game, and the calls that reach it are read
 * from Game.calls. The cases pin down the length caps: six characters for a nickname or friend
 * search and sixteen for a coupon. They also show that an empty or one-letter nickname or coupon
 * sends nothing, and that closing removes the field.
 */
package com.dorrotro.FLOWERCHEFJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native game opens a text field, the player types, and the text comes back to the game. */
@RunWith(RobolectricTestRunner.class)
public class TextEntryTest {
    private FlowerChefJP game;

    @Before
    public void setUp() throws Exception {
        game = Game.start(true).get();
    }

    /**
     * Sets the text without key events, so only the field's own limits apply to it.
     */
    private void type(String text) {
        game.name.setText(text);
    }

    /**
     * Stands in for the player pressing Done on the keyboard.
     */
    private void done() {
        game.name.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void nicknameIsSentSearchedAndSetWithCheck() throws Exception {
        JNIHspMgr.OpenKeyBoardNickName();
        Game.idle();
        // The field is added to the game's layout view.
        assertSame(game.findViewById(R.id.gameLayout), game.name.getParent());
        type("Hanako7");
        // "Hanako7" has seven letters, yet the field keeps six.
        assertEquals(6, JNIHspMgr.GetTextFieldLength());
        done();
        JNIHspMgr.SendSearchNickname();
        JNIHspMgr.SetNicknameWithCheck();
        JNIHspMgr.kakaoSetNickName();

        // All three sends carry the six-letter "Hanako".
        assertTrue(Game.calls().containsAll(Arrays.asList("JNI_retNickName\tHanako",
                "JNI_searchNickName\tHanako", "JNI_setNicknameWithCheck\tHanako")));
        JNIHspMgr.CloseKeyBoard();
        Game.idle();
        // Closing removes the field and nulls it, and the length query then answers 0.
        assertNull(game.name);
        assertEquals(0, JNIHspMgr.GetTextFieldLength());
    }

    @Test
    public void anEmptyOrOneLetterFieldSendsNothing() throws Exception {
        JNIHspMgr.OpenKeyBoardNickName();
        Game.idle();
        // Done on an empty field, then one-letter text, then sends on several kinds of field: none
        // of these reaches the game.
        done();
        type("H");
        JNIHspMgr.SendSearchNickname();
        JNIHspMgr.SetNicknameWithCheck();
        JNIHspMgr.OpenKeyBoardCoupon();
        Game.idle();
        type("A");
        JNIHspMgr.SendCouponNumJNI();
        JNIHspMgr.OpenKeyBoardRecommender();
        Game.idle();
        // The recommender and guest book sends run on a freshly opened, empty field.
        JNIHspMgr.SendRecommenderJNI();
        JNIHspMgr.OpenKeyBoardGuestBook();
        Game.idle();
        JNIHspMgr.SendGuestBookMessage();

        // Only the start's JNI_init is recorded, so every send above was dropped.
        assertEquals("[JNI_init]", Game.calls().toString());
    }

    @Test
    public void couponIsSentAndTheFieldCleared() throws Exception {
        JNIHspMgr.OpenKeyBoardCoupon();
        Game.idle();
        // Twenty characters typed; the game receives only the first sixteen, "ABCD-1234-EFGH-5".
        type("ABCD-1234-EFGH-56789");
        JNIHspMgr.SendCouponNumJNI();
        Game.idle();

        assertTrue(Game.calls().contains("JNI_retCouponNum\tABCD-1234-EFGH-5"));
        // The field stays open but is emptied after the coupon is sent.
        assertEquals("", game.name.getText().toString());
        // The game's view takes the focus back from the text box.
        assertTrue(game.findViewById(R.id.game_gl_surfaceview).isFocused());
    }

    @Test
    public void recommenderIsSent() throws Exception {
        JNIHspMgr.OpenKeyBoardRecommender();
        Game.idle();
        type("Taro");
        JNIHspMgr.SendRecommenderJNI();

        assertTrue(Game.calls().contains("JNI_retSendRecommender\tTaro"));
    }

    @Test
    public void guestBookMessageIsSent() throws Exception {
        JNIHspMgr.OpenKeyBoardGuestBook();
        Game.idle();
        type("Lovely shop!");
        JNIHspMgr.SendGuestBookMessage();

        assertTrue(Game.calls().contains("JNI_retGuestBookMessage\tLovely shop!"));
        assertEquals("", game.name.getText().toString());
    }

    @Test
    public void diaryOpensWithTheCurrentTextAndSendsOnDone() throws Exception {
        JNIHspMgr.OpenKeyBoardMyDiary("Sunny day");
        Game.idle();
        assertEquals("Sunny day", game.name.getText().toString());
        // Emptying the text and pressing Done sends the diary, and the empty text arrives as a
        // single space.
        type("");
        done();

        assertTrue(Game.calls().contains("JNI_retMyDiaryMent\t "));
    }

    @Test
    public void friendSearchBoxTakesSixLettersForTheSearch() throws Exception {
        JNIHspMgr.OpenKeyBoardFindFriend();
        Game.idle();
        // "Yamada Ken" has ten characters; the search receives the first six, "Yamada".
        type("Yamada Ken");
        done();
        JNIHspMgr.SendSearchNickname();

        // Done on the friend box sends nothing by itself, so only the explicit search appears.
        assertEquals("[JNI_init, JNI_searchNickName\tYamada]", Game.calls().toString());
        // Unlike the coupon, the search leaves the field's text in place.
        assertFalse(game.name.getText().toString().isEmpty());
    }
}
