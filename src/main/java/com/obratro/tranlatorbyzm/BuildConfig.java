package com.obratro.tranlatorbyzm;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
