/*
 * Fixed identifiers: which store this build targets, and the package whose presence
 * isAisStoreInstalled checks.
 */
package com.ais.constants;

public class Constants {
    /** The store this build is for: "1" is Google Play. */
    public static final String STORE = "1";
    /** Package of our own store app; when it is installed, more content comes from MoreLocalURL. */
    public static final String AIS_STORE_PACKAGE = "com.ais.store";
}
