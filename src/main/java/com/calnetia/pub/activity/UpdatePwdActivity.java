/*
 * Shows the password screen in one of two modes, chosen by the isForget intent extra: both the
 * action bar title and whether the base Validate check runs follow that flag.
 */
package com.calnetia.pub.activity;

import android.os.Bundle;

import com.calnetia.pub.R;

/**
 * 修改密码(isForget为true时为找回密码)
 */
public class UpdatePwdActivity extends BaseActivityWithTop {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_updatepwd);
		super.initActionBar(isForget() ? "找回密码" : "修改密码");
	}

	boolean isForget() {
		// A missing extra reads as false, so the screen defaults to changing the password.
		return getIntent().getBooleanExtra("isForget", false);
	}

	/**
	 * 找回密码在登录之前打开，无需验证
	 */
	@Override
	protected boolean Validate() {
		return isForget() || super.Validate();
	}
}
