package com.sollefen.ylf.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
