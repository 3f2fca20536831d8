package com.dd.batterystats;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
