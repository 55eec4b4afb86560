/*
 * Checks that BitmapLoad picks the largest power-of-two sample size that keeps both sides at or
 * above the requested size.
 */
package bradezo.coloring.halloween;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoadTest
{
    @Test
    public void largerResourceDecodesSmallerButNotBelowTheAskedSize() {
        // pattern1 is 64 x 64: halving once keeps it above 20, halving twice would not.
        Bitmap b = BitmapLoad.decodeSampledBitmapFromResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.pattern1, 20, 20);
        // The loop accepts 64 / 2 = 32 ≥ 20 and rejects 64 / 4 = 16, so inSampleSize ends at 2.
        assertEquals(32, b.getWidth());
        assertEquals(32, b.getHeight());
    }
}
