// Stand-in for Play services' PlacePicker: the real picker is a Google Play services screen, which the host lacks; this builds the picker's Intent and reads a picked place from plain result extras, so a test or any picker can answer.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {
    private static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    /** Stand-in result extras, not in the real API: a result has a place when it has both coordinates (doubles). */
    public static final String EXTRA_PLACE_ID = "com.google.android.gms.location.places.ui.EXTRA_PLACE_ID";
    public static final String EXTRA_PLACE_NAME = "com.google.android.gms.location.places.ui.EXTRA_PLACE_NAME";
    public static final String EXTRA_PLACE_ADDRESS = "com.google.android.gms.location.places.ui.EXTRA_PLACE_ADDRESS";
    public static final String EXTRA_PLACE_LATITUDE = "com.google.android.gms.location.places.ui.EXTRA_PLACE_LATITUDE";
    public static final String EXTRA_PLACE_LONGITUDE = "com.google.android.gms.location.places.ui.EXTRA_PLACE_LONGITUDE";

    private PlacePicker() {
    }

    /** The place in a picker's result (missing name or address read as ""), or null when the intent is null or carries no place. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PLACE_LATITUDE) || !intent.hasExtra(EXTRA_PLACE_LONGITUDE)) return null;
        final String id = intent.getStringExtra(EXTRA_PLACE_ID);
        final CharSequence name = orEmpty(intent.getCharSequenceExtra(EXTRA_PLACE_NAME));
        final CharSequence address = orEmpty(intent.getCharSequenceExtra(EXTRA_PLACE_ADDRESS));
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_PLACE_LONGITUDE, 0));
        return new Place() {
            public String getId() { return id; }
            public CharSequence getName() { return name; }
            public CharSequence getAddress() { return address; }
            public LatLng getLatLng() { return latLng; }

            @Override
            public String toString() {
                return "Place{id=" + id + ", name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
            }
        };
    }

    private static CharSequence orEmpty(CharSequence s) {
        return s == null ? "" : s;
    }

    public static class IntentBuilder {
        public IntentBuilder() {
        }

        /** The picker screen's Intent; the throws clauses are the real API's, this never throws them. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE).setPackage("com.google.android.gms");
        }
    }
}
