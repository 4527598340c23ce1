/*
 * Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView (the engine and its renderer can't be
 * had here). It sets no renderer; where the game's scene would be it shows one plain light colour,
 * so that the dark text the game lays over it reads. onPause and onResume work without a renderer.
 * Like the engine's view it takes the focus in touch mode; it keeps the text field the game hands
 * it and opens or closes the soft keyboard on it.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    /** The placeholder for the game's scene: a light cream. */
    private static final int SCENE_PLACEHOLDER_COLOR = 0xFFFFF4D6;

    private Cocos2dxEditText mTextField;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        initView();
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setBackgroundColor(SCENE_PLACEHOLDER_COLOR);
        setFocusableInTouchMode(true);
    }

    @Override
    public void onPause() {
        // no renderer, so no GL thread to pause
    }

    @Override
    public void onResume() {
        // no renderer, so no GL thread to resume
    }

    public void setTextField(Cocos2dxEditText textField) {
        mTextField = textField;
    }

    public void openIMEKeyboard() {
        if (mTextField == null) {
            return;
        }
        mTextField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mTextField, 0);
    }

    public void closeIMEKeyboard() {
        if (mTextField == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTextField.getWindowToken(), 0);
    }
}
