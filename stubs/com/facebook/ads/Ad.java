// Stand-in for Facebook Audience Network's Ad: the Audience Network SDK is not available here; it is the ad a listener callback is about.
package com.facebook.ads;

public interface Ad {
}
