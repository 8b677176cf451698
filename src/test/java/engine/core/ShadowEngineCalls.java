/*
 * Replaces, under Robolectric, the static engine entry points of EngineCalls, so that each call
 * only records a text line of its name and arguments in calls and the running thread's name in
 * threads. A test drives the code under test, then calls await to pump the main looper until the
 * expected count has arrived, and checks the returned copy. glView supplies a GL thread for code
 * that queues events. Nothing in this class clears the two static lists.
 */
package engine.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Records each call that reaches the engine, and the thread it ran on. */
@Implements(EngineCalls.class)
public class ShadowEngineCalls {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> threads = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        // Adding to threads first means that once calls holds n entries, threads holds at least n
        // as well.
        threads.add(Thread.currentThread().getName());
        calls.add(call);
    }

    /** Waits (running the main looper) until n calls have reached the engine, and returns them. */
    public static List<String> await(int n) throws InterruptedException {
        // Counted, not timed: Robolectric's clock stands still in this instrumented package.
        for (int i = 0; i < 2000 && calls.size() < n; i++, Thread.sleep(5))
            shadowOf(Looper.getMainLooper()).idle();
        // The loop ends after n calls or after its 2000 tries of about 5 ms each run out, so fewer
        // than n calls may come back. This last wait and idle catch calls queued just behind the
        // nth.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<String>(calls);
    }

    /** A view with a renderer, so that its queued events run on its GL thread. */
    public static GLSurfaceView glView(Context context) {
        GLSurfaceView view = new GLSurfaceView(context);
        view.setRenderer(new GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) { }
            public void onSurfaceChanged(GL10 gl, int width, int height) { }
            public void onDrawFrame(GL10 gl) { }
        });
        return view;
    }

    @Implementation
    protected static void start(String type, String title, int height, String url, String json) {
        record("start " + type + " " + title + " " + height + " " + url + " " + json);
    }

    @Implementation
    protected static void stop() {
        record("stop");
    }

    @Implementation
    protected static void release(String type) {
        record("release " + type);
    }

    @Implementation
    protected static void send(String type) {
        record("send " + type);
    }

    @Implementation
    protected static void setPair(String type, String val) {
        record("setPair " + type + " " + val);
    }

    @Implementation
    protected static void cancel(String type) {
        record("cancel " + type);
    }

    @Implementation
    protected static void sendPair(String type, String key) {
        record("sendPair " + type + " " + key);
    }

    @Implementation
    protected static void init() {
        record("init");
    }

    @Implementation
    protected static void load(String type) {
        record("load " + type);
    }
}
