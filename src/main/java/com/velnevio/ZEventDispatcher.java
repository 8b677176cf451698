/*
 * Collects event ids in the order they arrive, under the instance lock, so ids added from
 * different threads share one list.
 */
package com.velnevio;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the event ids that the Java side dispatches (ZView.dispatchEvent, for example the id an
 * IntentInterpreter gives for a push or widget intent) until the engine reads them, oldest first.
 */
public class ZEventDispatcher {
    protected final Activity activity;
    protected final List<Integer> events = new ArrayList<Integer>();

    public ZEventDispatcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Duplicates are kept, so the same id dispatched twice is read twice.
     */
    public synchronized void addEvent(int type) {
        events.add(type);
    }
}
