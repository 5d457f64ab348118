/*
 * Returns the screen width or height in pixels multiplied by the display density, so 1080 px at
 * density 3.0 gives 3240.
 */
package com.lorronor.util;

import android.app.Application;
import android.util.DisplayMetrics;

public class DeviceHelper {
    public static float getMode_w(Application content) {
        DisplayMetrics dm = content.getResources().getDisplayMetrics();
        return dm.widthPixels * dm.density;
    }

    public static float getMode_h(Application content) {
        DisplayMetrics dm = content.getResources().getDisplayMetrics();
        return dm.heightPixels * dm.density;
    }

}
