/*
 * Reuses the device-account list for the users saved on this install, adding one last row for
 * another account. names() stores the saved users in a field while the view is built and pick()
 * reads that field, so a row below users.size() logs that user in with its saved token, and the
 * extra row redirects to the main login screen.
 */
package com.global.sdk.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.global.sdk.R;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.NcgHttpManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The users saved on this install, newest first; a pick logs it in with its token, and the last
 * entry opens the main login screen for another account.
 */
public class LoginAccountSelectFragment extends GaidLoginFragment {
    private List<JSONObject> users;

    public static LoginAccountSelectFragment newInstance(String param) {
        LoginAccountSelectFragment fragment = new LoginAccountSelectFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the list and sets its own title, so the title is set again afterwards
        // to replace it.
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        setTitleText(getString(R.string.gm_login_in));
        return view;
    }

    @Override
    protected List<String> names() {
        // Kept in the field because pick() maps a row back to a user by the same index.
        users = FileUserInfoManager.getInstance().getUserList();
        List<String> names = new ArrayList<>();
        for (JSONObject user : users) {
            names.add(user.optString("name"));
        }
        // Appended last, so its position equals users.size().
        names.add(getString(R.string.gm_other_account));
        return names;
    }

    @Override
    protected void pick(int position) {
        // With three saved users, rows 0 to 2 log in with a token and row 3 opens the main login
        // screen.
        if (position < users.size()) {
            JSONObject user = users.get(position);
            NcgHttpManager.doTokenLogin(user.optString("uid"), user.optString("token"), enterGameAfterLogin());
        } else {
            redirectFragment(LoginMainNewFragment.newInstance("1"));
        }
    }
}
