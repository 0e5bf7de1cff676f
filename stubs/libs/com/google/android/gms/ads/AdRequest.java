package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's AdRequest, which can't be had here: a request carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
