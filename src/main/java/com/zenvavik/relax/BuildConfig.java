package com.zenvavik.relax;

public final class BuildConfig {
  public static final String appName = "数创知心";

  public static final String signature = "shuchuangzhixin";

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.zenvavik.relax";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "sczx";

  public static final int VERSION_CODE = 10011;

  public static final String VERSION_NAME = "V1.0.11";
}
