// Stand-in for the AppVest SDK that SDKInvoking fronts, which no registry serves: only the two
// members that SDKInvoking calls. The service behind it is not rebuilt: it keeps the keys that
// it is given and writes them to the log under TAG.
package com.appvest;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppVest {
    public static final String TAG = "AppVest";
    private static final Map<String, String> keys = new HashMap<>();
    private static Activity activity;

    public static void init(Activity activity) {
        AppVest.activity = activity;
    }

    public static void addKeyEvent(String key, String value) {
        keys.put(key, value);
        Log.i(TAG, key + "=" + value);
    }
}
