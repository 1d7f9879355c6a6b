package com.sollaza.sdk.test;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
