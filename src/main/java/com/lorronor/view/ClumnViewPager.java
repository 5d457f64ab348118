/*
 * A ViewPager that installs a FixedSpeedScroller by reflection, pages itself on a Handler timer,
 * and shares drags with its parent. ACTION_DOWN keeps the parent from intercepting. Later moves
 * hand the gesture back when the drag pushes past the first or last page or runs mostly vertical.
 * setChangeViewPage starts the timer once the adapter has pages, and detaching removes the pending
 * post.
 */
package com.lorronor.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.lorronor.util.Action0;
import com.calnetia.pub.R;

import java.lang.reflect.Field;

public class ClumnViewPager extends ViewPager {
    /**
     * Movement accumulated since ACTION_DOWN, used to decide whether the drag is horizontal or
     * vertical.
     */
    private float xDistance, yDistance;
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * 1 while the gesture is still being judged; 0 once it has gone to the parent, which stops
     * judging until the next ACTION_DOWN.
     */
    private int undecided = 1;
    private FixedSpeedScroller mScroller = null;
    Handler handler;
    long delayMillis;

    public ClumnViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            // 用FixedSpeedScroller获得Class 特殊 速度滚动对象
            mScroller = new FixedSpeedScroller(context,
                    new AccelerateInterpolator());
            Field mField;
            // 代表的属性名
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller.setmDuration(1000);
            mField.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every event sets 100 ms; auto-advance sets 1000 again before it turns the page.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手动滑动时缩短滚动时长
        mScroller.setmDuration(100);
        final float x = ev.getX();
        final float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = 0.0f;
                yDistance = 0.0f;
                // Claims the gesture so the parent cannot intercept until the drag is judged.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                undecided = 1;
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (undecided == 1) {
                    // mLastMotionX/Y are set only on ACTION_DOWN, so each move adds its whole
                    // offset from the down point: moves at x offsets 3 then 6, each with y offset
                    // 1, give xDistance 9 and yDistance 2, and 9 > 2 + 5 counts as horizontal.
                    xDistance += Math.abs(x - mLastMotionX);
                    yDistance += Math.abs(y - mLastMotionY);
                    if (xDistance > yDistance + 5) {
                        // A rightward drag of more than 2 px on page 0 cannot page further, so the
                        // parent gets the gesture; the check below does the same for a leftward
                        // drag on the last page.
                        if (x - mLastMotionX > 2
                                && getCurrentItem() == 0) {

                            undecided = 0;
                            this.getParent()
                                    .requestDisallowInterceptTouchEvent(false);
                        }
                        if (x - mLastMotionX < -2
                                && getCurrentItem() == getAdapter().getCount() - 1) {

                            undecided = 0;
                            this.getParent()
                                    .requestDisallowInterceptTouchEvent(false);
                        }
                    } else if (yDistance > xDistance + 5) {
                        // Mostly vertical drags go to the parent, but the drag stays undecided,
                        // so later moves are still judged.
                        this.getParent().requestDisallowInterceptTouchEvent(
                                false);
                    }
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    // Auto paging stops when the screen holding the pager goes away.
    @Override
    protected void onDetachedFromWindow() {
        if (handler != null)
            handler.removeCallbacks(changeViewPageRunnable);
        super.onDetachedFromWindow();
    }

    public View getIndicateView(boolean isFrist) {
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.page_pageindicator, null);
        setIndicateBackGround(v, isFrist);
        return v;
    }

    public void setIndicateBackGround(View view, boolean isSelect) {
        ImageView imageView = ((ImageView) view);
        if (isSelect) {
            imageView.setImageResource(R.drawable.pageindicator_selected);
        } else {
            imageView.setImageResource(R.drawable.pageindicator_unselect);
        }
    }

    private Action0 onLastTouchListener;

    public void setChangeViewPage(long delayMillis) {
        // Ignored when there are no pages or the delay is zero or less. Only the first accepted
        // call posts the runnable; later calls only change the delayMillis that the next repost
        // reads.
        if (getAdapter() != null && getAdapter().getCount() != 0 && delayMillis > 0) {
            this.delayMillis = delayMillis;
            if (handler == null) {
                // The Handler binds to the calling thread's Looper, normally the UI thread's.
                handler = new Handler();
                handler.postDelayed(changeViewPageRunnable, this.delayMillis);
            }
        }

    }

    Runnable changeViewPageRunnable = new Runnable() {

        @Override
        public void run() {
            if (getCurrentItem() == getAdapter().getCount() - 1
                    && onLastTouchListener != null) {
                onLastTouchListener.doCallBack();
                handler.removeCallbacks(this);
            } else {
                // On the last page i becomes -1, so the pager wraps to page 0: with 3 pages, item
                // 2 goes to item 0 and item 1 goes to item 2.
                int i = getCurrentItem() == getAdapter().getCount() - 1 ? -1
                        : getCurrentItem();
                mScroller.setmDuration(1000);
                setCurrentItem(i + 1);
                handler.postDelayed(this, delayMillis);
            }

        }
    };
}
