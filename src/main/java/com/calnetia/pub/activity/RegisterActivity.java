/*
 * Shows the registration screen and overrides Validate to return true, so this screen never runs
 * the base activity's check.
 */
package com.calnetia.pub.activity;

import android.os.Bundle;

import com.calnetia.pub.R;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivityWithTop {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_register);
		super.initActionBar("注册");
	}

	/**
	 * 注册在登录之前打开，无需验证
	 */
	@Override
	protected boolean Validate() {
		return true;
	}
}
