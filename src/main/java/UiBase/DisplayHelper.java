/*
 * Extends View only to reach its Resources, then answers screen size, density and dp/px
 * conversions from the display metrics captured when the instance is built. Content height
 * subtracts a status bar height read through reflection.
 */
package UiBase;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Field;

public final class DisplayHelper extends View
{
    /**
     * Initialized after the View constructor runs, so getResources is already usable.
     */
    private DisplayMetrics metrics = getResources().getDisplayMetrics();

    public DisplayHelper(Context context)
    {
        super(context);
    }

    // Reads the hidden com.android.internal.R.dimen.status_bar_height via reflection
    private int getStatusBarHeight()
    {
        int height = 0;
        try
        {
            Object dimen = Class.forName("com.android.internal.R$dimen").newInstance();
            Field field = Class.forName("com.android.internal.R$dimen").getField("status_bar_height");
            height = getResources().getDimensionPixelSize(Integer.parseInt(field.get(dimen).toString()));
            return height;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any reflection failure yields 0, so getContentHeight then returns the full screen
            // height.
            height = 0;
        }
        return height;
    }

    public final int getScreenWidth()
    {
        return this.metrics.widthPixels;
    }

    public final int dpToPx(int dpValue)
    {
        // Truncates toward zero: 3 dp at density 1.5 gives 4.5, stored as 4.
        return this.metrics != null ? (int)(dpValue * this.metrics.density) : dpValue;
    }

    public final int getScreenHeight()
    {
        return this.metrics.heightPixels;
    }

    public final int pxToDp(int pxValue)
    {
        int dp  = pxValue;
        if ((this.metrics != null)  && (this.metrics.density != 0.0F))
            dp = (int)(pxValue / this.metrics.density);
        return dp;
    }

    public final int getContentHeight()
    {
        return this.metrics.heightPixels - getStatusBarHeight();
    }

    public final float getDensity()
    {
        return this.metrics.density;
    }
}
