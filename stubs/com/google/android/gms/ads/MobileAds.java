// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): initialize only keeps what it
// was given; no ad is loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static Context context;
    static String appId;

    public static void initialize(Context context, String appId) {
        MobileAds.context = context;
        MobileAds.appId = appId;
    }
}
