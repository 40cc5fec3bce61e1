package com.torlevex.indiannewspaper;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
