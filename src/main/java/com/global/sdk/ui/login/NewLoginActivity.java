/*
 * Hosts the login flow and picks its first screen from the "goback" extra and the saved user list.
 * When Config allows only fast login, it runs fast login directly, after any pre-login notice. A
 * successful fast login is followed by a game URL request; success reports code 113 through
 * CallBackManager and finishes the activity. Failure of that request reports code 112, and every
 * failure posts what=2 to the main-thread handler.
 */
package com.global.sdk.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.global.sdk.NCGSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.listenner.ToastTipsClickListenner;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.NcgHttpManager;
import com.global.sdk.model.NoticeInfo;
import com.global.sdk.ui.BaseActivity;
import com.global.sdk.ui.dialog.DialogPresenter;

public class NewLoginActivity extends BaseActivity {
    private static final String TAG = "NewLoginActivity";
    /**
     * Bound to the main looper, so messages sent from network callbacks are handled on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A "goback" value of "1" skips the fast-login check and only picks a screen. Any other
        // value, or a missing extra, goes through doLogin.
        String goback = getIntent().getStringExtra("goback");
        if(goback!=null && goback.equals("1")){
            // With zero saved users the main login screen opens; with one or more, the account
            // selection screen opens.
            if(FileUserInfoManager.getInstance().getUserList().size()==0){
                initFragment(LoginMainNewFragment.newInstance("1"));
            }else{
                initFragment(LoginAccountSelectFragment.newInstance("1"));
            }
        }else{
            doLogin();
        }
    }

    private void doLogin(){
        if (Config.getInstance().isOnlyFastLogin()) {
            // The pre-login notice only delays fast login. Success without a notice, the dialog's
            // OK, and a failed notice request all lead to doFastLogin.
            GameHttpManager.doGetNoticeSetting(new HttpRequestCallback() {
                @Override
                public void onSuccessObj(Object obj) {
                    NoticeInfo noticeInfo = (NoticeInfo) obj;
                    if (!TextUtils.isEmpty(noticeInfo.getBefore_login_notice())) {
                        DialogPresenter.showTipsDialog(NewLoginActivity.this,
                                NCGSDK.getActivity().getResources().getString(R.string.gm_toast_tips_title_01),
                                noticeInfo.getBefore_login_notice(),
                                "OK",false,false,
                                new ToastTipsClickListenner() {
                                    @Override
                                    public void onClick(View view) {
                                        doFastLogin();
                                    }
                                });
                    } else {
                        doFastLogin();
                    }
                }
                @Override
                public void onFail(String errorMsg) {
                    doFastLogin();
                }
            });
        }else {
            if(FileUserInfoManager.getInstance().getUserList().size()==0){
                initFragment(LoginMainNewFragment.newInstance("1"));
            }else{
                initFragment(LoginAccountSelectFragment.newInstance("1"));
            }
        }
    }

    private void doFastLogin(){
        NcgHttpManager.doFastLogin(this, new HttpRequestCallback() {
            @Override
            public void onSuccess(String s) {
                // The game URL request starts only after fast login succeeds. Its result string s
                // is passed unchanged with code 113 before dofinish closes the activity.
                GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String s) {
                        CallBackManager.makeCallBack(113,s);
                        dofinish();
                    }

                    @Override
                    public void onFail(String msg) {
                        // The failure text carries the server message; for example, msg "timeout"
                        // gives "Login fastLogin failed, msg=timeout".
                        CallBackManager.makeCallBack(112,"Login fastLogin failed, msg="+msg);
                        sendMsg(2);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // A fast-login failure makes no CallBackManager call; it only posts what=2.
                sendMsg(2);
            }
        });
    }

    /**
     * Wraps the code in a new Message as its what field and queues it on mHandler.
     */
    private void sendMsg(int acode) {
        Message msg = new Message();
        msg.what = acode;
        mHandler.sendMessage(msg);
    }
}
