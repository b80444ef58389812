package com.global.sdk.ui.login;

import android.os.Bundle;

import com.global.sdk.ui.BaseActivity;

/** Hosts SingleLoginFragment, which reads this activity's "type" extra. */
public class SingleLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(new SingleLoginFragment());
    }
}
