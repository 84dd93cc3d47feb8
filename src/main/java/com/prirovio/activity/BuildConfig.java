package com.prirovio.activity;

public final class BuildConfig {
    /**
     * 기본 DEBUG 값은 true
     * */
    public static final boolean DEBUG = true;

}
