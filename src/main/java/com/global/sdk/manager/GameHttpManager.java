package com.global.sdk.manager;

import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.model.NoticeInfo;

import static com.global.sdk.manager.NcgHttpManager.onData;
import static com.global.sdk.manager.NcgHttpManager.params;
import static com.global.sdk.manager.NcgHttpManager.request;

/** The SDK server's game-side requests: notice, game URL, email codes. */
public class GameHttpManager {

    /** Hands a NoticeInfo to onSuccessObj. */
    public static void doGetNoticeSetting(HttpRequestCallback callback) {
        request("notice", params(), onData(callback,
                data -> callback.onSuccessObj(new NoticeInfo(data.optString("before_login_notice")))));
    }

    /** Hands the current user's game URL to onSuccess. */
    public static void doGetGameURL(HttpRequestCallback callback) {
        request("game_url", NcgHttpManager.userParams(), onData(callback,
                data -> callback.onSuccess(data.getString("url"))));
    }

    /** Hands Boolean.TRUE to onSuccessObj when an account has this email. */
    public static void doCheckEmail(String email, HttpRequestCallback callback) {
        request("check_email", params("email", email), onData(callback,
                data -> callback.onSuccessObj(data.getBoolean("exists"))));
    }

    /** Mails a code of this type (reg, forgetpass or bind) to the email. */
    public static void doSendCode(String email, String type, HttpRequestCallback callback) {
        request("send_code", params("email", email, "type", type), callback);
    }

    public static void doCheckCode(String email, String code, String type, HttpRequestCallback callback) {
        request("check_code", params("email", email, "code", code, "type", type), callback);
    }
}
