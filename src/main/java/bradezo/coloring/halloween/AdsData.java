package bradezo.coloring.halloween;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

/**
 * Ad ids, set by Open before init.
 */
public class AdsData
{
    /**
     * Static, so each id keeps whatever was last set; init reads only AdMobAppId and UnityGameId,
     * as they stand when it runs.
     */
    public static String AdMobInterstitialId;
    public static String AdMobBannerId;
    public static String AdMobAppId;
    public static String AdMobRewardedPatternId;
    public static String AdMobRewardedNoAds;
    public static String AdMobRewardedPictures;
    public static String AdMobRewardedShaders;
    public static String UnityGameId;
    public static String UnityPlacementId;

    // Starts both ad networks with the ids present at this moment.
    public static void init(Activity activity)
    {
        MobileAds.initialize(activity, AdMobAppId);
        UnityAds.initialize(activity, UnityGameId);
    }
}
