package com.global.sdk.manager;

import android.os.Message;

/** The game's handler of SDK events; msg.what is the event code, msg.obj its payload. */
public interface NCGCallback {
    void onCallBack(Message msg);
}
