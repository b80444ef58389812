/*
 * Takes a new password twice, checks it locally, then finishes one of three flows: binding the
 * email to the current account, resetting a forgotten password, or registering and then logging
 * in. fromPage "bind" is checked before isForget, so binding wins when both are set. The email
 * comes from Config, and the bind and reset requests also send the code RegisterCaptchaFragment
 * stored there. Hint text under the fields doubles as the error display; when tvHint1 is missing
 * from the layout, its messages are written to tvHint2 instead.
 */
package com.global.sdk.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.NcgHttpManager;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.LoginInfoUtil;
import com.global.sdk.util.StringUtils;
import com.global.sdk.util.ToastUtil;
import com.gm88.gmutils.ToastHelper;

public class RegisterPasswordFragment extends BaseTitleFragment implements
        View.OnClickListener {
    private LinearLayout protocol_LL;
    private String fromPage = "";// 来源于哪个界面
    private LinearLayout email_LL;
    private EditText etPwd1;
    private EditText etPwd2;
    private TextView email_TV;
    private TextView tvHint1;
    private TextView tvHint2;
    private ImageView logo_IV;
    /**
     * Read from the arguments passed on by the captcha page; a missing Bundle counts as false.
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
        View view = inflater.inflate(R.layout.gm_reg_view_input_password, null, false);
        fromPage = Config.getInstance().getFromPage();
        protocol_LL = view.findViewById(R.id.gm_fragment_login_entrance_read_protocol);
        email_LL = view.findViewById(R.id.gm_login_view_ll_email);
        etPwd1 = view.findViewById(R.id.gm_input_email_et);
        etPwd2 = view.findViewById(R.id.gm_reg_view_input_pasword_et_pwd2);
        email_TV = view.findViewById(R.id.gm_login_view_tv_email);
        tvHint1 = view.findViewById(R.id.gm_login_email_hint_tv);
        tvHint2 = view.findViewById(R.id.gm_reg_view_input_pasword_tv_pwd2hint);
        logo_IV = view.findViewById(R.id.gm_reset_password_success_iv_icon);
        tvbtnNext = view.findViewById(R.id.gm_reg_view_input_captcha_tvbtn_next);
        ivNext = view.findViewById(R.id.gm_login_next_iv);
        Bundle bundle = getArguments();
        isForget = bundle != null && bundle.getBoolean("isForget");
        // Title and button text follow the same order as onClick: reset first, then bind, then the
        // default login title with the button text left as in the layout.
        if(isForget) {
            setTitleText(view, getString(R.string.gm_getnew_password));
            if(tvbtnNext != null) {
                tvbtnNext.setText(getString(R.string.gm_getnew_password));
            }
        } else if(StringUtils.isEquals(fromPage, "bind")) {
            setTitleText(getString(R.string.gm_bind_acount));
            if(tvbtnNext != null) {
                tvbtnNext.setText(getString(R.string.gm_bind_acount));
            }
        } else {
            setTitleText(getString(R.string.gm_login_in));
        }
        logo_IV.setImageDrawable(Config.getInstance().getIconFromPackageName(
                NCGSDK.getApplication().getPackageName(), NCGSDK.getApplication()));
        if(ivNext != null) {
            ivNext.setOnClickListener(this);
        }
        if(tvbtnNext != null) {
            tvbtnNext.setOnClickListener(this);
        }
        setBack(view);

        // Clearing the first field puts its hint back to the grey default; typing leaves any red
        // error in place until checkPwds runs again.
        etPwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)) {
                    if(tvHint1 != null) {
                        tvHint1.setTextColor(Color.parseColor("#AAAAAA"));
                        tvHint1.setText(R.string.pass);
                    }else {
                        tvHint2.setTextColor(Color.parseColor("#AAAAAA"));
                        tvHint2.setText(getString(R.string.pass));
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Clearing the confirm field restores the grey gm_two_pwd_same hint in tvHint2.
        etPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)) {
                    tvHint2.setTextColor(Color.parseColor("#AAAAAA"));
                    tvHint2.setText(R.string.gm_two_pwd_same);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The email row is shown only when Config holds an address.
        if (Config.getInstance().getUserEmail() != null) {
            email_LL.setVisibility(View.VISIBLE);
            email_TV.setText(Config.getInstance().getUserEmail());
        }
        etPwd1.setHint(R.string.gm_input_password_hint);
        // With no tvHint1 in the layout, the first field's hint goes to tvHint2, the fallback used
        // throughout this class.
        if(tvHint1 != null) {
            tvHint1.setText(R.string.gm_input_password_hint2);
        }else {
            tvHint2.setText(R.string.gm_input_password_hint2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Config flag is set to true on every resume, not only when the page is first shown.
        Config.getInstance().setThirdNeedLogin(true);
    }

    /**
     * 检查密码
     * @return isSuccess
     */
    private boolean checkPwds() {
        // Checks run in order and stop at the first failure: empty first field, then the pattern,
        // then a match with the second field. Each failure writes its own hint, and passing the
        // pattern clears the earlier hint. The raw, untrimmed text is checked.
        String pwd = etPwd1.getText().toString();
        String pwd2 = etPwd2.getText().toString();

        if(TextUtils.isEmpty(pwd)) {
            if(tvHint1 != null) {
                tvHint1.setText(R.string.gm_pwd_not_empty);
            }else {
                tvHint2.setText(R.string.gm_pwd_not_empty);
            }
            return false;
        }
        // The two lookaheads reject passwords made only of digits or only of letters; the rest
        // allows 6 to 16 characters from letters, digits and _@#$%^.&. For example "abc123"
        // passes, "123456" and "abcdef" fail, and "abc 12" fails on the space.
        if(!pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z_@#$%^.&]{6,16}$")) {
            if(tvHint1 != null) {
                tvHint1.setText(R.string.pass_re);
                tvHint1.setTextColor(getResources().getColor(R.color.red1));
            } else{
                tvHint2.setText(R.string.pass_re);
                tvHint2.setTextColor(getResources().getColor(R.color.red1));
            }
            return false;
        }else {
            if(tvHint1 != null) {
                tvHint1.setText("");
            }else {
                tvHint2.setText("");
            }
        }
        // pwd is known to be non-empty here, so this step only compares the two fields; "abc123"
        // against "abc124" fails.
        if (TextUtils.isEmpty(pwd) || !pwd.equals(pwd2)) {
            tvHint2.setText(R.string.gm_two_pwd_same);
            tvHint2.setTextColor(getResources().getColor(R.color.red1));
            return false;
        }else {
            tvHint2.setText("");
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        String pwd ;

        if(v.getId() == R.id.gm_reg_view_input_captcha_tvbtn_next ||  v.getId() == R.id.gm_login_next_iv){
            // Since the pattern allows no whitespace, any password that passes checkPwds is
            // unchanged by this cleaning.
            pwd = etPwd1.getText().toString().trim()
                    .replace(" ", "");
            if (!checkPwds()) { //密码验证
                return;
            }
            // Bind is chosen before isForget, the same order the captcha page used to pick its
            // send type.
            if(StringUtils.isEquals(fromPage,"bind")) {
                dobind(pwd);
            }else {
                if (isForget) {
                    doForgotPass(pwd);
                } else {
                    doReg(pwd);
                }
            }
        }
    }

    /**
     * 执行注册
     * @param pwd
     */
    private void doReg(final String pwd) {
        // Registration sends the email as the account and again as the fourth argument, with an
        // empty code. On success it chains a login, records login type 4, fetches the game URL,
        // reports 113 with it and closes; each failing step shows its message and ends the chain
        // there.
        NcgHttpManager.doRegister(false, Config.getInstance().getUserEmail(), pwd, Config.getInstance().getUserEmail(), "", new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                NcgHttpManager.getNoticeAndLogin(baseActivity, Config.getInstance().getUserEmail(), pwd, Config.getInstance().getUserEmail(), new HttpRequestCallback() {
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

            @Override
            public void onFail(String msg) {
                ToastHelper.toast(NCGSDK.getActivity(), msg);
            }
        });
    }

    /**
     * 绑定账号
     * @param pwd
     */
    private void dobind(final String pwd) {
        // Binding sends true together with the login code stored by the captcha page. Success
        // reports 701, logs an "email" bind event and clears fromPage so later pages no longer
        // take the bind branch; failure and error both report 702 and toast the message.
        NcgHttpManager.doRegister(true, Config.getInstance().getUserEmail(), pwd, Config.getInstance().getUserEmail(),
                Config.getInstance().getLoginCaptcha(), new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        CallBackManager.makeCallBack(701);
                        // This extra toast shows only while an activity exists and ConfigManager's
                        // autoTestStatus is true.
                        if (NCGSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                            ToastUtil.toast(NCGSDK.getActivity(), "绑定成功");
                        }
                        //绑定成功统计
                        doEventBind("email");
                        Config.getInstance().setFromPage("");
                        dofinish();
                    }

                    @Override
                    public void onFail(String msg) {
                        CallBackManager.makeCallBack(702);
                        if (NCGSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                            ToastUtil.toast(NCGSDK.getActivity(), "绑定失败");
                        }
                        ToastHelper.toast(NCGSDK.getActivity(), msg);
                    }

                    @Override
                    public void onError(String msg) {
                        CallBackManager.makeCallBack(702);
                        if (NCGSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                            ToastUtil.toast(NCGSDK.getActivity(), "绑定失败");
                        }
                        ToastHelper.toast(NCGSDK.getActivity(), msg);
                    }
                });
    }

    /**
     * 忘记密码
     * @param pwd
     */
    public void doForgotPass(final String pwd) {
        // The reset sends the code stored as the reset captcha. On success the email and the plain
        // password go to the success page in its arguments, which that page uses to log in.
        NcgHttpManager.doForgetPass(Config.getInstance().getUserEmail(), Config.getInstance().getReSetCaptcha(), pwd, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                ResetPasswordSuccesssFragment resetPasswordSuccesssFragment = (ResetPasswordSuccesssFragment) getFragmentByName(baseActivity, ResetPasswordSuccesssFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("account", Config.getInstance().getUserEmail());
                bundle.putString("password", pwd);
                resetPasswordSuccesssFragment.setArguments(bundle);
                redirectFragment(resetPasswordSuccesssFragment);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastHelper.toast(NCGSDK.getActivity(), msg);
            }
        });
    }
}
