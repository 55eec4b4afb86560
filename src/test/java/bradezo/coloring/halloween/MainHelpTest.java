/*
 * Drives the help tour as a user would, opening it from Start and pressing the showcase's next
 * button, and checks the text, the toolbar scroll, the wrap back to the first step, Back, and
 * canFit's pixel bound.
 */
package bradezo.coloring.halloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainHelpTest
{
    private MainHelp help;

    // Opens the tour as the app does: Open, Start, then Start's help button.
    @Before
    public void openTour() throws Exception {
        Activity start = Launch.follow(Robolectric.buildActivity(Open.class).setup().get());
        start.findViewById(R.id.help_button).performClick();
        help = (MainHelp) Launch.follow(start);
    }

    @Test
    public void tourWalksTheToolbarAndStartsAgain() {
        // Expected text after each click; the tour starts on general_desc, so the last click
        // brings it back.
        int[] steps = {R.string.color_button_desc, R.string.transparency_button_desc, R.string.rainbow_button_desc,
                R.string.mode_button_desc, R.string.erase_button_desc, R.string.images_button_desc,
                R.string.undo_button_desc, R.string.magic_button_desc, R.string.share_button_desc, R.string.general_desc};
        View next = help.findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button);
        HorizontalScrollView sv = (HorizontalScrollView) help.findViewById(R.id.horizontalScrollView1);
        int maxScroll = sv.getChildAt(0).getWidth() - sv.getWidth();
        // A positive maxScroll makes the scroll checks meaningful, since with nothing to scroll
        // every expected value would clamp to 0.
        assertTrue(maxScroll > 0);

        assertEquals(help.getString(R.string.general_desc), Launch.tourText(help));
        for (int i = 0; i < steps.length; i++) {
            next.performClick();
            assertEquals(help.getString(steps[i]), Launch.tourText(help));
            // After the rainbow step the bar is at six times param.height, after undo at ten, each
            // clamped to maxScroll; for example height 48 and maxScroll 200 gives min(288, 200) =
            // 200.
            if (i == 2)
                assertEquals(Math.min(help.param.height * 6, maxScroll), sv.getScrollX());
            if (i == 6)
                assertEquals(Math.min(help.param.height * 10, maxScroll), sv.getScrollX());
        }
        // An eleventh click wraps to color_button_desc and scrolls the bar back to 0.
        next.performClick();
        assertEquals(help.getString(R.string.color_button_desc), Launch.tourText(help));
        assertEquals(0, sv.getScrollX());
    }

    @Test
    public void backFinishesTheTour() {
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(help.isFinishing());
    }

    @Test
    public void canFitComparesTheWidthInPixels() {
        Resources r = RuntimeEnvironment.getApplication().getResources();
        // Width in dp is pixels over density, truncated, for example 480 / 1.5 = 320; canFit must
        // accept it and reject one more.
        int widthDp = (int) (r.getDisplayMetrics().widthPixels / r.getDisplayMetrics().density);
        assertTrue(MainHelp.canFit(widthDp, r));
        assertFalse(MainHelp.canFit(widthDp + 1, r));
    }
}
