// Stand-in for the Unity Ads SDK (an ad service, not rebuilt): initialize only keeps what it was
// given; no ad is loaded or shown.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    static Activity activity;
    static String gameId;

    public static void initialize(Activity activity, String gameId) {
        UnityAds.activity = activity;
        UnityAds.gameId = gameId;
    }
}
