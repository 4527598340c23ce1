/*
 * Plays a video resource bundled with the app full-screen in its own activity, and closes the
 * activity when playback ends or the skip button is touched. onCreate builds a black FrameLayout
 * that holds the video view and a skip button overlaid in the top-right corner. It then loads the
 * resource id passed in the launching intent's "id" extra and starts playback. onPause and
 * onResume pause and restart the same video view, and the back key is swallowed, so the back key
 * cannot close the player.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.dorrotro.FLOWERCHEFJP.R;

public class VideoPanel extends Activity {
    MyVideoView video;
    FrameLayout layout = null;
    public ImageButton skip = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        layout = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.setBackgroundColor(Color.BLACK);
        layout.setLayoutParams(params);

        video = new MyVideoView(this);
        video.setLayoutParams(params);
        layout.addView(video);

        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                Log.d("----video---", "----\ufffd\ufffd\u01ae\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd ----");
                finish();
            }
        });

        String packageName = getApplication().getPackageName();
        // If the intent has no "id" extra, the default 0 is used and the URI ends in "/0".
        int id = intent.getIntExtra("id", 0);
        video.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + id));
        video.start();

        skip = new ImageButton(this);
        BitmapFactory.decodeResource(getResources(), R.drawable.skip_txt);
        skip.setBackgroundResource(R.drawable.skip_txt);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The button size is a fraction of the screen size. On a 1080x1920 display it becomes
        // 178x134 pixels (1080*0.165=178.2 and 1920*0.07=134.4, truncated).
        FrameLayout.LayoutParams skiplayoutParams = new FrameLayout.LayoutParams(((int)(float)(width*0.165)),((int)(float)(height*0.07)));
        // The top and right margins are both derived from the width, so a width of 1080 gives 10
        // pixels for each.
        skiplayoutParams.setMargins(0, (int)(float)(width * 0.01), (int)(float)(width * 0.01), 0);
        skiplayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layout.addView(skip, skiplayoutParams);
        setContentView(layout);

        skip.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch action, starting with the first down event, ends the activity. Because
                // skip is set to null below, later events of the same gesture skip the view
                // removal.
                if(skip != null && layout != null) {
                    layout.removeView(skip);
                    skip = null;
                }
                finish();
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch start is called a second
        // time.
        video.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        video.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so it never reaches the default handling
                // that would finish the activity.
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 전체화면으로 맞추기 위한 Viewclass
     */
    private class MyVideoView extends VideoView {
        public MyVideoView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The parent's measure specs are ignored and the display's pixel size is always
            // reported, so the view covers the screen even though its layout params ask for
            // wrap-content height.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            setMeasuredDimension(dm.widthPixels, dm.heightPixels);
        }
    }
}
