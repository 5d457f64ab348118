/*
 * Splash screen: on first use it runs the guide and builds the ad pager once the guide returns
 * with request code 1000, otherwise it builds the pager at once. The pager's last-touch callback
 * sends a logged-in user home, finishing this screen, and anyone else to login while keeping this
 * screen.
 */
package com.calnetia.pub.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.lorronor.util.Action0;
import com.lorronor.view.HeadImageViewPager;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.adapter.InitViewpagerAdapter;

public class InitActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_init);
		if (XHApplication.Instance.ClientInfo.getIsFirsUse()) {
			Intent it = new Intent(this, GuideActivity.class);
			this.startActivityForResult(it, 1000);
		} else {
			initAdViews();
		}
	}

	@Override
	protected boolean Validate() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result for request 1000, whatever resultCode, builds the pager.
		case 1000:
			initAdViews();
			break;
		}
	}

	@SuppressLint("NewApi")
	void initAdViews() {
		InitViewpagerAdapter adapter = new InitViewpagerAdapter(this);
		HeadImageViewPager initVPHeader = (HeadImageViewPager) super
				.findViewById(R.id.initVPHeader);
		initVPHeader.setAdapter(adapter);
		initVPHeader.setChangeViewPage(1500);
		initVPHeader.setOnLastTouchListener(new Action0() {

			@Override
			public void doCallBack() {
				if (XHApplication.Instance.ClientInfo.getIsLogin()) {
					Intent home = new Intent(XHApplication.Instance,
							HomeFragmentActivity.class);
					startActivity(home);
					InitActivity.this.finish();
				} else {
					Intent intent = new Intent(XHApplication.Instance,
							LoginActivity.class);
					// Here this is the anonymous Action0, so the extra holds the callback's
					// string, not the activity's.
					intent.putExtra("InitActivity", this.toString());
					startActivity(intent);
				}
			}

		});
	}
}
