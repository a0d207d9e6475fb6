package com.zaldenix.cet4;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaldenix.cet6";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cet6";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "3.7.1124";
}
