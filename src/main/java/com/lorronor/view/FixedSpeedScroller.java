/*
 * A Scroller whose scrolls always last a set time, 1500 ms by default, whatever duration the
 * caller passes; setmDuration changes that time for later scrolls.
 */
package com.lorronor.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滚动时长的Scroller，HeadImageViewPager与ClumnViewPager共用
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 1500;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * Both startScroll overloads swap the requested duration for mDuration, 1500 ms unless
	 * setmDuration changes it.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, mDuration);
		
	}

	/**
	 * Without this override the four-argument form would use Scroller's default duration, so it is
	 * routed to the five-argument super call with mDuration.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		
		// startScroll是子类重写父类中的方法
		super.startScroll(startX, startY, dx, dy, mDuration);
	} 
	/**
	 * The new time applies only to scrolls started after this call; a scroll already running keeps
	 * the duration it started with.
	 */
	public void setmDuration(int time) {
		mDuration = time;
	}

	public int getmDuration() {
		return mDuration;
	}

}
