/*
 * Feeds fake accelerometer and magnetometer readings to Act_Compass through Robolectric's sensor
 * manager shadow. The sensors are added before each test so that getDefaultSensor finds them in
 * the activity's onCreate. One test reaches the compass from the main screen and checks the shown
 * heading after each reading. The other checks that the listeners are registered only while the
 * screen is resumed.
 */
package com.lorsanix.voicenavigation.findroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The compass turns the accelerometer and magnetic field readings into a heading. */
public class CompassTest extends AppTestBase {

    /**
     * Built by the shadow, so they match the types the activity asks getDefaultSensor for.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    private ShadowSensorManager sensors;

    @Before
    public void addSensors() {
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
    }

    /**
     * Sends one x, y, z reading for the sensor to the listeners registered with the manager.
     */
    private void read(Sensor sensor, float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {x, y, z}).build());
    }

    @Test
    public void headingFollowsTheMagneticField() {
        tap(openTile("Navigation", Act_Navigation_RoutePlanner.class), "Compass");
        Act_Compass compass = follow(Act_Compass.class);
        TextView heading = compass.findViewById(R.id.tvHeading);

        read(magnetometer, 0f, 30f, -20f);
        // A magnetometer reading alone shows nothing, because onSensorChanged returns until both
        // arrays are set.
        assertEquals("", heading.getText().toString());

        read(accelerometer, 0f, 0f, 9.81f);
        // With gravity straight along z and the field pointing along +y, north lies ahead of the
        // flat device. The azimuth is 0, shown as "0°".
        assertEquals("0°", heading.getText().toString());

        read(magnetometer, 30f, 0f, -20f);
        // With the field along +x, north lies to the device's right, so the azimuth is -90°. (-90
        // + 360) % 360 = 270, and the image turns by -270.
        assertEquals("270°", heading.getText().toString());
        assertEquals(-270f, compass.findViewById(R.id.ivCompass).getRotation(), 0.001f);
    }

    @Test
    public void listenersAreRegisteredOnlyWhileResumed() {
        // setup runs create, start and resume, so both listeners are registered by the time it
        // returns.
        ActivityController<Act_Compass> controller = Robolectric.buildActivity(Act_Compass.class, new Intent(app, Act_Compass.class)).setup();
        Act_Compass compass = controller.get();
        assertTrue(sensors.hasListener(compass, accelerometer));
        assertTrue(sensors.hasListener(compass, magnetometer));

        controller.pause();
        // hasListener without a sensor covers every sensor, so no registration survives the pause.
        assertFalse(sensors.hasListener(compass));
    }
}
