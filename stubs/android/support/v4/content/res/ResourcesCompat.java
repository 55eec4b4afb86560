// Stand-in for the support library's ResourcesCompat (support-v4 is not served): only the call
// ShowcaseView's holo showcase drawer makes, handed on to the platform.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {
    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        // Support-v4 makes this call only from API 21.
        return res.getDrawable(id, theme);
    }
}
