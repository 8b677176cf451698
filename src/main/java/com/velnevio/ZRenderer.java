/*
 * Bridges a GLSurfaceView to a native renderer. Each GLSurfaceView.Renderer callback forwards to a
 * native method. onDrawFrame also creates the native view on first use, measures the frame time,
 * and passes queued touches and the latest accelerometer reading to the native side before
 * drawing. onTouchEvent files each pointer's events into one of five TouchSequence queues keyed by
 * pointer id, and the draw loop drains them. Frame timing and the touch queues are static, so
 * every instance shares them.
 */
package com.velnevio;

import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class ZRenderer implements GLSurfaceView.Renderer
{
    /**
     * Evaluates to false because "release" has no "debug" substring, so onDrawFrame creates the
     * native view on the very first frame rather than after delayedFrames frames.
     */
    protected static final boolean delayedDebug = "release".contains("debug");
    
    /////////////////////////////////////////////////////////

    protected final static int MAX_TOUCHES = 5;

    /**
     * Holds screen-oriented x, y, z from the last accelerometer event; frames before any sensor
     * event pass zeros.
     */
    protected float accelerometerValues[] = 
    { 0, 0, 0 };

    public ZJNIManager jniManager;

    public int width;

    public int height;

    public AssetManager assetManager;

    /**
     * At the default of 62 the sleep in drawFrame is skipped, since it only throttles below 60;
     * FRAME_LENGTH is 1000 / 62 = 16 ms by integer division.
     */
    protected static int MAX_FPS = 62;

    protected static long FRAME_LENGTH = 1000 / MAX_FPS;
    
    protected final static int delayedFrames = 200;
    
    /**
     * Frame counter that gates nativeViewCreated; 0 means the view has not been created yet in the
     * immediate mode.
     */
    int delay = 0;

    /**
     * Wall-clock start of the current frame; it stays zero until the first frame runs.
     */
    static long mills = 0;

    static long deltaTime = 0;

    static long oldmills;

    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        nativeSurfaceCreated();
    }

    public void onDrawFrame(GL10 gl)
    {
        // On the very first frame mills is still 0, so the check below sets oldmills to now and
        // deltaTime comes out 0 instead of the whole epoch time.
        oldmills = mills;
        mills = System.currentTimeMillis();
        if (oldmills == 0)
            oldmills = mills;
        deltaTime = mills - oldmills;
        
        boolean flowDrawFrame = false;

        // In delayed mode, frame 200 creates the native view and drawing begins with frame 201;
        // otherwise the first frame both creates and draws.
        if (delayedDebug){
            delay++;
            if (delay == delayedFrames)
                nativeViewCreated(jniManager, assetManager);
            flowDrawFrame = delay > delayedFrames;
        } else {
            if (delay == 0){
                nativeViewCreated(jniManager, assetManager);
                delay = 1;
            }
            flowDrawFrame = true;
        }
        
        if (flowDrawFrame){
            // The slot index is passed as the touch id, and the action goes as its enum ordinal
            // (DOWN=0, MOVE=1, UP=2, CANCEL=3), so reordering TouchAction changes what the native
            // side receives.
            for (int touch = 0; touch < MAX_TOUCHES; touch++){
                if (touchsequences[touch].hasEvents())
                {
                    for (TouchSequence.TouchEvent e : touchsequences[touch].takeEvents())
                    {
                        nativePassTouch(e.x, e.y, touch, e.action.ordinal());
                    }
                }
            }
            nativePassAccelerometer(accelerometerValues[0], accelerometerValues[1], accelerometerValues[2]);
            drawFrame(deltaTime);
        }
    }

    /**
     * Sleeps out the rest of the frame, measured from mills, only when the cap is below 60 fps.
     * Example: setFps(30) gives FRAME_LENGTH 33, and if 10 ms have passed it sleeps 23 ms. An
     * interrupt just ends the sleep early.
     */
    private void drawFrame(long deltaTime)
    {
        nativeDrawFrame(deltaTime);
        if (MAX_FPS < 60)
        {
            long millsDiff = System.currentTimeMillis() - mills;
            if (millsDiff < FRAME_LENGTH)
            {
                try
                {
                    Thread.sleep(FRAME_LENGTH - millsDiff);
                }
                catch (InterruptedException e)
                {
                }
            }
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        this.width = width;
        this.height = height;
        nativeSurfaceChanged(width, height);
    }

    /**
     * Maps the pointer at pointerIndex to its stable pointer id and queues the event under that
     * id, so a sixth simultaneous finger (id 5 or more) is never reported.
     */
    protected void addEventToTouchSequences(int pointerIndex, MotionEvent event, TouchSequence.TouchAction action)
    {
        int id = MotionEventCompat.getPointerId(event, pointerIndex);
        if (id >= MAX_TOUCHES)
            return;
        touchsequences[id].addEvent(action, MotionEventCompat.getX(event, pointerIndex), MotionEventCompat.getY(event, pointerIndex));
    }

    /**
     * Always returns true, consuming the event. First-finger DOWN and last-finger UP use index 0,
     * secondary pointer events use the action index, and MOVE and CANCEL apply to every pointer in
     * the event.
     */
    public boolean onTouchEvent(final MotionEvent event)
    {
        switch (MotionEventCompat.getActionMasked(event))
        {
            case MotionEvent.ACTION_DOWN:
            {
                addEventToTouchSequences(0, event, TouchSequence.TouchAction.DOWN);
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                int pointerCount = MotionEventCompat.getPointerCount(event);
                for (int i = 0; i < pointerCount; i++)
                    addEventToTouchSequences(i, event, TouchSequence.TouchAction.MOVE);
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                addEventToTouchSequences(0, event, TouchSequence.TouchAction.UP);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                int index = MotionEventCompat.getActionIndex(event);
                addEventToTouchSequences(index, event, TouchSequence.TouchAction.DOWN);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            {
                int index = MotionEventCompat.getActionIndex(event);
                addEventToTouchSequences(index, event, TouchSequence.TouchAction.UP);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                {
                    int pointerCount = MotionEventCompat.getPointerCount(event);
                    for (int i = 0; i < pointerCount; i++)
                        addEventToTouchSequences(i, event, TouchSequence.TouchAction.CANCEL);
                      break;
                }
            default:
                break;
        }
        return true;
    }

    /**
     * Each mapping row is {sign of x, sign of y, source index for x, source index for y}, and
     * orientation must be 0 to 3. Example: orientation 1 gives out[0] = -in[1] and out[1] =
     * -in[0]; z is copied unchanged.
     */
    static void canonicalOrientationToScreenOrientation(final int orientation, final float canonicalValues[], final float out[])
    {
        final int mapping[][] =
        {
                { 1, -1, 0, 1 },
                { -1, -1, 1, 0 },
                { -1, 1, 0, 1 },
                { 1, 1, 1, 0 } };
        int cur[] = mapping[orientation];

        out[0] = canonicalValues[cur[2]] * cur[0];
        out[1] = canonicalValues[cur[3]] * cur[1];
        out[2] = canonicalValues[2];
    }

    /**
     * Other sensor types are ignored; the remapped values go straight into accelerometerValues for
     * the next frame to read.
     */
    public void onSensorChanged(SensorEvent event, int orientation)
    {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            canonicalOrientationToScreenOrientation(orientation, event.values, accelerometerValues);
        }

    }

    /////////////////////////////////////////////////////////

    protected static TouchSequence[] touchsequences = new TouchSequence[MAX_TOUCHES];
    static
    {
        for (int i = 0; i < MAX_TOUCHES; i++)
            touchsequences[i] = new TouchSequence();
    }

    /**
     * Queues a CANCEL in every slot; a slot whose touch is already up or cancelled ignores it.
     */
    public void clearTouchQueue()
    {
        for (int i = 0; i < MAX_TOUCHES; i++)
        {
            touchsequences[i].cancel();
        }
    }

    // events order is DOWN (MOVE)* [UP|CANCEL]
    // every touch index has its own sequence.
    static class TouchSequence
    {

        /**
         * Queued touch sample; when moves are collapsed, a MOVE's position is overwritten in
         * place.
         */
        class TouchEvent
        {
            TouchEvent(TouchAction action, float x, float y)
            {
                this.action = action;
                this.x = x;
                this.y = y;
            }

            void setPosition(float x, float y)
            {
                this.x = x;
                this.y = y;
            }

            public TouchAction action;

            public float x;

            public float y;
        }

        enum TouchAction
        {
            DOWN, MOVE, UP, CANCEL
        }

        /**
         * Action of the last event handed out by takeEvents, used to validate new events when the
         * queue is empty; starting at UP means the first accepted event must be DOWN.
         */
        TouchAction lastAction = TouchAction.UP;

        LinkedList<TouchEvent> events = new LinkedList<TouchEvent>();

        public TouchSequence()
        {

        }

        /**
         * Hands out a copy of the queue, records the last action and empties the queue. The queue
         * must be non-empty because getLast needs an element, so onDrawFrame checks hasEvents
         * first. The methods are synchronized so the code filing touches and the draw loop can
         * share one queue.
         */
        public synchronized List<TouchEvent> takeEvents()
        {
            List<TouchEvent> select = (List<TouchEvent>) events.clone();
            lastAction = events.getLast().action;
            events.clear();

            return select;
        }

        @Override
        public synchronized String toString()
        {
            // Produces lastAction followed by the queued actions, e.g. "UP:DOWN->MOVE->".
            String s = lastAction.toString() + ":";
            for (TouchEvent e : events)
            {
                s += e.action.toString() + "->";
            }
            return s;
        }

        /**
         * Checks the new action against the previous one, taken from the queue tail or else from
         * lastAction, and silently drops any event that breaks the order, such as a second DOWN
         * with no UP between. Example: DOWN, MOVE(1,1), MOVE(2,2), UP queue as DOWN, MOVE(2,2),
         * UP.
         */
        public synchronized void addEvent(TouchAction action, float x, float y)
        {
            TouchAction previous;
            boolean hasQueued;
            if (events.isEmpty())
            {
                hasQueued = false;
                previous = lastAction;
            }
            else
            {
                hasQueued = true;
                previous = events.getLast().action;
            }

            switch (action)
            {
                case DOWN:
                {
                    if (previous == TouchAction.UP || previous == TouchAction.CANCEL)
                    {
                        events.addLast(new TouchEvent(action, x, y));
                    }
                    break;
                }
                case MOVE:
                {
                    // hasQueued limits collapsing to a MOVE still in the queue; after takeEvents,
                    // a new MOVE is appended instead.
                    if (previous == TouchAction.MOVE && hasQueued)
                    { // collapse moves
                        events.getLast().setPosition(x, y);
                    }
                    else if (previous == TouchAction.DOWN || previous == TouchAction.MOVE)
                    {
                        events.addLast(new TouchEvent(action, x, y));
                    }

                    break;
                }
                case UP:
                {
                    if (previous == TouchAction.DOWN || previous == TouchAction.MOVE)
                    {
                        events.addLast(new TouchEvent(action, x, y));
                    }
                    break;
                }
                case CANCEL:
                {
                    if (previous == TouchAction.DOWN || previous == TouchAction.MOVE)
                    {
                        events.addLast(new TouchEvent(action, x, y));
                    }
                    break;
                }
            }
        }

        public synchronized boolean hasEvents()
        {
            return !events.isEmpty();
        }

        /**
         * Queues a CANCEL at (-1000000, -1000000); like any CANCEL, it is kept only after DOWN or
         * MOVE.
         */
        public synchronized void cancel()
        {
            addEvent(TouchAction.CANCEL, -1000000, -1000000);
        }
    }

    /**
     * Changes the shared cap for every instance; e.g. 30 gives 1000 / 30 = 33 ms, while 60 or more
     * turns the sleep off.
     */
    public void setFps(int fps)
    {
        MAX_FPS = fps;
        FRAME_LENGTH = 1000 / MAX_FPS;
    }

    ////////////////////////////////////////////////////

    private native void nativeDrawFrame(long deltaTime);

    private native void nativePassAccelerometer(float x, float y, float z);

    private native void nativePassTouch(float x, float y, int id, int action);

    private native void nativeSurfaceCreated();

    private native void nativeSurfaceChanged(long w, long h);

    public native void nativeRestoreState(Bundle savedInstanceState);

    public native boolean nativeMenuPressed();

    public native boolean nativeBackPressed();

    public native void nativeSaveState(Bundle outState);

    public native void nativeOnPause();

    public native void nativeOnResume();

    public native void nativeOnDestroy();
    
    public native void nativeEmulateResolution(int width, int height);
    
    public native void nativeResetEmulatedResolution();

    private native void nativeViewCreated(ZJNIManager zjniManager,
            AssetManager assetManager);
}
