package com.valtenex.endure;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.valtenex.endure.english";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "english";
    public static final int VERSION_CODE = 53;
    public static final String VERSION_NAME = "8.0";
}
