package com.galrerix.tw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.wuxia001.discount.coupon.free.sale.code.cheap.gp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.0.5";
  // Field from default config.
  public static final int VERSION_CODE = 5;
}
