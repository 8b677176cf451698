/*
 * A JUnit rule that launches the game through StartAppTest.launch before each test and pauses and
 * stops it afterwards. Between those points it hands tests the services that the game's view
 * registered, looked up by key. The controller and activity are public so tests can drive the
 * lifecycle and read the intents the game started.
 */
package com.zaldelix.ctrm;

import com.velnevio.ZActivity;
import com.velnevio.ZJNIManager;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A test's game: started through the manifest's launcher before the test, stopped after it (never destroyed). */
public final class RunningGame extends ExternalResource {
    public ActivityController<ZActivity> controller;
    public ZActivity activity;

    @Override
    protected void before() throws Throwable {
        controller = StartAppTest.launch();
        activity = controller.get();
    }

    /** Stopping ends the game's sessions, the analytics' among them; destroying would end the process. */
    @Override
    protected void after() {
        controller.pause().stop();
    }

    /** The service that the game's view registered under key for the engine. */
    @SuppressWarnings("unchecked")
    public <T> T service(String key) {
        // The cast is unchecked: the caller picks the type, and a wrong type fails only where the
        // result is used.
        ZJNIManager services = ReflectionHelpers.getField(activity.view, "jniManager");
        return (T) services.get(key);
    }
}
