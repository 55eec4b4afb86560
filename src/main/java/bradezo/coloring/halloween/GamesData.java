package bradezo.coloring.halloween;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Game settings and the drawables of the start screen, set by Open.
 */
public class GamesData
{
    public static String PREFS_NAME;
    public static SharedPreferences settings;
    public static SharedPreferences.Editor editor;

    /**
     * Static, so these values are shared by every screen for the life of the process.
     */
    public static int PatternId;
    public static boolean SoundIsOn;
    public static int patternImage;

    // Button drawables
    public static int button_help_draw_id;
    public static int button_coloring_pages;
    public static int button_blank;

    // Stores the settings read at start; settings and editor must be set before.
    public static void init(Activity activity)
    {
        editor.putBoolean("SoundIsOn", SoundIsOn);
        // commit writes to storage before returning, unlike apply.
        editor.commit();
    }
}
