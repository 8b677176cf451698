package com.admarvel.android.admarvelinmobiadapter;

/**
 * Holds this adapter's version string as a static, package-private field.
 */
class InmobiAdapterVersion {
    /** Version of this adapter. */
    static String version = "2.6.0";
}
