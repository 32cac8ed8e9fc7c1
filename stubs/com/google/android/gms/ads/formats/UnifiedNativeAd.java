// Stand-in for Google Mobile Ads UnifiedNativeAd: the type of a loaded native ad and its listener.
// The AdLoader stand-in never loads one, so no instance exists.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
