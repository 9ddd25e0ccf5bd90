package com.dallario.ug.client.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
