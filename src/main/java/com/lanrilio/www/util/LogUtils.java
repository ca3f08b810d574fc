/*
 * Sends error messages under the one shared tag, lanrilio.
 */
package com.lanrilio.www.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "lanrilio";

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }
}
