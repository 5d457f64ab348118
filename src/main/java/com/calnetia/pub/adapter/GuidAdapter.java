/*
 * Pages through the drawables that AssetsHelper loads from the "guides" asset folder, one
 * ImageView per drawable. All views are created in the constructor, each with its drawable kept in
 * its tag. A page gets its background only when the ViewPager instantiates it. The page object is
 * the ImageView itself, which is what isViewFromObject compares.
 */
package com.calnetia.pub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.lorronor.util.AssetsHelper;

import java.util.ArrayList;

public class GuidAdapter extends PagerAdapter {
	public ArrayList<ImageView> GuidIamgeViews;

	public GuidAdapter(Context context) {
		ArrayList<Drawable> guidDrawables = AssetsHelper.GetDrawable(context, "guides");
		
		GuidIamgeViews = new ArrayList<ImageView>();
		for (int i = 0; i < guidDrawables.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setTag(guidDrawables.get(i));
			GuidIamgeViews.add(iv);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// A null view list, or any failure reading it, gives 0 pages instead of an exception.
		int count = 0;
		try {
			count = GuidIamgeViews.size();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return count;
	}

	@SuppressLint("NewApi")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = GuidIamgeViews.get(position);
		container.addView(iv);
		// View.setBackground needs API 16, which is why the lint check is suppressed.
		iv.setBackground((Drawable) iv.getTag());
		return iv;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(GuidIamgeViews.get(position));
	}
}
