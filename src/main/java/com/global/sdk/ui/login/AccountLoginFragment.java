/*
 * Runs the email step of the login screens: the mode is chosen while the view is built, and Next
 * either mails a code or asks the server whether the email has an account. The mode lives in
 * sendType: "bind" when the config's from-page is bind, "forgetpass" when the arguments mark a
 * forgotten password, and empty otherwise. The trimmed email is stored in Config before any
 * request, and sendCode reads it back from there. A successful mailing forwards this fragment's
 * own arguments to RegisterCaptchaFragment.
 */
package com.global.sdk.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.global.sdk.NCGSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.util.StringUtils;
import com.gm88.gmutils.ToastHelper;

/**
 * The email step. In bind mode (from-page "bind") or forget mode (argument isForget, the email
 * prefilled from "email") it mails a code of that type and opens RegisterCaptchaFragment;
 * otherwise a known email goes on to LoginPasswordFragment and a new one gets a "reg" code.
 */
public class AccountLoginFragment extends BaseTitleFragment implements View.OnClickListener {
    private EditText email_ET;
    /**
     * The code type mailed on Next; left empty for plain login, where the server's email check
     * picks the path.
     */
    private String sendType = "";

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the code input layout: its input takes the email, and the resend row is hidden.
        View view = inflater.inflate(R.layout.gm_reg_view_input_captcha, null, false);
        email_ET = view.findViewById(R.id.gm_input_email_et);
        email_ET.setHint(R.string.gm_input_email_hint);
        view.findViewById(R.id.gm_resent_captcha_hint_ll).setVisibility(View.GONE);
        view.findViewById(R.id.gm_reg_view_input_captcha_tvbtn_next).setOnClickListener(this);
        view.findViewById(R.id.gm_fragment_login_entrance_read_protocol).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.gm_reset_password_success_iv_icon)).setImageDrawable(
                Config.getInstance().getIconFromPackageName(NCGSDK.getApplication().getPackageName(), NCGSDK.getApplication()));
        // May be null when the fragment was made without arguments; only the forget branch reads
        // it.
        Bundle bundle = getArguments();
        // Checked first, so a bind from-page wins even when the arguments also carry isForget.
        if (StringUtils.isEquals(Config.getInstance().getFromPage(), "bind")) {
            sendType = "bind";
            setTitleText(getString(R.string.gm_bind_acount));
        } else if (bundle != null && bundle.getBoolean("isForget")) {
            sendType = "forgetpass";
            // A missing "email" key gives null, which leaves the field empty.
            email_ET.setText(bundle.getString("email"));
            setTitleText(getString(R.string.gm_getnew_password));
        } else {
            setTitleText(getString(R.string.gm_login_in));
        }
        setBack(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The protocol link needs no email, so it returns before the empty check; the only other
        // registered click is Next.
        if (v.getId() == R.id.gm_fragment_login_entrance_read_protocol) {
            gotoYinsi(1);
            return;
        }
        // Trimmed, so an email of only spaces counts as empty.
        String email = email_ET.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastHelper.toast(NCGSDK.getActivity(), getString(R.string.gm_email_not_empty));
            return;
        }
        // Saved before any request because sendCode takes the address from Config, not from the
        // field.
        Config.getInstance().setUserEmail(email);
        // Bind and forget modes skip the existence check and mail a code straight away.
        if (!sendType.isEmpty()) {
            sendCode(sendType);
            return;
        }
        GameHttpManager.doCheckEmail(email, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object exists) {
                // The answer arrives as an Object and is cast to Boolean: true goes to the
                // password screen, false mails a "reg" code for registration.
                if ((Boolean) exists) {
                    redirectFragment(getFragmentByName(baseActivity, LoginPasswordFragment.class));
                } else {
                    sendCode("reg");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastHelper.toast(NCGSDK.getActivity(), msg);
            }
        });
    }

    private void sendCode(String type) {
        GameHttpManager.doSendCode(Config.getInstance().getUserEmail(), type, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // Passing this fragment's arguments on lets the code screen see the same isForget
                // and email values.
                redirectFragment(getFragmentByName(baseActivity, RegisterCaptchaFragment.class), getArguments());
            }

            @Override
            public void onFail(String msg) {
                ToastHelper.toast(NCGSDK.getActivity(), msg);
            }
        });
    }
}
