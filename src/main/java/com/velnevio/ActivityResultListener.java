/*
 * Callback that gets an activity result and returns a boolean.
 */
package com.velnevio;

import android.content.Intent;

public interface ActivityResultListener
{
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
