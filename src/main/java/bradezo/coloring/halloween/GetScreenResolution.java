/*
 * Caches the default display's metrics in a static field on the first call that passes a
 * WindowManager. Until that call happens, the no-argument GetDispMetrics returns null.
 * GetScreenResolution reads the display size fresh on every call.
 */
package bradezo.coloring.halloween;

import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class GetScreenResolution
{
    private static DisplayMetrics dm;
    
    // Get screen dimensions
    @SuppressWarnings("deprecation")
    public static DisplayMetrics GetDispMetrics(WindowManager wm)
    {
        if (dm==null) {
        	dm = new DisplayMetrics();
        	Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            
            // On a matching device model the cached height is cut by 20 pixels. This happens only
            // once, because the block runs only while the cache is empty.
            if(Build.MODEL.equals("Kindle Fire")) 
        		dm.heightPixels -= 20;
        }

    	return dm;
    }
    
    // Get screen dimensions
    public static Point GetScreenResolution(WindowManager wm)
    {
    	Point size;
    	Display display = wm.getDefaultDisplay();
    	size = new Point();
    	display.getSize(size);
        
        return size;
    }
    
    public static DisplayMetrics GetDispMetrics()
    {
    	return dm;
    }

}
