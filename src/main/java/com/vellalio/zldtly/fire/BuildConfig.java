package com.vellalio.zldtly.fire;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
