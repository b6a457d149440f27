// Stand-in for Facebook Audience Network's AdSettings: the Audience Network SDK and its ad server are not available here; with no server every load gets "no fill" unless a test asks for fills. AdSettings is the real SDK's settings class; only the test hook is kept.
package com.facebook.ads;

public class AdSettings {
    private static volatile boolean fill;

    private AdSettings() {
    }

    /** Test hook, not in the real API: true makes later Audience Network loads fill instead of failing with NO_FILL (default false). */
    public static void setFillForTest(boolean fillAds) {
        fill = fillAds;
    }

    static boolean fills() {
        return fill;
    }
}
