// Stand-in for the SlidingMenu library (not served by any registry here): a menu behind the content
// that slides into view from the left, leaving behindOffset of the content showing.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final View shadow;
    private final View closer;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private boolean menuShowing;
    private float downX;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        above = new FrameLayout(context);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadow = new View(context);
        shadow.setVisibility(View.GONE);
        addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        // 菜单显示时盖住露出的内容，点一下收回菜单
        closer = new View(context);
        closer.setVisibility(View.GONE);
        closer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(closer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(int layoutResID) {
        inflate(getContext(), layoutResID, above);
    }

    public void setMenu(int layoutResID) {
        inflate(getContext(), layoutResID, behind);
    }

    /**
     * Any value is kept here, while the library throws IllegalStateException for anything but
     * LEFT, RIGHT or LEFT_RIGHT.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        shadow.requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        LayoutParams params = (LayoutParams) behind.getLayoutParams();
        params.rightMargin = behindOffset;
        behind.requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    /**
     * The content jumps to its open position at once here, while the library scrolls it there with
     * an animation.
     */
    public void showMenu() {
        menuShowing = true;
        float shift = Math.max(getWidth() - behindOffset, 0);
        behind.setVisibility(View.VISIBLE);
        above.setTranslationX(mode == LEFT ? shift : -shift);
        shadow.setVisibility(View.VISIBLE);
        shadow.setTranslationX(above.getTranslationX() - shadow.getLayoutParams().width);
        closer.setTranslationX(above.getTranslationX());
        closer.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        menuShowing = false;
        above.setTranslationX(0);
        behind.setVisibility(View.INVISIBLE);
        shadow.setVisibility(View.GONE);
        closer.setVisibility(View.GONE);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /**
     * This is always false in this stub, which has no secondary menu, while the library reports
     * whether the right-hand secondary menu is open.
     */
    public boolean isSecondaryMenuShowing() {
        return false;
    }

    // 内容上的横向滑动打开菜单：TOUCHMODE_FULLSCREEN 处处可滑，TOUCHMODE_MARGIN 只在边缘
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuShowing || touchModeAbove == TOUCHMODE_NONE)
            return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            boolean fromEdge = touchModeAbove == TOUCHMODE_FULLSCREEN || downX < getWidth() / 10f;
            float dx = ev.getX() - downX;
            if (fromEdge && (mode == LEFT ? dx : -dx) > getWidth() / 4f) {
                showMenu();
                return true;
            }
        }
        return false;
    }
}
