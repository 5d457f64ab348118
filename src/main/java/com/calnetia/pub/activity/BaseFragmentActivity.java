/*
 * Gives fragment-based screens a simple top bar. initActionBar sets the title text. When the
 * buttons are present, back finishes the activity and cart opens CartActivity. The title view has
 * no null check, so the layout must contain actionbar_title_tv before initActionBar is called.
 */
package com.calnetia.pub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {

	static List<String> classes;
	public String TempId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initActionBar(String title) {
		ImageButton responseBut = (ImageButton) findViewById(R.id.actionbar_back_ib);
		if (responseBut != null)
			responseBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		ImageButton actionbar_cart_ib = (ImageButton) findViewById(R.id.actionbar_cart_ib);
		if (actionbar_cart_ib!=null) {
			
			actionbar_cart_ib.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(XHApplication.Instance,
							CartActivity.class);
					startActivity(it);
				}
			});
		}
		TextView actionTitle = (TextView) super
				.findViewById(R.id.actionbar_title_tv);
		actionTitle.setText(title);

		// The back button is looked up again and given the same finish listener, which replaces
		// the one set above.
		ImageButton back = (ImageButton) super
				.findViewById(R.id.actionbar_back_ib);
		if (back != null)
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}

}
