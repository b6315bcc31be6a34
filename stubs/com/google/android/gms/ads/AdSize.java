/*
 * Stand-in for the Google Mobile Ads banner size (see AdView): only the size the app asks for.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
