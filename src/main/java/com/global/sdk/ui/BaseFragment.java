package com.global.sdk.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.global.sdk.NCGSDK;
import com.global.sdk.R;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.NcgHttpManager;
import com.gm88.gmutils.ToastHelper;
import com.thirdparty.signin.ThirdPartySignIn;

/** A screen of the SDK's BaseActivity. */
public class BaseFragment extends Fragment {
    protected BaseActivity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    /** A new screen of the given class. */
    public Fragment getFragmentByName(BaseActivity activity, Class<? extends Fragment> fragmentClass) {
        try {
            return fragmentClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shows the screen in place of this one; back returns here, unless this one has no view
     * (SingleLoginFragment only picks the path, and would pick it again).
     */
    public void redirectFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(R.id.gm_fragment_container, fragment);
        if (getView() != null) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** The same, handing the screen these arguments when there are any. */
    public void redirectFragment(Fragment fragment, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        redirectFragment(fragment);
    }

    public void dofinish() {
        baseActivity.dofinish();
    }

    /** After a login: fetches the game URL, reports it as 113 and closes; a failure is a toast. */
    protected HttpRequestCallback enterGameAfterLogin() {
        return new HttpRequestCallback() {
            @Override
            public void onSuccess(String user) {
                GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String gameUrl) {
                        CallBackManager.makeCallBack(113, gameUrl);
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
        };
    }

    private void signInWith(String provider) {
        NcgHttpManager.doThirdLogin(provider, ThirdPartySignIn.accountId(baseActivity, provider), enterGameAfterLogin());
    }

    public void googleLogin() {
        signInWith("google");
    }

    public void facebookLogin() {
        signInWith("facebook");
    }

    public void twitterLogin() {
        signInWith("twitter");
    }

    public void lineLogin() {
        signInWith("line");
    }
}
