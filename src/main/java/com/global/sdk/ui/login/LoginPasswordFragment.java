/*
 * Handles the password step of email login: it shows the stored user email, masks the input, and
 * submits the email and password. It can also redirect to account login in forgot-password mode.
 * onCreateContentView binds views from the shared captcha layout and wires the clicks.
 * onActivityCreated turns that layout into a password form by setting the hint, masking, and the
 * forgot and reset labels. The email always comes from Config's user email, read at display,
 * submit and reset time.
 */
package com.global.sdk.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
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
import com.global.sdk.manager.NcgHttpManager;
import com.gm88.gmutils.ToastHelper;

public class LoginPasswordFragment extends BaseTitleFragment implements View.OnClickListener {

    private LinearLayout email_LL;
    private LinearLayout protocol_LL;
    private TextView hint_TV;
    private TextView email_TV;
    private ImageView logo_IV;
    private TextView resetHint_TV;
    /**
     * Bound to the layout's email input field, which this screen reuses for the password.
     */
    private EditText password_ET;
    private TextView tvbtnLogin;
    private ImageView ivNext;
    private TextView tvEmailHint;

    public LoginPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gm_reg_view_input_captcha, null, false);
        protocol_LL = v.findViewById(R.id.gm_fragment_login_entrance_read_protocol);
        email_LL = v.findViewById(R.id.gm_login_view_ll_email);
        password_ET = v.findViewById(R.id.gm_input_email_et);

        email_TV = v.findViewById(R.id.gm_login_view_tv_email);
        hint_TV = v.findViewById(R.id.gm_reg_view_input_captcha_hint_tv_hint);
        tvbtnLogin = v.findViewById(R.id.gm_reg_view_input_captcha_tvbtn_next);
        ivNext = v.findViewById(R.id.gm_login_next_iv);
        resetHint_TV = v.findViewById(R.id.gm_reg_view_input_captcha_hint_btn_countdown);
        tvEmailHint = v.findViewById(R.id.gm_login_email_hint_tv);

        //设置项初始化
        protocol_LL.setOnClickListener(this);
        resetHint_TV.setOnClickListener(this);
        // The text button and the arrow icon are each optional in the layout, so each gets a
        // listener only when present.
        if (tvbtnLogin != null){
            tvbtnLogin.setOnClickListener(this);
        }
        if (ivNext != null){
            ivNext.setOnClickListener(this);
        }

        logo_IV = v.findViewById(R.id.gm_reset_password_success_iv_icon);
        // getSy returns a Boolean, so it is checked for null before unboxing to avoid a
        // NullPointerException. True selects the overseas logo.
        if (Config.getInstance().getSy() != null && Config.getInstance().getSy()){
            logo_IV.setImageDrawable(getResources().getDrawable(R.drawable.ic_oversea_logo_gm));
        }else {
            logo_IV.setImageDrawable(Config.getInstance().getIconFromPackageName(NCGSDK.getApplication().getPackageName(),NCGSDK.getApplication()));
        }
        setBack(v);
        setTitleText(getString(R.string.gm_login_in));
        tvEmailHint.setVisibility(View.GONE);
        logo_IV.setImageDrawable(Config.getInstance().getIconFromPackageName(NCGSDK.getApplication().getPackageName(),NCGSDK.getApplication()));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The email row is shown only when an email is stored; otherwise it keeps the layout's
        // default visibility.
        if (Config.getInstance().getUserEmail() != null) {
            email_LL.setVisibility(View.VISIBLE);
            email_TV.setText(Config.getInstance().getUserEmail());
        }
        password_ET.setHint(R.string.gm_input_password_hint);
        // Masks the typed characters. The hint and label texts come from resources, replacing the
        // captcha layout's own texts.
        password_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
        hint_TV.setText(R.string.gm_forget_password);
        resetHint_TV.setText(R.string.gm_getnew_password);
    }

    @Override
    public void onClick(View v) {
        // The protocol row opens the same page 1 that the main login screen's agreement links
        // open.
        if (v.getId() == protocol_LL.getId()) {
            gotoYinsi(1);

        }else if (v.getId() == R.id.gm_reg_view_input_captcha_tvbtn_next || v.getId()== R.id.gm_login_next_iv){
            // trim removes outer whitespace and replace removes inner spaces, so " ab c " becomes
            // "abc". An input of only spaces becomes empty and shows the not-empty toast.
            String password = password_ET.getText().toString().trim().replace(" ", "");
            if (!TextUtils.isEmpty(password)){
                // Passes the stored email both as the account and as the last argument.
                // enterGameAfterLogin supplies the callback used after login.
                NcgHttpManager.getNoticeAndLogin(baseActivity,Config.getInstance().getUserEmail(),password,Config.getInstance().getUserEmail(),
                        enterGameAfterLogin());

            }else {
                ToastHelper.toast(NCGSDK.getActivity(), NCGSDK.getActivity().getResources().getString(R.string.gm_pwd_not_empty));
            }

        }else if (v.getId() == resetHint_TV.getId()){
            // Sends the stored email together with isForget=true, so AccountLoginFragment receives
            // both in its arguments.
            AccountLoginFragment mLoginFragment = (AccountLoginFragment) getFragmentByName(baseActivity, AccountLoginFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("email", Config.getInstance().getUserEmail());
            bundle.putBoolean("isForget",true);
            redirectFragment(mLoginFragment,bundle);
        }
    }

}
