/*
 * Checks how ZRenderer queues touch and accelerometer input and hands it to the engine only when a
 * frame is drawn. A Robolectric shadow replaces the three native engine entry points with
 * recorders that append to one shared list, so each test drives the renderer and then compares
 * that list in order. The queued touch sequences outlive a single renderer instance, so the
 * @Before step flushes them through a throwaway renderer before every test. Frame pacing is
 * checked by timing two frames at a low rate.
 */
package com.velnevio;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.MotionEvent;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZRendererTest.Engine.class)
public class ZRendererTest {
    /** Records what the renderer hands the engine. */
    @Implements(ZRenderer.class)
    public static class Engine {
        static final List<String> calls = new ArrayList<String>();

        @Implementation
        protected void nativePassTouch(float x, float y, int id, int action) {
            // Coordinates are cast to int so the expected strings read "10,20" instead of
            // "10.0,20.0"; the action is the engine's own code, which the tests expect as 0 for
            // down, 1 for move, 2 for up and 3 for cancel.
            calls.add("touch " + (int) x + "," + (int) y + " " + id + " " + action);
        }

        @Implementation
        protected void nativePassAccelerometer(float x, float y, float z) {
            calls.add("acc " + x + "," + y + "," + z);
        }

        @Implementation
        protected void nativeViewCreated(ZJNIManager manager, AssetManager assets) {
            // A renderer's first drawn frame produces this call once, which is why every expected
            // list starts with "created".
            calls.add("created");
        }
    }

    /**
     * Each test gets a fresh renderer, so its first onDrawFrame reports "created" again.
     */
    private final ZRenderer renderer = new ZRenderer() {};

    @Before
    public void closeTouchesLeftOpen() {
        // The touch sequences are static: cancel and hand on whatever an earlier test left.
        ZRenderer other = new ZRenderer() {};
        // Clearing cancels any touch an earlier test left open, and the frame hands those cancels
        // to the engine so they are gone before the list is emptied.
        other.clearTouchQueue();
        other.onDrawFrame(null);
        // Also discards the "created" and accelerometer calls the throwaway renderer's frame just
        // recorded.
        Engine.calls.clear();
    }

    /** Pointer i has id i and the coordinates xy[2i], xy[2i+1]. */
    private static MotionEvent event(int action, float... xy) {
        // An odd trailing coordinate is ignored by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // No down or event time, no meta or button state, and x and y precision of 1, so the
        // coordinates reach the renderer unscaled.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int pointer(int action, int index) {
        // Puts the pointer index into the bits above the action, as Android does:
        // ACTION_POINTER_DOWN (5) with index 1 gives 5 | 1 << 8 = 261.
        return action | index << ACTION_POINTER_INDEX_SHIFT;
    }

    private static SensorEvent sensor(int type, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build();
    }

    @Test
    public void touchesAndAccelerometerReachTheEngineAtTheNextFrame() {
        renderer.onTouchEvent(event(ACTION_DOWN, 10, 20));
        renderer.onTouchEvent(event(ACTION_MOVE, 11, 21));
        renderer.onTouchEvent(event(pointer(ACTION_POINTER_DOWN, 1), 12, 22, 50, 60));
        renderer.onTouchEvent(event(ACTION_MOVE, 13, 23, 51, 61));
        renderer.onTouchEvent(event(pointer(ACTION_POINTER_UP, 1), 13, 23, 52, 62));
        renderer.onTouchEvent(event(ACTION_UP, 14, 24));
        renderer.onSensorChanged(sensor(Sensor.TYPE_ACCELEROMETER, 1, 2, 3), Surface.ROTATION_90);
        // Neither touches nor sensor values reach the engine until a frame is drawn.
        assertEquals(0, Engine.calls.size());

        // The second frame repeats the accelerometer values but no touches, so each touch event is
        // handed on once.
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        // Touches come out grouped by pointer id, not in arrival order. Consecutive moves of a
        // pointer collapse into the last position: pointer 0 moved to 11,21, 12,22 and 13,23 but
        // only 13,23 is kept. With ROTATION_90 the readings 1,2,3 become -2,-1,3.
        assertEquals(asList("created",
                "touch 10,20 0 0", "touch 13,23 0 1", "touch 14,24 0 2",
                "touch 50,60 1 0", "touch 51,61 1 1", "touch 52,62 1 2",
                "acc -2.0,-1.0,3.0", "acc -2.0,-1.0,3.0"), Engine.calls);
    }

    @Test
    public void eventsOutOfOrderAndPointerIdsFromFiveAreDropped() {
        // Drawing first takes the "created" call and a zero accelerometer call out of the way
        // before the dropped events.
        renderer.onDrawFrame(null);
        // With no pointer down, an up and a move have no open touch and are dropped.
        renderer.onTouchEvent(event(ACTION_UP, 1, 1));
        renderer.onTouchEvent(event(ACTION_MOVE, 2, 2));
        renderer.onTouchEvent(event(ACTION_DOWN, 3, 3));
        // A second down for pointer 0 while it is already down is dropped.
        renderer.onTouchEvent(event(ACTION_DOWN, 4, 4));
        // Pointer index 5 has id 5; ids of five and above are dropped, so only pointer 0's
        // position is considered here.
        renderer.onTouchEvent(event(pointer(ACTION_POINTER_DOWN, 5), 3, 3, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9));
        renderer.onTouchEvent(event(ACTION_MOVE, 5, 5));
        renderer.onDrawFrame(null);
        // A move after the frame took the last one is a new event, not a collapsed one.
        renderer.onTouchEvent(event(ACTION_MOVE, 6, 6));
        // The cancel ends pointer 0 at 7,7 with code 3; pointer 1 at 8,8 was never opened and is
        // dropped.
        renderer.onTouchEvent(event(ACTION_CANCEL, 7, 7, 8, 8));
        renderer.onDrawFrame(null);
        // The accelerometer is reported as 0.0,0.0,0.0 on every frame when no sensor event has
        // arrived.
        assertEquals(asList("created", "acc 0.0,0.0,0.0",
                "touch 3,3 0 0", "touch 5,5 0 1", "acc 0.0,0.0,0.0",
                "touch 6,6 0 1", "touch 7,7 0 3", "acc 0.0,0.0,0.0"), Engine.calls);
    }

    @Test
    public void clearingTheQueueCancelsOnlyOpenTouches() {
        renderer.onTouchEvent(event(ACTION_DOWN, 1, 1));
        renderer.onTouchEvent(event(pointer(ACTION_POINTER_DOWN, 1), 1, 1, 2, 2));
        renderer.onTouchEvent(event(pointer(ACTION_POINTER_UP, 1), 1, 1, 2, 2));
        // Pointer 0 is still down and pointer 1 has already ended, so only pointer 0 gets a
        // cancel.
        renderer.clearTouchQueue();
        renderer.onDrawFrame(null);
        // The cancel made by clearing carries the coordinates -1000000,-1000000 instead of a real
        // position.
        assertEquals(asList("created", "touch 1,1 0 0", "touch -1000000,-1000000 0 3",
                "touch 2,2 1 0", "touch 2,2 1 2", "acc 0.0,0.0,0.0"), Engine.calls);
    }

    @Test
    public void otherSensorsLeaveTheAccelerometerValues() {
        // With ROTATION_0 the readings 1,2,3 reach the engine as 1,-2,3.
        renderer.onSensorChanged(sensor(Sensor.TYPE_ACCELEROMETER, 1, 2, 3), Surface.ROTATION_0);
        // A gyroscope event must not overwrite the stored accelerometer values.
        renderer.onSensorChanged(sensor(Sensor.TYPE_GYROSCOPE, 7, 8, 9), Surface.ROTATION_0);
        renderer.onDrawFrame(null);
        assertEquals(asList("created", "acc 1.0,-2.0,3.0"), Engine.calls);
    }

    @Test
    public void framesBelowSixtyFpsAreStretchedToTheFrameLength() {
        // At 20 fps a frame lasts 50 ms, so two frames should take about 100 ms; the check allows
        // 95 ms for timer rounding.
        renderer.setFps(20);
        try {
            long start = System.nanoTime();
            renderer.onDrawFrame(null);
            renderer.onDrawFrame(null);
            assertTrue((System.nanoTime() - start) / 1000000 >= 95);
        } finally {
            // Puts the rate back to 62, above sixty, even when the assertion fails.
            renderer.setFps(62);
        }
    }
}
