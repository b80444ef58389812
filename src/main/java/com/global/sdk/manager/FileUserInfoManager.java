package com.global.sdk.manager;

import android.util.Log;

import com.global.sdk.NCGSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The users that logged in on this install, newest first, kept in a file of the app. */
public class FileUserInfoManager {
    private static final FileUserInfoManager instance = new FileUserInfoManager();

    public static FileUserInfoManager getInstance() {
        return instance;
    }

    private File file() {
        return new File(NCGSDK.getApplication().getFilesDir(), "gm_users.json");
    }

    /** Each user holds uid, token and name; empty when none is saved. */
    public List<JSONObject> getUserList() {
        List<JSONObject> users = new ArrayList<>();
        if (file().exists()) {
            try {
                JSONArray saved = new JSONArray(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < saved.length(); i++) {
                    users.add(saved.getJSONObject(i));
                }
            } catch (IOException | JSONException e) {
                Log.e("FileUserInfoManager", "unreadable user file", e);
            }
        }
        return users;
    }

    /** Puts the user first, replacing an older entry with its uid. */
    public void saveUser(JSONObject user) {
        List<JSONObject> users = getUserList();
        users.removeIf(u -> u.optString("uid").equals(user.optString("uid")));
        users.add(0, user);
        try {
            Files.write(file().toPath(), new JSONArray(users).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("FileUserInfoManager", "user not saved", e);
        }
    }
}
