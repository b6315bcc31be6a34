/*
 * Stand-in for the Google Mobile Ads request (see AdView): with no ad network behind it, the test
 * device ids it is given change nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
