package com.global.sdk.ui;

import android.os.Bundle;

import com.global.sdk.manager.NcgHttpManager;

/** Guest login: logs this device's guest account in as soon as the screen is up. */
public class FastLoginFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NcgHttpManager.doFastLogin(getActivity(), enterGameAfterLogin());
    }
}
