package com.dorronor.waimai;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.heshi.waimai";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 25062308;
    public static final String VERSION_NAME = "5.6.20250623";
    public static final String API = "api.example";
}
