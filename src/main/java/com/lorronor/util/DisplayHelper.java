/*
 * Computes an image width as the screen's pixel width minus a margin, with the float result
 * truncated toward zero.
 */
package com.lorronor.util;

import android.content.Context;

/**
 * 屏幕显示辅助类
 */
public class DisplayHelper {
    /**
     * 图片宽度：屏幕宽度（像素）减去两侧留白
     */
    public static int calcuateImgSize(Context context, float margin) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels - margin);
    }
}
