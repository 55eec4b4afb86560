/*
 * Holds one recorded coloring action, such as a fill, shader fill, line, magic-stick step or
 * pattern, for later replay or undo. Type and position are fixed when it is built. The other
 * fields are set by whichever of three constructors is used, and any field a constructor skips
 * reads back as 0 or null. Only LINE elements keep copies of the path and paint. free() drops
 * those two references while every other value stays readable.
 */
package bradezo.coloring.halloween;

import android.graphics.Paint;
import android.graphics.Path;

public class HistoryElem
{
    // History types
    public enum ELEMENT_TYPE
    {
        FILL,
        FILL_SHADER,
        LINE,
        MAGIC,
        PATTERN
    };

    private final ELEMENT_TYPE	mType;
    private final int		mX;
    private final int		mY;
    
    // Line parameters
    private Path	mPath;
    private Paint	mPaint;

    // Pattern parameter
    private int mPatternId;

    // Fill parameters
    private int	mNewColor;

    // Shader parameter
    private int[] mShader;

    // Magic stick parameters
    private int mMode;

    // Line or fill constructor
    public HistoryElem(int x, int y, Path path, ELEMENT_TYPE type, int newColor, Paint paint) {
        mType = type;

        // The stroke is copied so that later changes to the caller's Path or Paint do not alter
        // the recorded line. For any other type, getPath and getPaint return null.
        if (mType==ELEMENT_TYPE.LINE) {
            mPath = new Path(path);
            mPaint = new Paint(paint);
        }

        mX = x;
        mY = y;
        mNewColor = newColor;
    }
    
    // Shader constructor
    public HistoryElem(int x, int y, Path path, ELEMENT_TYPE type, int[] shader, Paint paint) {
        mType = type;

        if (mType==ELEMENT_TYPE.LINE) {
            mPath = new Path(path);
            mPaint = new Paint(paint);
        }

        mX = x;
        mY = y;
        // The array is kept by reference, so later changes the caller makes to it show up through
        // getShader.
        mShader = shader;
    }

    // Magic stick or pattern constructor
    public HistoryElem(int x, int y, ELEMENT_TYPE type, int patternId, int coloringMode) {
        mType = type;
        mX = x;
        mY = y;
        mPatternId = patternId;
        // Pattern id and mode are set only by this constructor; elements built by the other two
        // report 0 for both.
        mMode = coloringMode;
    }

    public void free()
    {
        mPath = null;
        mPaint = null;
    }

    public int getMode()
    {
        return mMode;
    }

    public int getNewColor()
    {
        return mNewColor;
    }

    public Paint getPaint()
    {
        return mPaint;
    }

    public Path getPath()
    {
        return mPath;
    }

    public int getPatternId()
    {
        return mPatternId;
    }

    public int[] getShader()
    {
        return mShader;
    }

    public ELEMENT_TYPE getType()
    {
        return mType;
    }

    public int getX()
    {
        return mX;
    }

    public int getY()
    {
        return mY;
    }
}
