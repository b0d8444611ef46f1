package com.elvavel.zombieville;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
