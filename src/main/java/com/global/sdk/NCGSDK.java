package com.global.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.NCGCallback;
import com.global.sdk.manager.NcgHttpManager;
import com.global.sdk.ui.login.NewLoginActivity;
import com.global.sdk.ui.login.SingleLoginActivity;
import com.global.sdk.util.EventUtils;
import com.global.sdk.views.PayItemView;
import com.gm88.gmutils.ToastHelper;

import java.util.Map;

/**
 * The SDK's entry points for the game. Events reach the game's NCGCallback through
 * CallBackManager: 100 init done, 101 init failed, 110 a login, 113 the game URL after a login
 * screen, 701/702 bind done/failed.
 */
public class NCGSDK {
    public static final String SDK_VERSION = "1.0.0";

    private static Activity activity;
    private static Application application;

    /** Keeps the game's activity and sends the init request; reports 100, or 101 with the reason. */
    public static void initMainActivity(Activity mainActivity) {
        activity = mainActivity;
        application = mainActivity.getApplication();
        NcgHttpManager.doInit(new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                CallBackManager.makeCallBack(100);
            }

            @Override
            public void onFail(String msg) {
                CallBackManager.makeCallBack(101, msg);
            }
        });
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setCallBack(NCGCallback callBack) {
        CallBackManager.setCallBack(callBack);
    }

    public static void doLogin() {
        activity.startActivity(new Intent(activity, NewLoginActivity.class));
    }

    /** The login screens for a switch of account: saved accounts first, when there are any. */
    public static void showLogin() {
        activity.startActivity(new Intent(activity, NewLoginActivity.class).putExtra("goback", "1"));
    }

    /** The user center binds an email to the account in use. */
    public static void showUserCenter() {
        EventUtils.getIntance().setBind(true);
        activity.startActivity(new Intent(activity, SingleLoginActivity.class).putExtra("type", 5));
    }

    public static void showServiceCenter() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(Config.getInstance().getSetting().getService_url())));
    }

    public static String doLanguage() {
        return NcgHttpManager.getLang();
    }

    /** Sends a role report (the game's JSON) for the current user. */
    public static void doSpot(String json) {
        NcgHttpManager.doSpot(json, new HttpRequestCallback());
    }

    /** Lets the player pick one of the settings' pay types, then sends the order with it. */
    public static void doPay(Map<String, String> payInfo) {
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.gm_pay_title).setView(rows).create();
        for (String payType : Config.getInstance().getSetting().getPay_type()) {
            PayItemView row = new PayItemView(activity);
            row.setData(payType);
            row.setOnClickListener(v -> {
                dialog.dismiss();
                NcgHttpManager.doPay(payInfo, payType, new HttpRequestCallback() {
                    @Override
                    public void onFail(String msg) {
                        ToastHelper.toast(activity, msg);
                    }
                });
            });
            rows.addView(row);
        }
        dialog.show();
    }
}
