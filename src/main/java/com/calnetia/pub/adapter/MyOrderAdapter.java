/*
 * Binds the user's orders to layout_myorder_item rows. Each row shows status text, creation date,
 * delivery address, recipient name, phone numbers, item count and total price. This adapter loads
 * no images and registers no listeners. Each row carries its Port_Order as the tag for a click
 * handler to read. The constructor parameter named addresses is the order list, held by reference.
 */
package com.calnetia.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnetia.pub.R;
import com.calnetia.pub.entity.Port_Order;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<Port_Order> orders = null;

	public MyOrderAdapter(Context context, List<Port_Order> addresses) {
		this.inflater = LayoutInflater.from(context);
		this.orders = addresses;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Port_Order order = orders.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_myorder_item, null);
		}
		// Re-tagging on each bind keeps a recycled row pointing at the order it now shows.
		convertView.setTag(order);

		TextView layout_myorder_item_status_tv = (TextView) convertView
				.findViewById(R.id.layout_myorder_item_status_tv);
		layout_myorder_item_status_tv.setText(order.getStatuesDes());

		TextView layout_myorder_item_createDate_tv = (TextView) convertView
				.findViewById(R.id.layout_myorder_item_createDate_tv);
		layout_myorder_item_createDate_tv.setText(order.getCreateDate());

		TextView layout_myorder_item_address_tv = (TextView) convertView
				.findViewById(R.id.layout_myorder_item_address_tv);
		layout_myorder_item_address_tv.setText(order.getAddress());

		TextView layout_myorder_item_acceptName_tv = (TextView) convertView
				.findViewById(R.id.layout_myorder_item_acceptName_tv);
		layout_myorder_item_acceptName_tv.setText(order.getAcceptName());

		TextView layout_myorder_item_phone_tv = (TextView) convertView
				.findViewById(R.id.layout_myorder_item_phone_tv);
		// Mobile and landline numbers are joined with a slash. String concatenation turns a null
		// one into the text "null", so mobile "555" with no landline shows "555/null".
		layout_myorder_item_phone_tv.setText(order.getMobile() + "/"
				+ order.getTelphone());

		TextView layout_myorder_item_sumcount_tv = (TextView) convertView
				.findViewById(R.id.layout_myorder_item_sumcount_tv);
		// Reads "total [n] items" with the count in square brackets; three goods show as 共[3]件商品.
		layout_myorder_item_sumcount_tv.setText("共[" + order.getCount() + "]件商品");

		TextView layout_myorder_item_sumprice_tv = (TextView) convertView
				.findViewById(R.id.layout_myorder_item_sumprice_tv);
		// 合计 means total; the price's string form follows the yuan sign.
		layout_myorder_item_sumprice_tv.setText("合计:￥" + order.getPrice());

		return convertView;
	}
}
