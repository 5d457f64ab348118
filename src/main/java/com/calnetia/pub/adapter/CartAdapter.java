/*
 * Binds shopping-cart rows: a selection checkbox, title, image, price, minus and plus buttons, an
 * editable count and a delete area. Rows reuse a ViewHolder, and each clickable view carries the
 * row's good as tag. onClick turns clicks into the caller's callbacks for selecting, opening and
 * deleting a good. Minus, plus and typed counts all go through changeCount, which keeps the count
 * at 1 or more, stores it on the good, refreshes the list and reports it. Checkbox state is read
 * from SelectGoods, keyed by good id.
 */
package com.calnetia.pub.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorronor.util.Action1;
import com.lorronor.util.Action2;
import com.lorronor.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.entity.Port_Good;

import java.util.HashMap;
import java.util.List;

public class CartAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Ids of goods shown as checked. getView reads it and removeGood removes from it, but nothing
	 * in this class adds entries.
	 */
	public HashMap<String, Port_Good> SelectGoods;
	private LayoutInflater inflater;
	List<Port_Good> goods;
	/**
	 * Any callback may be null. Each use checks first, and with callbackFoCountChange null,
	 * changeCount does nothing at all.
	 */
	Action1<Port_Good> callbackFoClickGood, callbackFoDelete;
	Action2<Port_Good, Boolean> callbackFoClickCB;
	Action2<Port_Good, Integer> callbackFoCountChange;
	/**
	 * Holds the holder of the row being bound; it is only used inside getView.
	 */
	ViewHolder holder;

	public CartAdapter(Context context, List<Port_Good> goods,
			Action1<Port_Good> callbackFoClickGood,
			Action2<Port_Good, Boolean> callbackFoClickCB,
			Action2<Port_Good, Integer> callbackFoCountChange,
			Action1<Port_Good> callbackFoDelete) {
		this.inflater = LayoutInflater.from(context);
		this.goods = goods;
		this.callbackFoClickGood = callbackFoClickGood;
		this.callbackFoClickCB = callbackFoClickCB;
		this.callbackFoCountChange = callbackFoCountChange;
		this.callbackFoDelete = callbackFoDelete;
		SelectGoods = new HashMap<String, Port_Good>();
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Port_Good good = goods.get(position);
		holder = null;

		// Listeners and the count watcher are attached at inflation. Tags, texts, the image and
		// the watcher's good are set on every bind, so a recycled row acts for this good.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_cart_item, null);

			holder = new ViewHolder();
			holder.goodCK = (CheckBox) convertView.findViewById(R.id.layout_cart_item_goodCK_cb);
			holder.goodCK.setOnClickListener(this);
			holder.goodCK_LL = (LinearLayout) convertView.findViewById(R.id.layout_cart_item_goodCK_ll);
			// The checkbox area's tag is the CheckBox itself, not a good, so onClick can toggle it
			// from the area.
			holder.goodCK_LL.setTag(holder.goodCK);
			holder.goodCK_LL.setOnClickListener(this);
			holder.goodTitle = (TextView) convertView.findViewById(R.id.layout_cart_item_goodTitle_tv);
			holder.goodTitle.setOnClickListener(this);
			holder.goodImage = (ImageView) convertView.findViewById(R.id.layout_cart_item_goodImage_iv);
			holder.goodImage.setOnClickListener(this);
			holder.goodPrice = (TextView) convertView.findViewById(R.id.layout_cart_item_goodPrice_tv);
			holder.goodCount1 = (Button) convertView.findViewById(R.id.layout_cart_item_goodCount1_bt);
			holder.goodCount1.setOnClickListener(this);
			holder.goodCount2 = (Button) convertView.findViewById(R.id.layout_cart_item_goodCount2_bt);
			holder.goodCount2.setOnClickListener(this);
			holder.goodDelete = (LinearLayout) convertView.findViewById(R.id.layout_cart_item_goodDelete_ll);
			holder.goodDelete.setOnClickListener(this);
			holder.goodCount = (EditText) convertView.findViewById(R.id.layout_cart_item_goodCount_et);
			// One watcher per row whose good is swapped on each bind. A second watcher on the same
			// field would call changeCount twice per edit.
			holder.countWatcher = new CountTextWatcher(good);
			holder.goodCount.addTextChangedListener(holder.countWatcher);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.goodCK.setTag(good);
		holder.goodTitle.setText(good.getTitle());
		holder.goodTitle.setTag(good);
		holder.goodImage.setTag(good);
		BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(XHApplication.Instance);
		bitmapUtils.display(holder.goodImage, good.getImageUrl());
		// The price's string form follows the yuan sign; a price of 12.5 shows as ￥12.5.
		holder.goodPrice.setText("￥" + good.getPrice());
		holder.goodCount1.setTag(good);
		holder.goodCount2.setTag(good);
		holder.goodDelete.setTag(good);
		holder.goodCount.setTag(good);
		// The watcher's good must change before the setText below. That setText fires
		// afterTextChanged, which would otherwise apply this count to the row's previous good.
		holder.countWatcher.good = good;
		// The checked state comes from SelectGoods on every bind, not from the recycled checkbox.
		holder.goodCK.setChecked(SelectGoods.containsKey(good.getId()));
		holder.goodCount.setText(String.valueOf(good.getSaleCout()));

		return convertView;
	}

	/**
	 * Removes the given goods' ids from SelectGoods only. The shown list is not changed and no
	 * refresh is requested.
	 */
	public void removeGood(List<Port_Good> goods) {
		for (Port_Good item : goods) {
			SelectGoods.remove(item.getId());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_cart_item_goodCK_ll:
		case R.id.layout_cart_item_goodCK_cb:
			if (callbackFoClickCB != null) {
				// A click on the checkbox has already toggled it, and a click on the area around
				// it toggles it here. Either way, isChecked is the new state when the callback
				// runs.
				CheckBox ck = null;
				if (view instanceof CheckBox) {
					ck = (CheckBox) view;
				} else if (view instanceof LinearLayout) {
					ck = (CheckBox) view.getTag();
					ck.setChecked(!ck.isChecked());
				}
				Port_Good good = (Port_Good) ck.getTag();
				callbackFoClickCB.doCallBack(good, ck.isChecked());
			}
			break;
		case R.id.layout_cart_item_goodTitle_tv:
		case R.id.layout_cart_item_goodImage_iv:
			Port_Good good = (Port_Good) view.getTag();
			if (callbackFoClickGood != null) {
				callbackFoClickGood.doCallBack(good);
			}
			break;
		case R.id.layout_cart_item_goodCount1_bt:
			good = (Port_Good) view.getTag();
			// Example: at count 1, minus asks for 0. changeCount raises that to 1, which equals
			// the current count, so nothing happens.
			changeCount(good, good.getSaleCout() - 1);
			break;
		case R.id.layout_cart_item_goodCount2_bt:
			good = (Port_Good) view.getTag();
			changeCount(good, good.getSaleCout() + 1);
			break;
		case R.id.layout_cart_item_goodDelete_ll:
			good = (Port_Good) view.getTag();
			// The good leaves the list before the callback runs. SelectGoods is left as is, and no
			// refresh is requested here.
			goods.remove(good);
			if (callbackFoDelete != null) {
				callbackFoDelete.doCallBack((Port_Good) view.getTag());
			}
			break;
		}
	}

	/**
	 * Appends to the caller's list without notifying the view.
	 */
	public void addItem(Port_Good good) {
		goods.add(good);
	}

	/**
	 * Clamps, compares, stores, refreshes and then reports. Example: typing 5 over a count of 3
	 * stores 5, refreshes the list and calls back with (good, 5); typing 0 over 3 stores 1.
	 */
	void changeCount(Port_Good good, int newCount) {
		if (callbackFoCountChange != null) {
			if (newCount <= 0) {
				newCount = 1;
			}
			// The equality check is required: rebinding sets the row's text, which fires
			// afterTextChanged, which calls back here with the same value and stops at this check.
			if (good.getSaleCout() != newCount) {
				good.setSaleCout(newCount);
				notifyDataSetChanged();
				callbackFoCountChange.doCallBack(good, newCount);
			}
		}
	}

	/**
	 * One per inflated row, stored as that row's tag.
	 */
	private final class ViewHolder {
		private CheckBox goodCK;
		private ImageView goodImage;
		private TextView goodTitle;
		private TextView goodPrice;
		private EditText goodCount;
		private Button goodCount1;
		private Button goodCount2;
		private LinearLayout goodDelete, goodCK_LL;
		private CountTextWatcher countWatcher;
	}

	/**
	 * Passes each edit of the count field to changeCount for the good the row currently shows.
	 */
	private class CountTextWatcher implements TextWatcher {
		Port_Good good;

		CountTextWatcher(Port_Good good) {
			this.good = good;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only non-empty text is parsed, so clearing the field leaves the count alone. A
			// parsed 0 or less is raised to 1 by changeCount.
			if (s.toString() != null && s.toString() != "" && s.length() > 0) {
				changeCount(good, Integer.valueOf(s.toString()));
			}
		}
	}
}
