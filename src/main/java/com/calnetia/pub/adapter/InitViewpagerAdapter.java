/*
 * Supplies the start-up paging screens. It gathers drawables once in the constructor and turns
 * each into an ImageView that keeps its drawable in the tag. Images come from an initimages folder
 * under the package name on external storage; the bundled initimages assets are used only when
 * that folder yields none. Pages are added to and removed from the ViewPager by position, and the
 * page object is the ImageView itself.
 */
package com.calnetia.pub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.calnetia.pub.XHApplication;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/***
 * 
 * 导航界面的ViewPagerAdapter
 */
public class InitViewpagerAdapter extends PagerAdapter {

	private Context context;

	@SuppressLint("SdCardPath")
	private ArrayList<Drawable> getInitImages() {
		ArrayList<Drawable> listDrawable = new ArrayList<Drawable>();
		try {
			File baseFile = new File("/mnt/sdcard/"
					+ XHApplication.Instance.getPackageName()
					+ "/initimages/");
			if (baseFile != null && baseFile.exists()) {
				for (File f : baseFile.listFiles()) {
					listDrawable.add(Drawable.createFromPath(f.getAbsolutePath()));
				}
			}

			// Assets are the fallback only when nothing was added from storage. An exception in
			// either part stops loading and returns whatever was gathered so far.
			if (listDrawable.size() == 0) {
				String[] strs = context.getAssets().list("initimages");
				for (String f : strs) {
					InputStream in = context.getAssets().open("initimages/" + f);
					listDrawable.add(Drawable.createFromStream(in, ""));
					in.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return listDrawable;
	}

	// 图片封装为一个数组
	private ArrayList<ImageView> m_iamgeViews;

	public InitViewpagerAdapter(Context context) {
		// context must be set before getInitImages runs, because the asset fallback reads through
		// it.
		this.context = context;
		ArrayList<Drawable> initDrawables = getInitImages();
		m_iamgeViews = new ArrayList<ImageView>();
		for (int i = 0; i < initDrawables.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setTag(initDrawables.get(i));
			m_iamgeViews.add(iv);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return m_iamgeViews.size();
	}

	@SuppressLint("NewApi")
	@Override
	public Object instantiateItem(View container, int position) {
		ImageView iv = m_iamgeViews.get(position);
		((ViewPager) container).addView(iv);
		// The drawable becomes the background only when the page is instantiated, not in the
		// constructor.
		iv.setBackground((Drawable) iv.getTag());
		return iv;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(m_iamgeViews.get(position));
	}
}
