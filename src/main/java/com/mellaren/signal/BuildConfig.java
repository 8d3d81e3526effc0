package com.mellaren.signal;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
