/*
 * A ViewPager that installs a FixedSpeedScroller by reflection, auto-advances on a Handler timer,
 * and decides for each drag whether it or its parent owns the gesture. An optional Action0 set
 * through setOnLastTouchListener runs when the timer reaches the last page and when the user drags
 * left on it. getIndicateView supplies page-dot views. The timer starts through setChangeViewPage
 * once an adapter with pages is set, and stops on detach.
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

public class HeadImageViewPager extends ViewPager {
	private float xDistance, yDistance;
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * 1 while the current drag is still being judged; 0 once it has gone to the parent.
	 */
	private int undecided = 1;
	private FixedSpeedScroller mScroller = null;
	private Context context;
	Handler handler;
	long delayMillis;

	public HeadImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		try {
			// 用FixedSpeedScroller获得Class 特殊 速度滚动对象
			mScroller = new FixedSpeedScroller(context,
					new AccelerateInterpolator());
			// Swaps ViewPager's private mScroller for the custom one with a 1000 duration; on
			// failure the exception is printed and the default scroller stays.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller.setmDuration(1000);
			mField.set(this, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setChangeViewPage(long delayMillis) {
		if (getAdapter() != null && getAdapter().getCount() != 0 && delayMillis > 0) {
			this.delayMillis = delayMillis;
			// Only the first accepted call posts the runnable; later calls only change the delay
			// that the next repost reads. The Handler binds to the calling thread's Looper.
			if (handler == null) {
				handler = new Handler();
				handler.postDelayed(changeViewPageRunnable, this.delayMillis);
			}
		}

	}

	// Auto-advance stops when the screen holding the pager goes away.
	@Override
	protected void onDetachedFromWindow() {
		if (handler != null)
			handler.removeCallbacks(changeViewPageRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();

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
				// mLastMotionX/Y are set only on ACTION_DOWN, so each move adds its full offset
				// from the down point rather than the step since the previous move.
				xDistance += Math.abs(x - mLastMotionX);
				yDistance += Math.abs(y - mLastMotionY);
				if (xDistance > yDistance + 5) {
					if (x - mLastMotionX > 2
							&& getCurrentItem() == 0) {
						undecided = 0;
						this.getParent()
								.requestDisallowInterceptTouchEvent(false);
					}
					// A left drag on the last page releases the parent and fires
					// onLastTouchListener; undecided = 0 keeps it to once per gesture.
					if (x - mLastMotionX < -2
							&& getCurrentItem() == getAdapter().getCount() - 1) {
						undecided = 0;
						this.getParent()
								.requestDisallowInterceptTouchEvent(false);
						if (onLastTouchListener != null)
							onLastTouchListener.doCallBack();
					}
				} else if (yDistance > xDistance + 5) {
					// Mostly vertical drags go to the parent, but the drag stays undecided, so later
					// moves are still judged.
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

	public void setOnLastTouchListener(Action0 onLastTouchListener) {
		this.onLastTouchListener = onLastTouchListener;
	}

	private Action0 onLastTouchListener;

	public View getIndicateView(boolean isFrist) {

		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.page_pageindicator, null);
		setIndicateBackGround(v, isFrist);
		return v;
	}

	public void setIndicateBackGround(View view, boolean isSelect) {
		// The inflated indicator layout must have an ImageView root for this cast to succeed.
		ImageView imageView = ((ImageView) view);
		if (isSelect) {
			imageView.setImageResource(R.drawable.pageindicator_selected);
		} else {
			imageView.setImageResource(R.drawable.pageindicator_unselect);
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
				// With no listener the last page wraps: with 4 pages, item 3 gives i = -1 and the
				// pager moves to item 0.
				int i = getCurrentItem() == getAdapter().getCount() - 1 ? -1
						: getCurrentItem();
				
				setCurrentItem(i + 1);
				handler.postDelayed(this, delayMillis);
			}

		}
	};
}
