/*
 * A callback that takes a single int value.
 */
package com.lorsanix.voicenavigation.findroutes;

public interface IntCallback {
    void onValue(int returnedValue);
}
