package bradezo.coloring.halloween;

/**
 * App-wide values: the app id, and whether the app is being left.
 */
public class AppData
{
    /**
     * Static, so it outlives any one screen for the life of the process.
     */
    public static String appID;
    // Set by Start when it is left with Back, so that Open finishes as well.
    public static boolean isExit;
}
