package com.global.sdk.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.global.sdk.model.SettingBean;

import org.json.JSONObject;

import java.util.List;

/**
 * The SDK's state: the settings and device accounts from the init answer, and the values the login
 * screens hand on to each other (email, codes, the page the flow came from).
 */
public class Config {
    private static final Config instance = new Config();

    private SettingBean setting;
    private List<JSONObject> deviceInfoList;
    private String fromPage = "";
    private String userEmail;
    private String loginCaptcha;
    private String reSetCaptcha;
    private boolean thirdNeedLogin;
    private Boolean sy;

    public static Config getInstance() {
        return instance;
    }

    public SettingBean getSetting() {
        return setting;
    }

    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }

    public String getSettingLoginType() {
        return setting == null ? null : setting.getLogin_type();
    }

    public boolean isOnlyFastLogin() {
        return setting != null && setting.isOnly_fast_login();
    }

    /** This device's accounts, each with its uid and name. */
    public List<JSONObject> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<JSONObject> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getLoginCaptcha() {
        return loginCaptcha;
    }

    public void setLoginCaptcha(String loginCaptcha) {
        this.loginCaptcha = loginCaptcha;
    }

    public String getReSetCaptcha() {
        return reSetCaptcha;
    }

    public void setReSetCaptcha(String reSetCaptcha) {
        this.reSetCaptcha = reSetCaptcha;
    }

    public void setThirdNeedLogin(boolean thirdNeedLogin) {
        this.thirdNeedLogin = thirdNeedLogin;
    }

    public Boolean getSy() {
        return sy;
    }

    /** The icon of an installed package, or null when there is none. */
    public Drawable getIconFromPackageName(String packageName, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationIcon(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
