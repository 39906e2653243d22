// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge, which no registry serves:
// only the members that the project calls. The engine runs the script in the game; this writes
// it to the log under TAG, where a run or a test reads what the game would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
