/*
 * Builds the left-hand home menu. onCreateView inflates the layout, keeps the user-name button and
 * the notice text, and sends clicks from the button and from each LinearLayout or RelativeLayout
 * child of the menu list to onClick. onResume reads the login state from the application-wide
 * client info; when the user is logged in, it shows the name and id on the button and hides the
 * notice. onClick maps the clicked view's id to an activity and starts it, and ids it does not
 * list start nothing.
 */
package com.calnetia.pub.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.activity.AboutActivity;
import com.calnetia.pub.activity.AddressMangerActivity;
import com.calnetia.pub.activity.LoginActivity;
import com.calnetia.pub.activity.MyMessageActivity;
import com.calnetia.pub.activity.MyOrderActivity;
import com.calnetia.pub.activity.UpdatePwdActivity;

public class HomeLeftFragment extends BaseFragment implements View.OnClickListener {

	Button btnUserName;
	TextView tvNotice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_home_leftmenu,
				container, false);

		btnUserName = (Button) rootView
				.findViewById(R.id.layout_homeLeft_login_bt);
		btnUserName.setOnClickListener(this);

		tvNotice = (TextView) rootView
				.findViewById(R.id.layout_homeLeft_Notice_tv);

		// 设置子项点击事件
		LinearLayout layout_homeLeft_rl = (LinearLayout) rootView
				.findViewById(R.id.layout_homeLeft_rl);
		// Only direct children of the menu list get the listener, and only if they are
		// LinearLayout or RelativeLayout. A child whose id is not in onClick's switch does nothing
		// when clicked.
		for (int i = 0; i < layout_homeLeft_rl.getChildCount(); i++) {
			View v = layout_homeLeft_rl.getChildAt(i);
			if (v instanceof LinearLayout || v instanceof RelativeLayout) {
				v.setOnClickListener(this);
			}
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// This runs on every resume, so a login finished in LoginActivity shows when the menu
		// comes back. Example: a user named A with id 42 is shown as "A(42)". When not logged in,
		// nothing here changes the views.
		if (XHApplication.Instance.ClientInfo.getIsLogin()) {
			// 登录成功
			btnUserName.setText(XHApplication.Instance.ClientInfo.getUserName()
					+ "(" + XHApplication.Instance.ClientInfo.getUserId() + ")");
			// INVISIBLE rather than GONE keeps the notice's space in the layout.
			tvNotice.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		// The login row and the login button both open LoginActivity.
		case R.id.layout_homeLeft_login_rl:
			intent = new Intent(XHApplication.Instance, LoginActivity.class);
			break;
		case R.id.layout_homeLeft_login_bt:
			intent = new Intent(XHApplication.Instance, LoginActivity.class);
			break;
		case R.id.layout_homeLeft_address_ll:
			intent = new Intent(XHApplication.Instance,
					AddressMangerActivity.class);
			break;
		case R.id.layout_homeLeft_myOrder_ll:
			intent = new Intent(XHApplication.Instance, MyOrderActivity.class);
			break;
		case R.id.layout_homeLeft_mymessage_ll:
			intent = new Intent(XHApplication.Instance, MyMessageActivity.class);
			break;
		case R.id.layout_homeLeft_updatepwd_ll:
			intent = new Intent(XHApplication.Instance, UpdatePwdActivity.class);
			// Only this entry adds an extra, isForget set to false.
			intent.putExtra("isForget", false);
			break;
		case R.id.layout_homeLeft_aboutus_ll:
			intent = new Intent(XHApplication.Instance, AboutActivity.class);
			break;
		}
		// intent stays null for ids the switch does not list, so those clicks start nothing.
		if (intent != null)
			startActivity(intent);
	}
}
