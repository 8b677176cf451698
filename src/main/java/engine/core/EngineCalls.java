/*
 * Static methods with no Java body, bound by the JVM to native code; calling any of them before
 * the library that implements them is loaded throws UnsatisfiedLinkError.
 */
package engine.core;

/**
 * The engine's (libctrm's) entry points that NativeBridge calls. They are native: the engine
 * implements them.
 */
public class EngineCalls {
    public static native void start(String type, String title, int height, String url, String json);

    public static native void stop();

    public static native void release(String type);

    public static native void send(String type);

    public static native void setPair(String type, String val);

    public static native void cancel(String type);

    public static native void sendPair(String type, String key);

    public static native void init();

    public static native void load(String type);
}
