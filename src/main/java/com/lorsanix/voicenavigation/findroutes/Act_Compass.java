package com.lorsanix.voicenavigation.findroutes;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the device's heading from the accelerometer and the magnetic field sensor, as degrees and
 * by turning the compass image. The listeners are registered only while the screen is resumed.
 */
public class Act_Compass extends BaseAdActivity implements SensorEventListener
{
    SensorManager sensorManager;
    Sensor accelerometer, magnetometer;
    ImageView compassImage;
    TextView headingText;
    float[] gravity, geomagnetic;
    /**
     * Heading in degrees clockwise from magnetic north, 0 to 359.
     */
    int heading = 0;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_compass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        compassImage = (ImageView) findViewById(R.id.ivCompass);
        headingText = (TextView) findViewById(R.id.tvHeading);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    /**
     * The heading needs one reading of each sensor. Until both have arrived nothing is shown.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            gravity = event.values.clone();
        else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            geomagnetic = event.values.clone();

        if (gravity == null || geomagnetic == null)
            return;

        float[] rotation = new float[9];
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic))
        {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the azimuth in radians, -pi to pi.
            heading = ((int) Math.round(Math.toDegrees(orientation[0])) + 360) % 360;
            headingText.setText(heading + "°");
            compassImage.setRotation(-heading);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
