package com.brivatix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
