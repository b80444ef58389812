package com.global.sdk.util;

public class StringUtils {
    /** Null-safe: two nulls are equal. */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
