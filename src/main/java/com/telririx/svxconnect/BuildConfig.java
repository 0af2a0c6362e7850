package com.telririx.svxconnect;

/** Build constants (what the Android build generates): this is the release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
