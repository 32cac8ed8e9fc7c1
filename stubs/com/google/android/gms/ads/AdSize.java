// Stand-in for Google Mobile Ads AdSize: the size asked of an ad (no ad ever loads to use it).
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
