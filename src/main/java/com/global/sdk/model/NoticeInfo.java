/*
 * An immutable holder of the before-login notice; getNoticeAndLogin logs in directly when it is
 * empty.
 */
package com.global.sdk.model;

public class NoticeInfo {
    private final String before_login_notice;

    public NoticeInfo(String beforeLoginNotice) {
        this.before_login_notice = beforeLoginNotice;
    }

    public String getBefore_login_notice() {
        return before_login_notice;
    }
}
