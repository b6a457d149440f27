/*
 * Looks up the address nearest to a latitude and longitude with the platform Geocoder and returns
 * at most one full address line, using the device's default locale.
 */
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
 * Turns coordinates into a readable address.
 */
public final class AddressGeocoder {
    private AddressGeocoder() {
    }

    /**
     * Asks for a single match, so the list holds either that match's first address line or
     * nothing; an empty list means no address was found, while lookup failures propagate as
     * IOException.
     */
    public static List<String> reverseGeocode(Context context, double latitude, double longitude) throws IOException {
        List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
        ArrayList<String> addressLines = new ArrayList<>();
        if (addresses != null && !addresses.isEmpty()) {
            addressLines.add(addresses.get(0).getAddressLine(0));
        } else {
            Log.e("Util", "Address is empty");
        }
        return addressLines;
    }
}
