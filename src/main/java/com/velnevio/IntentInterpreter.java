/*
 * Subclasses map one launch intent to one engine event id.
 */
package com.velnevio;

import android.content.Intent;

/**
 * Turns a launch intent (a notification or a widget) into an event id for the engine.
 */
public abstract class IntentInterpreter {
    public abstract int interpret(Intent intent);
}
