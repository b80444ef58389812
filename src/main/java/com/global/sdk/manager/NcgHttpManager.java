package com.global.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.global.sdk.NCGSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.model.NoticeInfo;
import com.global.sdk.model.SettingBean;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.global.sdk.util.ConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Requests to the SDK server named in ConfigManager's settings ("server"/"url"). Each request runs
 * on its own thread; its answer reaches the callback on the main thread. Every login keeps the
 * user as the current one, saves it and reports 110 with {uid, token}.
 */
public class NcgHttpManager {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static JSONObject currentUser;

    /** Takes the answer's data, always a JSON object; a JSONException goes to onFail. */
    interface DataStep {
        void accept(JSONObject data) throws JSONException;
    }

    public static String getLang() {
        return Locale.getDefault().getLanguage();
    }

    /** This install's device id, made once and kept in the SDK's preferences. */
    private static String getDeviceId() {
        SharedPreferences prefs = NCGSDK.getApplication().getSharedPreferences("gm_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** The params with the current user's uid and token, for requests made on its behalf. */
    static Map<String, String> userParams(String... keysAndValues) {
        Map<String, String> params = params(keysAndValues);
        if (currentUser != null) {
            params.put("uid", currentUser.optString("uid"));
            params.put("token", currentUser.optString("token"));
        }
        return params;
    }

    /**
     * Posts the params, with this device and language, to path. The server answers
     * {"code", "msg", "data"}: code 0 hands data to onSuccess as a string; any other code, or no
     * answer, hands the message to onFail.
     */
    static void request(String path, Map<String, String> params, HttpRequestCallback callback) {
        params.put("device", getDeviceId());
        params.put("lang", getLang());
        String url = ConfigManager.getInstance().getValue("server", "url") + path;
        new Thread(() -> {
            String data = null;
            String error;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                Uri.Builder form = new Uri.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    form.appendQueryParameter(p.getKey(), p.getValue());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8));
                }
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                            .lines().collect(Collectors.joining("\n"));
                }
                JSONObject answer = new JSONObject(body);
                error = answer.optString("msg");
                if (answer.optInt("code", -1) == 0) {
                    JSONObject answerData = answer.optJSONObject("data");
                    data = answerData == null ? "{}" : answerData.toString();
                }
            } catch (Exception e) {
                error = e.toString();
            }
            String result = data;
            String message = error;
            mainHandler.post(() -> {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail(message);
                }
            });
        }, "gm-http").start();
    }

    static HttpRequestCallback onData(HttpRequestCallback callback, DataStep step) {
        return new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    step.accept(new JSONObject(data));
                } catch (JSONException e) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        };
    }

    /** The init request: the answer's settings and device accounts go into Config. */
    public static void doInit(HttpRequestCallback callback) {
        request("init", params(), onData(callback, data -> {
            Config.getInstance().setSetting(new SettingBean(data.getJSONObject("setting")));
            List<JSONObject> devices = new ArrayList<>();
            JSONArray list = data.getJSONArray("device_list");
            for (int i = 0; i < list.length(); i++) {
                devices.add(list.getJSONObject(i));
            }
            Config.getInstance().setDeviceInfoList(devices);
            callback.onSuccess(data.toString());
        }));
    }

    private static void login(String path, Map<String, String> params, HttpRequestCallback callback) {
        request(path, params, onData(callback, user -> {
            currentUser = user;
            FileUserInfoManager.getInstance().saveUser(user);
            CallBackManager.makeCallBack(110, new JSONObject(user, new String[]{"uid", "token"}));
            callback.onSuccess(user.toString());
        }));
    }

    /** Logs in this device's guest account, made on its first use. */
    public static void doFastLogin(Context context, HttpRequestCallback callback) {
        login("fast_login", params(), callback);
    }

    /**
     * Shows the before-login notice, when there is one, and logs in after its OK; otherwise, or
     * when the notice can't be had, logs in at once.
     */
    public static void getNoticeAndLogin(Activity activity, String account, String pwd, String email,
                                         HttpRequestCallback callback) {
        GameHttpManager.doGetNoticeSetting(new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                String notice = ((NoticeInfo) obj).getBefore_login_notice();
                if (TextUtils.isEmpty(notice)) {
                    doLogin(account, pwd, email, callback);
                } else {
                    DialogPresenter.showTipsDialog(activity,
                            activity.getString(R.string.gm_toast_tips_title_01), notice, "OK", false, false,
                            view -> doLogin(account, pwd, email, callback));
                }
            }

            @Override
            public void onFail(String msg) {
                doLogin(account, pwd, email, callback);
            }
        });
    }

    public static void doLogin(String account, String pwd, String email, HttpRequestCallback callback) {
        login("login", params("account", account, "pwd", pwd, "email", email), callback);
    }

    /** Registers a new email account, or with bind, gives the current user that email and password. */
    public static void doRegister(boolean bind, String account, String pwd, String email, String code,
                                  HttpRequestCallback callback) {
        request(bind ? "bind" : "register",
                userParams("account", account, "pwd", pwd, "email", email, "code", code), callback);
    }

    public static void doForgetPass(String email, String code, String pwd, HttpRequestCallback callback) {
        request("forget_pass", params("email", email, "code", code, "pwd", pwd), callback);
    }

    /** type: google, facebook, twitter or line; openId: the account id that provider gave. */
    public static void doThirdLogin(String type, String openId, HttpRequestCallback callback) {
        login("third_login", params("type", type, "openid", openId), callback);
    }

    /** Logs a saved user in again with its token. */
    public static void doTokenLogin(String uid, String token, HttpRequestCallback callback) {
        login("token_login", params("uid", uid, "token", token), callback);
    }

    /** Logs in one of this device's accounts. */
    public static void doDeviceLogin(String uid, HttpRequestCallback callback) {
        login("device_login", params("uid", uid), callback);
    }

    public static void doSpot(String json, HttpRequestCallback callback) {
        request("spot", userParams("data", json), callback);
    }

    public static void doPay(Map<String, String> payInfo, String payType, HttpRequestCallback callback) {
        Map<String, String> params = userParams("pay_type", payType);
        params.putAll(payInfo);
        request("pay", params, callback);
    }
}
