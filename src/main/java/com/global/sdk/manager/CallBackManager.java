package com.global.sdk.manager;

import android.os.Message;

/**
 * Delivers SDK events to the game's NCGCallback: 100/101 init, 110 login, 112 login failure,
 * 113 game URL, 701/702 bind.
 */
public class CallBackManager {
    private static NCGCallback callBack;

    public static void setCallBack(NCGCallback cb) {
        callBack = cb;
    }

    public static void makeCallBack(int what) {
        makeCallBack(what, null);
    }

    public static void makeCallBack(int what, Object obj) {
        if (callBack != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            callBack.onCallBack(msg);
        }
    }
}
