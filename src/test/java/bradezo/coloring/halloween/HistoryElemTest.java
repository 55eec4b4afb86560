/*
 * Checks what HistoryElem keeps: a LINE element holds its own path and paint, unaffected by later
 * changes to the ones passed in, until free drops them; FILL and FILL_SHADER elements hold
 * neither.
 */
package bradezo.coloring.halloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryElemTest
{
    @Test
    public void lineKeepsCopiesUntilFreed() {
        Path path = new Path();
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        HistoryElem line = new HistoryElem(3, 4, path, HistoryElem.ELEMENT_TYPE.LINE, Color.BLUE, paint);

        // Changing the originals after construction must not reach the element, which shows it
        // holds copies.
        path.lineTo(10, 10);
        paint.setColor(Color.GREEN);
        assertTrue(line.getPath().isEmpty());
        assertEquals(Color.RED, line.getPaint().getColor());

        // free clears only the path and paint; type, position and new color stay readable.
        line.free();
        assertNull(line.getPath());
        assertNull(line.getPaint());
        assertEquals(HistoryElem.ELEMENT_TYPE.LINE, line.getType());
        assertEquals(3, line.getX());
        assertEquals(4, line.getY());
        assertEquals(Color.BLUE, line.getNewColor());
    }

    @Test
    public void otherTypesHoldNoPathOrPaint() {
        HistoryElem fill = new HistoryElem(0, 0, new Path(), HistoryElem.ELEMENT_TYPE.FILL, Color.BLUE, new Paint());
        // FILL_SHADER is built with an array of colors instead of one color, through another
        // constructor.
        HistoryElem shader = new HistoryElem(0, 0, new Path(), HistoryElem.ELEMENT_TYPE.FILL_SHADER, new int[] {Color.RED}, new Paint());
        assertNull(fill.getPath());
        assertNull(fill.getPaint());
        assertNull(shader.getPath());
        assertNull(shader.getPaint());
    }
}
