/*
 * Shows the guide pages from GuidAdapter in a HeadImageViewPager, with a row of indicator views
 * that tracks the selected page. When the pager fires its last-touch callback, the activity sets
 * RESULT_OK and finishes.
 */
package com.calnetia.pub.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lorronor.util.Action0;
import com.lorronor.view.HeadImageViewPager;
import com.calnetia.pub.R;
import com.calnetia.pub.adapter.GuidAdapter;

/***
 * 引导页
 */
public class GuideActivity extends BaseActivity {
	private HeadImageViewPager guidViewPager;
	private LinearLayout guidLLlnflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_guide);
		
		guidViewPager = (HeadImageViewPager) findViewById(R.id.guidViewPager);
		guidViewPager.setOnLastTouchListener(new Action0() {
			@Override
			public void doCallBack() {
				GuideActivity.this.setResult(RESULT_OK);
				GuideActivity.this.finish();
			}
		});
		guidViewPager.removeAllViews();

		guidLLlnflater = (LinearLayout) super.findViewById(R.id.guidLIlnflater);
		guidLLlnflater.removeAllViews();
		
		GuidAdapter adapter = new GuidAdapter(this);
		
		// Adds one indicator per guide image with only the first marked active, so indicator i
		// lines up with page i.
		for (int i = 0; i < adapter.GuidIamgeViews.size(); i++) {
			guidLLlnflater.addView(guidViewPager.getIndicateView((i == 0)));
		}
		
		guidViewPager.setAdapter(adapter);
		guidViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Marks every indicator again so that only the one at the selected position is
				// active.
				for (int i = 0; i < guidLLlnflater.getChildCount(); i++) {
					View cv = guidLLlnflater.getChildAt(i);
					guidViewPager.setIndicateBackGround(cv,(i == arg0));
				}
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returns true with no checks.
	 */
	@Override
	protected boolean Validate() {
		return true;
	}

}
