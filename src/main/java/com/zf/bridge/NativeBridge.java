/*
 * Abstract base for a component driven by the engine through EngineCalls. It keeps a map from
 * names to ValueHolder objects. Each static native method calls EngineCalls on the current thread.
 * Each queue method posts a task to the GLSurfaceView, so the same call runs on its rendering
 * thread. Subclasses supply whether they are active, whether they need a redraw, start and stop
 * behaviour, and message handling. ready is a public flag returned by isReady.
 */
package com.zf.bridge;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import engine.core.EngineCalls;

import java.util.HashMap;
import java.util.Map;

public abstract class NativeBridge {

    public Activity activity;
    public GLSurfaceView surfaceView;
    /**
     * Keyed by name. register overwrites any existing entry with the same name.
     */
    public HashMap<String, ValueHolder> values;
    /**
     * Starts false and is only read in this class, by isReady.
     */
    public boolean ready = false;

    public NativeBridge(Activity activity, GLSurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        values = new HashMap<String, ValueHolder>();
    }

    public void register(String name, ValueHolder vh) {
        values.put(name, vh);
    }

    /**
     * When no holder is registered under name, get returns null and reading value throws
     * NullPointerException.
     */
    public String getValue(String name) {
        return values.get(name).value;
    }

    /**
     * Scans the entries and returns the key of the first holder whose value equals the argument.
     * The scan follows HashMap iteration order, so with duplicate values the key returned is not
     * fixed. Returns "" when nothing matches. A null argument throws once the map has any entry.
     */
    public String getKeyForValue(String value) {
        String key = "";
        for (Map.Entry<String, ValueHolder> entry : values.entrySet()) {
            if (value.equals(entry.getValue().value)) {
                key = entry.getKey();
                break;
            }
        }
        return key;
    }

    protected boolean hasKey(String key) {
        return values.containsKey(key);
    }

    public boolean isReady() {
        return ready;
    }

    public abstract boolean isActive();
    public abstract boolean needsRedraw();
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onMessage(String message);

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isSupported() {
        return false;
    }

    /**
     * The key is ignored by default, and only the type reaches onMessage.
     */
    public void handleEvent(String type, String key) {
        onMessage(type);
    }

    /**
     * These static wrappers run the EngineCalls call at once on the calling thread. The matching
     * queue methods defer the same calls to the GL thread.
     */
    public static void nativeStart(String type, String title, int height, String url, String json) {
        EngineCalls.start(type, title, height, url, json);
    }
    public static void nativeStop() {
        EngineCalls.stop();
    }
    protected static void nativeRelease(String type) {
        EngineCalls.release(type);
    }

    /**
     * queueEvent runs the task later on the GLSurfaceView's rendering thread, in the order tasks
     * were posted.
     */
    public void queueStart(String type, String title, int height, String url, String json) {
        surfaceView.queueEvent(new NativeStartTask(this, type, title, height, url, json));
    }
    protected void queueStop() {
        surfaceView.queueEvent(new NativeStopTask(this));
    }
    protected void queueRelease(String type) {
        surfaceView.queueEvent(new NativeReleaseTask(this, type));
    }

    protected static void nativeSend(String type) {
        EngineCalls.send(type);
    }
    protected static void nativeSetPair(String type, String val) {
        EngineCalls.setPair(type, val);
    }
    protected static void nativeCancel(String type) {
        EngineCalls.cancel(type);
    }
    protected static void nativeSendPair(String type, String key) {
        EngineCalls.sendPair(type, key);
    }

    protected void queueSend(String type) {
        surfaceView.queueEvent(new NativeSendTask(this, type));
    }
    protected void queueSetPair(String type, String key, String val) {
        // The task takes key and val before type, which differs from this method's parameter
        // order.
        surfaceView.queueEvent(new NativeSetPairTask(this, key, val, type));
    }
    public void queueCancel(String type) {
        surfaceView.queueEvent(new NativeCancelTask(this, type));
    }
    public void queueSendPair(String type, String key) {
        surfaceView.queueEvent(new NativeSendPairTask(this, type, key));
    }

    protected static void nativeInit() {
        EngineCalls.init();
    }
    protected static void nativeLoad(String type) {
        EngineCalls.load(type);
    }

    public void queueInit() {
        surfaceView.queueEvent(new NativeInitTask(this));
    }
    public void queueLoad(String type) {
        surfaceView.queueEvent(new NativeLoadTask(this, type));
    }

    /**
     * The value field is public and mutable. Changing it after registration changes what getValue
     * and getKeyForValue see.
     */
    public static class ValueHolder {

        public String value;

        public ValueHolder(String value) {
            this.value = value;
        }

    }

    /**
     * Adds title, mode, text and hint to a value, so it can be registered in the same map as plain
     * holders.
     */
    public static class ValueWithArgs extends ValueHolder {

        public String title;
        public int mode;
        public String text;
        public String hint;

        public ValueWithArgs(String value, String title, int mode, String text, String hint) {
            super(value);
            this.title = title;
            this.mode = mode;
            this.text = text;
            this.hint = hint;
        }

    }

}
