/*
 * Lists the device accounts held in Config by name and logs the tapped one in by its uid. names()
 * and pick() read their list by the same position, so a row index maps straight to its entry;
 * subclasses override both to show and act on another list.
 */
package com.global.sdk.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.manager.NcgHttpManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** This device's accounts, from the init answer; a pick logs that account in. */
public class GaidLoginFragment extends BaseTitleFragment {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setId(android.R.id.list);
        // names() runs here while the view is built, before any tap, so a subclass can fill state
        // there that pick() later reads.
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names()));
        list.setOnItemClickListener((parent, view, position, id) -> pick(position));
        setTitleText(getString(R.string.gm_device_accounts));
        setBack(list);
        return list;
    }

    protected List<String> names() {
        List<String> names = new ArrayList<>();
        for (JSONObject account : Config.getInstance().getDeviceInfoList()) {
            names.add(account.optString("name"));
        }
        return names;
    }

    protected void pick(int position) {
        // The tapped position indexes the same device list that names() walked when the rows were
        // made.
        NcgHttpManager.doDeviceLogin(Config.getInstance().getDeviceInfoList().get(position).optString("uid"),
                enterGameAfterLogin());
    }
}
