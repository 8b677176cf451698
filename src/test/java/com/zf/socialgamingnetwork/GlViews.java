/*
 * Test helpers for a GLSurfaceView with a running GL thread. create gives such a view, and drain
 * blocks until every event queued on it before the call has run, failing after 10 seconds.
 */
package com.zf.socialgamingnetwork;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** A GL view whose queued events run on its GL thread, as the game's view is. */
public final class GlViews {

	public static GLSurfaceView create(Context context) {
		GLSurfaceView view = new GLSurfaceView(context);
		// The renderer draws nothing. It is set only because setRenderer starts the GL thread that
		// runs queued events.
		view.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			public void onDrawFrame(GL10 gl) {
			}
		});
		return view;
	}

	/** Waits until the events queued so far have run. */
	public static void drain(GLSurfaceView view) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// Events run in queue order, so this latch counts down only after all earlier ones.
		view.queueEvent(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}
}
