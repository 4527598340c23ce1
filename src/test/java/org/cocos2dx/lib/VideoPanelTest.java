/*
 * Robolectric tests of the VideoPanel activity, each launched through start with the "id" extra
 * naming raw resource tutorial_01. They check that it plays that resource's android.resource URI,
 * that touching the skip view finishes it and clears its skip field, and that a back press does
 * not finish it.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorrotro.FLOWERCHEFJP.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPanelTest {
    private VideoPanel start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPanel.class).putExtra("id", R.raw.tutorial_01);
        // setup() drives the activity through create, start and resume, so video and skip are
        // ready to inspect.
        return Robolectric.buildActivity(VideoPanel.class, intent).setup().get();
    }

    @Test
    public void playsTheResourceOfItsIdExtra() throws Exception {
        VideoPanel panel = start();
        assertEquals("android.resource://com.dorrotro.FLOWERCHEFJP/" + R.raw.tutorial_01,
                shadowOf(panel.video).getVideoURIString());
        // Checks that the raw resource really exists and holds at least one byte, not just that
        // its URI string is right.
        assertTrue(panel.getResources().openRawResource(R.raw.tutorial_01).read() >= 0);
        assertEquals(ShadowVideoView.START, shadowOf(panel.video).getCurrentVideoState());
    }

    @Test
    public void skipButtonFinishes() {
        VideoPanel panel = start();
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at (1,1) is enough to make the skip view finish the activity; no
        // ACTION_UP is sent.
        panel.skip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(panel.isFinishing());
        // After skipping, the activity must drop its reference to the skip view.
        assertEquals(null, panel.skip);
    }

    @Test
    public void backIsSwallowed() {
        VideoPanel panel = start();
        // Both halves of the press are sent, so handling of back on either key-down or key-up is
        // covered.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(panel.isFinishing());
    }
}
