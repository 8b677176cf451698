/*
 * Maps service keys to objects under the instance lock, so the Java side and the engine can use it
 * from different threads.
 */
package com.velnevio;

import java.util.HashMap;

/**
 * The registry of Java services that ZView fills and hands to the engine, which looks each one up
 * by its key.
 */
public class ZJNIManager {
    private final HashMap<String, Object> services = new HashMap<String, Object>();

    public synchronized void put(String key, Object service) {
        // A second put with the same key replaces the earlier service.
        services.put(key, service);
    }

    public synchronized Object get(String key) {
        // Returns null for a key that was never put.
        return services.get(key);
    }
}
