/*
 * A static helper that encodes text as UTF-8 and then as Base64; for example, "hi" gives "aGk=".
 */
package com.zf.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public final class Base64Encoder {
    private Base64Encoder() {
    }

    /**
     * The Base64 form of the string's UTF-8 bytes, on one line with no line break.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
