/*
 * Shows the about screen: the base activity supplies the action bar, and this screen only sets its
 * layout and title.
 */
package com.calnetia.pub.activity;

import android.os.Bundle;

import com.calnetia.pub.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivityWithTop {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_aboutus);
		super.initActionBar("关于我们");
	}
}
