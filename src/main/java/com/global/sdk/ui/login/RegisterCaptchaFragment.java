/*
 * Collects the numeric code emailed to the user and checks it with the server before moving on to
 * the password page. View setup picks a send type from the page the flow came from and the
 * isForget argument, and that same type is used for every resend and for the check. On a
 * successful check the code is stored in Config, as the reset code or the login code, and the same
 * arguments Bundle is handed to RegisterPasswordFragment, which reads isForget and that stored
 * code again.
 */
package com.global.sdk.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.sdk.NCGSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.util.StringUtils;
import com.global.sdk.views.CountDownButton;
import com.gm88.gmutils.ToastHelper;

public class RegisterCaptchaFragment extends BaseTitleFragment implements
        View.OnClickListener {
    private LinearLayout protocol_LL; // 阅读协议按钮
    private String fromPage = "";// 来源于哪个界面
    private LinearLayout resend_LL; // 重发验证码提示
    private LinearLayout email_LL;
    private EditText captcha_ET;
    private TextView email_TV;
    private TextView hint_TV;
    private CountDownButton resend_BT;
    private ImageView logo_IV;
    /**
     * Purpose sent to the server with the code, one of "bind", "forgetpass" or "reg"; set in
     * onCreateContentView and then read by onActivityCreated, the resend request and doCheckCode,
     * so it must be chosen before those run.
     */
    private String sendType = "";
    /**
     * True only when the arguments carry isForget=true; a missing Bundle counts as false.
     */
    private boolean isForget = false;
    private ImageView ivNext;
    private TextView tvbtnNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_reg_view_input_captcha, null, false);
        fromPage = Config.getInstance().getFromPage();
        protocol_LL = view.findViewById(R.id.gm_fragment_login_entrance_read_protocol);
        resend_LL = view.findViewById(R.id.gm_resent_captcha_hint_ll);
        email_LL = view.findViewById(R.id.gm_login_view_ll_email);
        captcha_ET = view.findViewById(R.id.gm_input_email_et);
        email_TV = view.findViewById(R.id.gm_login_view_tv_email);
        hint_TV = view.findViewById(R.id.gm_login_email_hint_tv);
        resend_BT = view.findViewById(R.id.gm_reg_view_input_captcha_hint_btn_countdown);
        tvbtnNext  = view.findViewById(R.id.gm_reg_view_input_captcha_tvbtn_next);
        ivNext = view.findViewById(R.id.gm_login_next_iv);
        Bundle bundle = getArguments();
        isForget = bundle != null && bundle.getBoolean("isForget");
        if(isForget) {
            setTitleText(getString(R.string.gm_getnew_password));
        } else {
            setTitleText(getString(R.string.gm_login_in));
        }
        setBack(view);
        protocol_LL.setOnClickListener(this);
        if(ivNext != null) {
            ivNext.setOnClickListener(this);
        }
        if(tvbtnNext != null) {
            tvbtnNext.setOnClickListener(this);
        }
        resend_BT.setOnClickListener(this);
        resend_BT.onClick(new View(baseActivity));//本页面一确定就倒计时
        logo_IV = view.findViewById(R.id.gm_reset_password_success_iv_icon);
        logo_IV.setImageDrawable(Config.getInstance().getIconFromPackageName(
                NCGSDK.getApplication().getPackageName(), NCGSDK.getApplication()));
        // The keyboard is set to numbers, but the typed text is still cleaned in onClick before it
        // is sent.
        captcha_ET.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The bind check comes first, so a bind flow uses "bind" even when isForget is true; with
        // fromPage "" and isForget false the type is "reg".
        if (StringUtils.isEquals(fromPage, "bind")) {
            sendType = "bind";
        } else if(isForget){
            sendType = "forgetpass";
        } else {
            sendType = "reg";
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The email row is made visible only when an address is stored; otherwise it keeps the
        // visibility the layout gives it.
        if (Config.getInstance().getUserEmail() != null) {
            email_LL.setVisibility(View.VISIBLE);
            email_TV.setText(Config.getInstance().getUserEmail());
        }
        captcha_ET.setHint(R.string.gm_email_captcha_hint);
        // Bind and password-reset flows share one hint and hide the protocol link, so only the
        // registration flow shows it.
        if (StringUtils.isEquals(sendType, "bind") || StringUtils.isEquals(sendType, "forgetpass")) {
            hint_TV.setText(getResources().getString(R.string.gm_input_password_hint6));
            protocol_LL.setVisibility(View.GONE);
        } else {
            hint_TV.setText(R.string.gm_email_first_login);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == protocol_LL.getId()) { // 阅读协议
            gotoYinsi(1);
        } else if(v.getId() == R.id.gm_reg_view_input_captcha_tvbtn_next ||  v.getId() == R.id.gm_login_next_iv){
            // Trimming and then removing inner spaces turns " 12 34 " into "1234", so a code
            // pasted with spaces still counts; input made only of spaces becomes empty and is
            // refused below.
            String captcha = captcha_ET.getText().toString().trim()
                    .replace(" ", "");
            if (TextUtils.isEmpty(captcha)) {
                ToastHelper.toast(NCGSDK.getActivity(), NCGSDK.getActivity()
                        .getResources().getString(R.string.gm_code_not_be_empty));
                return;
            }
            doCheckCode(captcha, sendType);
        } else if (v.getId() == resend_BT.getId()) { // 重新发邮件
            // The countdown restarts before the request is sent. A failed resend is shown as a
            // toast.
            resend_BT.onClick(new View(baseActivity));
            // The resend uses the email held in Config and the type chosen at view creation, so it
            // asks for the same kind of code as the first send.
            GameHttpManager.doSendCode(Config.getInstance().getUserEmail(), sendType, new HttpRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                }

                @Override
                public void onFail(String msg) {
                    super.onFail(msg);
                    ToastHelper.toast(NCGSDK.getActivity(), msg);
                }
            });
        }
    }

    /**
     * 检查验证码
     * @param captcha
     * @param type
     */
    private void doCheckCode(final String captcha, String type) {
        // The captcha is final so the callback can store it; RegisterPasswordFragment later sends
        // the reset code with the new password, or the login code with a bind.
        GameHttpManager.doCheckCode(Config.getInstance().getUserEmail(), captcha, type, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                if(isForget) {
                    Config.getInstance().setReSetCaptcha(captcha);
                }else {
                    Config.getInstance().setLoginCaptcha(captcha);
                }

                // The same arguments Bundle is passed on, so the password page sees the same
                // isForget value this page used.
                RegisterPasswordFragment registerPasswordFragment = (RegisterPasswordFragment) getFragmentByName(baseActivity, RegisterPasswordFragment.class);
                redirectFragment(registerPasswordFragment, getArguments());

            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastHelper.toast(NCGSDK.getActivity(), msg);
            }
        });
    }
}
