package com.allevan.android.goevent;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.allevan.android.barsentrans";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 7;

  public static final String VERSION_NAME = "7.0.0";

  public static final boolean IS_DEBUG = false;

  public static final int SERVER_MODE = 0;

  public static final boolean IS_RELEASE = true;

  public static final String SPOTFIY_AUTH_REDIRECT_URI = "spotify-barsentrans-2019://";

  public static final String[] LANGUAGE_CODE = {"fr"};
}
