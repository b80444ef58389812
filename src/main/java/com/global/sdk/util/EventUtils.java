package com.global.sdk.util;

/**
 * Holds the bind flag: on while the user center binds an email to the account in use.
 */
public class EventUtils {
    private static final EventUtils instance = new EventUtils();
    private boolean bind;

    public static EventUtils getIntance() {
        return instance;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
