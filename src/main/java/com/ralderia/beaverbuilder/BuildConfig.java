package com.ralderia.beaverbuilder;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
