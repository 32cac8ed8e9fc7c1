package com.dalladex.lovecollage;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

/**
 * App-wide values shared between the screens: the loaded interstitial ads (ShareActivity) and the
 * couple screen's two picked pictures (CoupleTraditionalLayout).
 */
public class MyApplicationClass extends Application {

    public static com.facebook.ads.InterstitialAd interstitialAd_facebook;
    public static InterstitialAd interstitialAd_admob;
    public static File Men_Image_Path;
    public static File Women_Image_Path;
}
