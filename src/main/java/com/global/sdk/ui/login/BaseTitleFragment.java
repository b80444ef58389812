package com.global.sdk.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.NcgHttpManager;
import com.global.sdk.model.LoginItemInfo;
import com.global.sdk.ui.BaseFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A login screen under a title bar. The bar is built before onCreateContentView runs, so the
 * content code can use ivBack and the title setters.
 */
public abstract class BaseTitleFragment extends BaseFragment {
    protected ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivTitleRight;

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        View titleBar = inflater.inflate(R.layout.gm_title_bar, page, false);
        ivBack = titleBar.findViewById(R.id.gm_title_back);
        tvTitle = titleBar.findViewById(R.id.gm_title_text);
        ivTitleRight = titleBar.findViewById(R.id.gm_title_right_ico);
        page.addView(titleBar);
        page.addView(onCreateContentView(inflater, container, savedInstanceState));
        return page;
    }

    /** The back icon returns to the screen before, or closes the first one. */
    public void setBack(View view) {
        ivBack.setOnClickListener(v -> {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                dofinish();
            }
        });
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setTitleText(View view, String title) {
        setTitleText(title);
    }

    public void setTitleRightIcoVisible(boolean visible) {
        ivTitleRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Opens the user agreement (1) or the privacy policy (2) named in the settings. */
    public void gotoYinsi(int type) {
        String url = type == 1 ? Config.getInstance().getSetting().getAgreement_url()
                : Config.getInstance().getSetting().getPrivacy_url();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Logs the newest saved user in again with its token. */
    public void doLastLogin() {
        List<JSONObject> users = FileUserInfoManager.getInstance().getUserList();
        if (!users.isEmpty()) {
            NcgHttpManager.doTokenLogin(users.get(0).optString("uid"), users.get(0).optString("token"),
                    enterGameAfterLogin());
        }
    }

    /**
     * The login grid from the settings' comma-separated login types: google, facebook, twitter and
     * line are third-party logins (level 1); "login" (email account) and any other code, which
     * stands for the last login, are level 0.
     */
    public List<LoginItemInfo> getThirdLoginTypList() {
        List<LoginItemInfo> items = new ArrayList<>();
        String types = Config.getInstance().getSettingLoginType();
        if (TextUtils.isEmpty(types)) {
            return items;
        }
        for (String code : types.split(",")) {
            code = code.trim();
            switch (code) {
                case "google":
                    items.add(new LoginItemInfo(1, code, "Google", R.drawable.gm_login_google));
                    break;
                case "facebook":
                    items.add(new LoginItemInfo(1, code, "Facebook", R.drawable.gm_login_facebook));
                    break;
                case "twitter":
                    items.add(new LoginItemInfo(1, code, "Twitter", R.drawable.gm_login_twitter));
                    break;
                case "line":
                    items.add(new LoginItemInfo(1, code, "LINE", R.drawable.gm_login_line));
                    break;
                case "login":
                    items.add(new LoginItemInfo(0, code, getString(R.string.gm_account_login), R.drawable.gm_login_account));
                    break;
                default:
                    items.add(new LoginItemInfo(0, code, getString(R.string.gm_last_login), R.drawable.gm_login_last));
            }
        }
        return items;
    }

    /** Records a bind of this type (email, google, ...) for analytics. */
    public void doEventBind(String type) {
        AfFbEvent.doEventNew("bind_" + type, "bind_" + type, "bind_" + type, null);
    }
}
