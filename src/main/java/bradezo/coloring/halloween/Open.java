/*
 * Runs first at startup and fills shared static configuration before any other screen is shown. It
 * sets the ad and video ids, the app id and the exit flag, then opens preferences and stores the
 * sound setting and several drawable ids. Each helper's init is called only after that helper's
 * fields have been set. It then starts the Start activity with the new-task flag. Whenever it
 * resumes, it finishes if AppData.isExit has become true.
 */
package bradezo.coloring.halloween;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Open extends Activity
{
    Configuration PortraitConfig;
    Activity activity;
    public Context context;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// Passes the configuration stored at creation to the superclass instead of newConfig.
    	super.onConfigurationChanged(PortraitConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    	// Requests a garbage collection before startup work begins.
    	System.gc();
    	
    	context = this.getApplicationContext();
        PortraitConfig = getResources().getConfiguration();

		activity = this;
        
        // Every AdsData id is assigned before AdsData.init runs further down in this method.
        AdsData.AdMobInterstitialId = "ca-app-pub-0000000000000000/0000000000";
        AdsData.AdMobBannerId = "ca-app-pub-0000000000000000/0000000000";
        AdsData.AdMobAppId = "ca-app-pub-0000000000000000~0000000000";
        AdsData.AdMobRewardedPatternId = "ca-app-pub-0000000000000000/0000000000";
        
        AdsData.AdMobRewardedNoAds = "ca-app-pub-0000000000000000/0000000000";
        AdsData.AdMobRewardedPictures = "ca-app-pub-0000000000000000/0000000000";
        AdsData.AdMobRewardedShaders = "ca-app-pub-0000000000000000/0000000000";

        AdsData.UnityGameId = "UNITY_GAME_ID";
        AdsData.UnityPlacementId = "rewardedVideo";
    	AppData.appID = "bradezo.coloring.halloween";
	    // The flag is reset on each create so that an earlier exit request does not make onResume
	    // finish this new instance at once.
	    AppData.isExit = false;

    	AdsData.init(activity);

		GamesData.PREFS_NAME = "HalloweenPrefs";
    	// Preferences are opened before SoundIsOn is read from them. Sound defaults to on when the
    	// key has never been saved.
    	GamesData.settings = getSharedPreferences(GamesData.PREFS_NAME, MODE_PRIVATE);
    	GamesData.editor = GamesData.settings.edit();

    	GamesData.PatternId = R.drawable.pattern47;
		GamesData.SoundIsOn = GamesData.settings.getBoolean("SoundIsOn", true);
	    GamesData.patternImage = R.drawable.pattern1;
        GamesData.button_help_draw_id = R.drawable.button_help;
		GamesData.button_coloring_pages = R.drawable.button_coloring_pages;
		GamesData.button_blank = R.drawable.button_blank;

    	// GamesData.init runs after its preferences, editor and drawable ids are set.
    	GamesData.init(activity);

        // This activity is not finished here. When it comes back to the front, onResume checks the
        // exit flag.
        Intent intent = new Intent(activity, Start.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	if(AppData.isExit)
    		finish();
    }
}
