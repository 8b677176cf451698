package com.admarvel.android.admarvelheyzapadapter;

/**
 * Holds this adapter's version string as a static, package-private field.
 */
class HeyzapAdapterVersion {
    /** Version of this adapter. */
    static String version = "2.6.0";
}
