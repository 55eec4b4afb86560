/*
 * Checks that GetScreenResolution hands back one DisplayMetrics object for repeated calls, with or
 * without a WindowManager, and that on a Kindle Fire model its height is cut by 20 pixels just
 * once.
 */
package bradezo.coloring.halloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GetScreenResolutionTest
{
    private WindowManager wm;
    private int height;

    @Before
    public void clearCache() {
        // Sets the static dm field to null before each test, so every test starts
        // GetScreenResolution from the same state.
        ReflectionHelpers.setStaticField(GetScreenResolution.class, "dm", null);
        wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    @Test
    public void metricsAreReadOnceAndCached() {
        DisplayMetrics dm = GetScreenResolution.GetDispMetrics(wm);
        assertEquals(height, dm.heightPixels);
        assertSame(dm, GetScreenResolution.GetDispMetrics(wm));
        // The no-argument overload returns that same object once a call with a WindowManager has
        // been made.
        assertSame(dm, GetScreenResolution.GetDispMetrics());
    }

    @Test
    public void kindleFireLosesTwentyPixelsOnce() {
        ShadowBuild.setModel("Kindle Fire");
        GetScreenResolution.GetDispMetrics(wm);
        // The second call must not subtract again: with an 800-pixel display it expects 780, not
        // 760.
        assertEquals(height - 20, GetScreenResolution.GetDispMetrics(wm).heightPixels);
    }
}
