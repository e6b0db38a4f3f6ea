package com.lanrelio.christmasboom;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
