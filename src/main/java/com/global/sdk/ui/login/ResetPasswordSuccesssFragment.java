/*
 * Shows the result page after a password reset and lets the user log in with the new password in
 * one tap. The account and password come from the arguments set by
 * RegisterPasswordFragment.doForgotPass. The button sends them to a login, records login type 4,
 * fetches the game URL, reports 113 with it and closes the page.
 */
package com.global.sdk.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.sdk.NCGSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.NcgHttpManager;
import com.global.sdk.util.LoginInfoUtil;
import com.gm88.gmutils.ToastHelper;

public class ResetPasswordSuccesssFragment extends BaseTitleFragment implements View.OnClickListener {
    private TextView tvBtnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_reset_password_success, null, false);
        tvBtnBack = view.findViewById(R.id.gm_reset_password_success_tv_back_game);
        tvBtnBack.setOnClickListener(this);

        // The event is sent each time the view is created, not when the button is tapped.
        AfFbEvent.doEventNew("reset_password", "reset_password", "reset_password", null);
        // Hides the back icon inherited from the base class and the right title icon on this page.
        ivBack.setVisibility(View.GONE);
        setTitleRightIcoVisible(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvBtnBack.getId()) {
            // The account string is passed both as the account and as the fourth argument, as
            // doReg does. A login failure stops the chain with a toast; a URL failure toasts and
            // leaves the page open.
            NcgHttpManager.getNoticeAndLogin(baseActivity, getArguments().getString("account"),
                    getArguments().getString("password"), getArguments().getString("account"), new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // 注册登陆成功后
                            LoginInfoUtil.setLastLoginType(4);// 最后一个登陆渠道
                            GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                                @Override
                                public void onSuccess(String gameurl) {
                                    CallBackManager.makeCallBack(
                                            113,
                                            gameurl);
                                    dofinish();
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastHelper.toast(NCGSDK.getActivity(), msg);
                                }
                            });
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastHelper.toast(NCGSDK.getActivity(), msg);
                        }
                    });
        }
    }
}
