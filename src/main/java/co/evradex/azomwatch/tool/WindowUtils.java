package co.evradex.azomwatch.tool;

import android.content.Context;

/**
 * Screen size and unit conversion.
 */
public class WindowUtils {

    /**
     * @return the screen width in pixels
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
