package com.valsadex.supplier;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valsadex.supplier";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 110563;
  public static final String VERSION_NAME = "3.04";
}
