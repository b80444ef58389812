/*
 * Has no view of its own; once its activity exists it reads the integer "type" extra from the
 * launching intent and starts the matching login. Types 1 to 4 call the social login methods, 5
 * opens the account login page, 6 runs a fast login, and any other value, including a missing
 * extra read as 0, does nothing.
 */
package com.global.sdk.ui.login;

import android.os.Bundle;

import com.global.sdk.base.Config;
import com.global.sdk.manager.NcgHttpManager;
import com.global.sdk.ui.BaseFragment;
import com.global.sdk.util.EventUtils;

public class SingleLoginFragment extends BaseFragment{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int logintype = getActivity().getIntent().getIntExtra("type", 0);

        switch (logintype) {
            case 1:
                googleLogin();
                break;
            case 2:
                facebookLogin();
                break;
            case 3:
                twitterLogin();
                break;
            case 4:
                lineLogin();
                break;
            case 5:
                // fromPage is set after the redirect call: "bind" when EventUtils reports a bind,
                // otherwise cleared to "".
                redirectFragment((AccountLoginFragment) getFragmentByName(baseActivity, AccountLoginFragment.class));
                if(EventUtils.getIntance().isBind()) {
                    Config.getInstance().setFromPage("bind");
                }else {
                    Config.getInstance().setFromPage("");
                }
                break;
            case 6:
                // After a fast login, the game URL is fetched, 113 is reported and the page
                // closes. A failure of either request is shown as a toast.
                NcgHttpManager.doFastLogin(getActivity(), enterGameAfterLogin());
                break;
            default:
                break;
        }
    }
}
