/*
 * Read-only adapter that shows one row per address with recipient, mobile, phone and title. It
 * sets no listeners. Both the title view and the whole row carry the address as tag, so a list
 * item click handler can read the address from the clicked view.
 */
package com.calnetia.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnetia.pub.R;
import com.calnetia.pub.entity.Port_Address;

import java.util.List;

public class AddressSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<Port_Address> addresses;

	public AddressSelectAdapter(Context context, List<Port_Address> addresses) {
		this.inflater = LayoutInflater.from(context);
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row; use the position or the row tag instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Port_Address address = addresses.get(position);

		// A recycled row is filled again below with this position's address.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_addressselect_item, null);
		}
		// The local names repeat the manager adapter's wording, but the ids looked up belong to
		// this layout.
		TextView layout_addressmanager_item_accept_name_tv = (TextView) convertView.findViewById(R.id.layout_addressselect_item_accept_name_tv);
		layout_addressmanager_item_accept_name_tv.setText(address.getAcceptName());

		TextView layout_addressmanager_item_contactMobile_tv = (TextView) convertView.findViewById(R.id.layout_addressselect_item_contactMobile_tv);
		layout_addressmanager_item_contactMobile_tv.setText(address.getContactMobile());
		TextView layout_addressmanager_item_contactPhone_tv = (TextView) convertView.findViewById(R.id.layout_addressselect_item_contactPhone_tv);
		layout_addressmanager_item_contactPhone_tv.setText(address.getContactPhone());

		TextView layout_addressmanager_item_title_tv = (TextView) convertView.findViewById(R.id.layout_addressselect_item_title_tv);
		layout_addressmanager_item_title_tv.setText(address.getTitle());
		layout_addressmanager_item_title_tv.setTag(address);
		// The row tag lets a caller get the address from the clicked row without using the
		// position.
		convertView.setTag(address);

		return convertView;
	}
}
