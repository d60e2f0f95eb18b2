/*
 * Holds the application package name, which StartApp uses to find the launcher activity.
 */
package com.mitaria.dict.esde.free;

public final class AppConfig {
    private AppConfig() {
    }

    public static final String PACKAGE_NAME = "com.mitaria.dict.esde.free";
}
