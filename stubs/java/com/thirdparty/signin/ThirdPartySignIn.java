package com.thirdparty.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Google, Facebook, Twitter and LINE sign-in SDKs, which can't be had here: the
 * player's account id at a provider on this device, made at the first sign-in and kept.
 */
public final class ThirdPartySignIn {
    public static String accountId(Context context, String provider) {
        SharedPreferences prefs = context.getSharedPreferences("third_party_sign_in", Context.MODE_PRIVATE);
        String id = prefs.getString(provider, null);
        if (id == null) {
            id = provider + "-" + UUID.randomUUID();
            prefs.edit().putString(provider, id).apply();
        }
        return id;
    }
}
