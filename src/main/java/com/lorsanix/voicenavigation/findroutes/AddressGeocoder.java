package com.lorsanix.voicenavigation.findroutes;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static helper reached through the companion instance.
 */
public final class AddressGeocoder {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Requests at most one match and returns a list holding only its first address line, or an
         * empty list when none is found. Geocoder I/O failures propagate as IOException.
         */
        public final List<String> reverseGeocode(Context context, double d, double d2) throws IOException {
            List<Address> fromLocation = new Geocoder(context, Locale.getDefault()).getFromLocation(d, d2, 1);
            ArrayList<String> arrayList = new ArrayList<>();
            if (fromLocation != null && !fromLocation.isEmpty()) {
                arrayList.add(fromLocation.get(0).getAddressLine(0));
            } else {
                Log.e("Util", "Address is empty");
            }
            return arrayList;
        }
    }
}
