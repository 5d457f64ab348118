/*
 * Backs a ViewPager with a fixed list of views, one page per view: the pager adds a view to its
 * container when it creates a page and removes it when it destroys that page.
 */
package com.calnetia.pub.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 通用的ViewPager适配器：给定的View依次作为各页
 */
public class CommonPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public CommonPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the view itself, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
