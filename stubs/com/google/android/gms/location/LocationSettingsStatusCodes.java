// Stand-in for Play services' LocationSettingsStatusCodes: the settings API ships only with Google Play services; the app reads RESOLUTION_REQUIRED through it (inherited from the real CommonStatusCodes).
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    private LocationSettingsStatusCodes() {
    }
}
