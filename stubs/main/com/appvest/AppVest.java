// Stand-in for the AppVest SDK that SDKInvoking fronts, which no registry serves: only the two
// members that SDKInvoking calls. The service behind it is not rebuilt: it writes the keys that
// it is given to the log under TAG.
package com.appvest;

import android.app.Activity;
import android.util.Log;

public class AppVest {
    public static final String TAG = "AppVest";

    public static void init(Activity activity) {
    }

    public static void addKeyEvent(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }
}
