package com.zaldenix.cet4;

public final class Manifest {
  /**
   * These permission names use the com.zaldenix.core prefix, not this app's own package.
   */
  public static final class permission {
    public static final String ACCESS_DOWNLOAD_MANAGER = "com.zaldenix.core.permission.ACCESS_DOWNLOAD_MANAGER";
    public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED = "com.zaldenix.core.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
    public static final String SEND_DOWNLOAD_COMPLETED_INTENTS = "com.zaldenix.core.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
  }
}
