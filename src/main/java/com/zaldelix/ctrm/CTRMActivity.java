/*
 * The game's ZActivity: it sets the widget intent interpreter after the base onCreate and supplies
 * a CTRMView as its view. Accelerometer updates go to this activity, as the sensor listener, only
 * between onResume and onPause.
 */
package com.zaldelix.ctrm;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.velnevio.ZActivity;
import com.velnevio.ZView;

/**
 * The launcher: the game's single screen. It turns notification intents into events once it is
 * created, and feeds the accelerometer to the view while it is resumed.
 */
public class CTRMActivity extends ZActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the base class has finished its own setup first.
        setIntentInterpreter(new WidgetIntentInterpreter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sensor is registered only once the view is ready, so readings never arrive before
        // there is a view to feed.
        if (viewReady) {
            SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
            // Registered at SENSOR_DELAY_GAME, a rate meant for games.
            sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onPause() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        // Unregistering before super.onPause stops readings before the base class pauses;
        // unregistering a listener that was never registered does nothing.
        super.onPause();
    }

    @Override
    protected ZView createView(RelativeLayout layout) {
        // Overrides ZActivity's view factory, so the game's screen uses a CTRMView on the given
        // layout.
        return new CTRMView(this, layout);
    }
}
