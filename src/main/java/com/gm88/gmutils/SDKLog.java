/*
 * Forwards an error-level message to Android's Log under the given tag.
 */
package com.gm88.gmutils;

import android.util.Log;

public class SDKLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
