/*
 * Stand-in for the cocos2d-x engine's Cocos2dxEditText (the engine can't be had here): the text
 * field the game places over the GL view, used as a plain EditText.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

public class Cocos2dxEditText extends EditText {
    public Cocos2dxEditText(Context context) {
        super(context);
    }
}
