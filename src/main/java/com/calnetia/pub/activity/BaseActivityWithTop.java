/*
 * Provides an activity base with a shared top bar. initActionBar looks up the optional title,
 * search field, search icon, back and cart views in the current layout and wires each one it
 * finds. Both search triggers, Enter on the field and a tap on the icon, pass the field's text to
 * onSelectKey, which subclasses can override. The cart badge is refreshed through updateCart on
 * every resume. initActionBar needs the content view set first, because each lookup returns null
 * otherwise and that control is then skipped.
 */
package com.calnetia.pub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorronor.util.Action3;
import com.lorronor.view.ToastForCustomer;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.entity.Port_Good;

import java.util.List;

public class BaseActivityWithTop extends BaseActivity {

	/**
	 * Set by initActionBar, except the badge view, which updateCart looks up on first use; any of
	 * them stays null when the layout lacks it.
	 */
	TextView actionbar_title_tv;
	EditText actionbar_key_tv;
	ImageButton actionbar_back_ib;
	TextView actionbar_goodCount_tv;
	ImageButton actionbar_cart_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 布局可包含以下控件
	 * R.id.actionbar_back_ib 、R.id.actionbar_title_tv、R.id.actionbar_key_tv、
	 * R.id.actionbar_key_iv 、R.id.actionbar_cart_ib
	 * 
	 * @param topBarTitle
	 */
	protected void initActionBar(String topBarTitle) {
		actionbar_title_tv = (TextView) super
				.findViewById(R.id.actionbar_title_tv);
		if (actionbar_title_tv != null)
			actionbar_title_tv.setText(topBarTitle);

		actionbar_key_tv = (EditText) super.findViewById(R.id.actionbar_key_tv);
		if (actionbar_key_tv != null)
			actionbar_key_tv.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only Enter's press searches, not its release. Returning false leaves the
					// key to the EditText's default handling.
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
						onSelectKey(actionbar_key_tv.getText().toString());
					}
					return false;
				}
			});

		ImageView actionbar_key_iv = (ImageView) super
				.findViewById(R.id.actionbar_key_iv);
		if (actionbar_key_iv != null)
			actionbar_key_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onSelectKey(actionbar_key_tv.getText().toString());
				}
			});

		actionbar_back_ib = (ImageButton) super
				.findViewById(R.id.actionbar_back_ib);
		if (actionbar_back_ib != null)
			actionbar_back_ib.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

		actionbar_cart_rl = (ImageButton)super.findViewById(R.id.actionbar_cart_ib);
		if (actionbar_cart_rl != null)
			actionbar_cart_rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(XHApplication.Instance,
							CartActivity.class);
					startActivity(it);
				}
			});
	}

	/**
	 * Empty hook that receives the search text unchanged, which may be an empty string.
	 */
	protected void onSelectKey(String key) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A count of 0 makes updateCart ask the server for the cart, so the badge is current each
		// time the screen returns.
		updateCart(0);
	}

	/**
	 * A positive count is shown directly: updateCart(3) shows "3" with no request. Zero, a
	 * negative count or a missing badge view fetches the cart instead. Codes 1 and 2 then show the
	 * returned list's size, and code 0 shows an error toast with the message.
	 */
	protected void updateCart(int count) {
		if (actionbar_goodCount_tv == null)
			actionbar_goodCount_tv = (TextView) super
					.findViewById(R.id.actionbar_goodCount_tv);
		if (count > 0 && actionbar_goodCount_tv != null) {
			actionbar_goodCount_tv.setText(String.valueOf(count));
		} else {

			DataOperate.GetGood_Cart(XHApplication.Instance.ClientInfo
					.getUserId(), new Action3<Integer, String, List<Port_Good>>() {

				@Override
				public void doCallBack(Integer t1, String t2, List<Port_Good> datas) {
					switch (t1) {
					case 0:
						ToastForCustomer.Show(XHApplication.Instance, "获取数据失败:"
								+ t2, ToastForCustomer.MessageState.Error);
						break;
					case 1:
					case 2:
						if (actionbar_goodCount_tv != null)
							actionbar_goodCount_tv.setText(String.valueOf(datas
									.size()));
						break;
					}
				}
			});
		}
	}
}
