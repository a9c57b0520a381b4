package com.android.xiaoxiaoshuo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
