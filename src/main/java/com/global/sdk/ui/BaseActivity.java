/*
 * An activity whose entire content is one FrameLayout. initFragment and
 * BaseFragment.redirectFragment swap screens inside it.
 */
package com.global.sdk.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.global.sdk.R;

/** Hosts the SDK's screens, one fragment at a time. */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id must be set because every replace transaction finds the container by
        // gm_fragment_container.
        container.setId(R.id.gm_fragment_container);
        setContentView(container);
    }

    /** Shows the first screen. */
    public void initFragment(Fragment fragment) {
        // This screen is not added to the back stack, so back from it leaves the activity.
        getFragmentManager().beginTransaction().replace(R.id.gm_fragment_container, fragment).commit();
    }

    public void dofinish() {
        finish();
    }
}
