package com.global.sdk.util;

import android.content.Context;

import com.global.sdk.NCGSDK;

public class LoginInfoUtil {
    /** Keeps the channel of the last login (4: email account) in the SDK's preferences. */
    public static void setLastLoginType(int type) {
        NCGSDK.getApplication().getSharedPreferences("gm_sdk", Context.MODE_PRIVATE)
                .edit().putInt("last_login_type", type).apply();
    }
}
