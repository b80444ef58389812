package com.global.sdk.base;

import android.util.Log;

import java.util.Map;

/** Analytics events. No analytics SDK is linked here: each event is logged. */
public class AfFbEvent {
    public static void doEventNew(String afName, String fbName, String firebaseName, Map<String, String> values) {
        Log.i("AfFbEvent", afName + " / " + fbName + " / " + firebaseName + " " + values);
    }
}
