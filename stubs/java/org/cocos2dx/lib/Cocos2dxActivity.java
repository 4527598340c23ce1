/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine can't be had here).
 * Only the member the game calls: setPackageName, which records the package for the engine.
 * Every Activity method is reached through android.app.Activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    protected static String packageName;

    protected void setPackageName(String packageName) {
        Cocos2dxActivity.packageName = packageName;
    }
}
