package com.minomex.www.carchat;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.minomex.www.carchat";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "minoMex";
  public static final int VERSION_CODE = 5202;
  public static final String VERSION_NAME = "5.2.0.2";
}
