// Stand-in for the AdMarvel ad SDK's image helper (an outside ad service): the bytes of a drawable
// image, as the Base64 text that a String map of SDK flags can carry.
package com.admarvel.android.util;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;

public class AdMarvelBitmapDrawableUtils {
    public static String convertBitmapTobyteArray(int drawableId, Context context) {
        try (InputStream in = context.getResources().openRawResource(drawableId)) {
            return Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }
}
