/*
 * Screen-size helpers that read the resources' display metrics. px2dip divides by density, so 1080
 * px at density 2.75 gives about 392.7 dp.
 */
package jzfd.rrgk.rfqbkvspim.ad;

import android.content.Context;

public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
