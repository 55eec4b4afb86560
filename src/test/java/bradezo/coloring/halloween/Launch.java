package bradezo.coloring.halloween;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app in Robolectric as Android's launcher would: builds Open through its lifecycle,
 * follows each screen it starts and prints what shows, then presses Start's help button.
 * The README's start command runs it; it is not named like a test, so the test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void run() throws Exception {
        Activity open = Robolectric.buildActivity(Open.class).setup().get();
        show(open);
        Activity start = follow(open);
        System.out.println("Pressing Start's help button");
        // performClick runs the listener directly, so Start starts MainHelp as a tap would.
        start.findViewById(R.id.help_button).performClick();
        follow(start);
    }

    // Opens each screen that the given one starts, in turn, and returns the last.
    static Activity follow(Activity screen) throws Exception {
        Intent next;
        // The loop stops at the first screen that starts nothing; a chain of screens is built one
        // after another.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            // Built from the class the intent names, with that intent, so its extras reach
            // onCreate; setup takes it through create, start and resume.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            show(screen);
        }
        return screen;
    }

    // The text the help tour shows now (ShowcaseView draws it and has no getter).
    static String tourText(MainHelp help) {
        // These field names are ShowcaseView internals read by reflection; if they are renamed
        // there, this throws.
        Object textDrawer = ReflectionHelpers.getField(help.show_v, "textDrawer");
        return ReflectionHelpers.getField(textDrawer, "textString").toString();
    }

    static void show(Activity screen) {
        // A screen that finished itself during setup is still printed, but marked as finishing.
        System.out.println(screen.getClass().getSimpleName() + " is showing" + (screen.isFinishing() ? " (finishing)" : ""));
        showTexts(screen.getWindow().getDecorView());
        if (screen instanceof MainHelp)
            System.out.println("  tour: " + tourText((MainHelp) screen));
    }

    private static void showTexts(View view) {
        // Hidden views and all their children are skipped, so only what could be seen is printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                showTexts(((ViewGroup) view).getChildAt(i));
    }
}
