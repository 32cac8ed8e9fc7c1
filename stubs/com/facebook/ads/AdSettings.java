// Stand-in for the Facebook Audience Network AdSettings: test devices mean nothing without ad service.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
