package com.zaldenix.cet6;

/**
 * Custom permission name strings, each prefixed with the app's package name, com.zaldenix.cet6.
 */
public final class Manifest {
  public static final class permission {
    public static final String ACCESS_DOWNLOAD_MANAGER=
        "com.zaldenix.cet6.permission.ACCESS_DOWNLOAD_MANAGER";
    public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED=
        "com.zaldenix.cet6.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
    public static final String SEND_DOWNLOAD_COMPLETED_INTENTS=
        "com.zaldenix.cet6.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
  }
}
