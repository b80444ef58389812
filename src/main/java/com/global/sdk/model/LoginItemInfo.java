package com.global.sdk.model;

/** One cell of the login grid: level 1 is a third-party login, level 0 is handled by the SDK. */
public class LoginItemInfo {
    private final int level;
    private final String loginCode;
    private final String loginName;
    private final int icon;

    public LoginItemInfo(int level, String loginCode, String loginName, int icon) {
        this.level = level;
        this.loginCode = loginCode;
        this.loginName = loginName;
        this.icon = icon;
    }

    public int getLevel() {
        return level;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public int getIcon() {
        return icon;
    }
}
