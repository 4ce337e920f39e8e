package com.obnofen.app.app.config;

/**
 * App-wide switches.
 */
public class MyConfig {
    /**
     * Whether a user with no stored login goes straight to MainActivity instead of LoginActivity.
     */
    public static boolean isDefaultOpenHome = false;
}
