package com.evbemex.jctrans;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
