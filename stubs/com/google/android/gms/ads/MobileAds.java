// Stand-in for Google Mobile Ads MobileAds: initialising does nothing without ad service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
