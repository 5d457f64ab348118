/*
 * Shows the messages screen: the base activity supplies the action bar, and this screen only sets
 * its layout and title.
 */
package com.calnetia.pub.activity;

import android.os.Bundle;

import com.calnetia.pub.R;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseActivityWithTop {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_mymessage);
		super.initActionBar("我的消息");
	}
}
