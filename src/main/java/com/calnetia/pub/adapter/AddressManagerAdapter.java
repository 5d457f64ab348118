/*
 * Shows a list of addresses, one row per address, with the recipient, mobile, phone, title and a
 * default marker. The title text and the default, edit and delete areas of each row carry that
 * row's address as their tag and share this adapter as click listener. onClick recovers the
 * address from the tag and reports it through a single callback with an action code: 1 for title
 * or edit, 2 for default, 0 for delete. The caller's list is kept by reference, so later changes
 * to it show after notifyDataSetChanged.
 */
package com.calnetia.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorronor.util.Action2;
import com.calnetia.pub.R;
import com.calnetia.pub.entity.Port_Address;

import java.util.List;

public class AddressManagerAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	/**
	 * Set once by the constructor; getCount and getView read it directly.
	 */
	List<Port_Address> addresses;
	/**
	 * Called with (action code, address); the codes are set in onClick.
	 */
	Action2<Integer, Port_Address> callback;

	public AddressManagerAdapter(Context context, List<Port_Address> addresses, Action2<Integer, Port_Address> callback) {
		this.inflater = LayoutInflater.from(context);
		this.addresses = addresses;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	/**
	 * Returns 0 for every row, so rows are told apart by position or by the address tag, not by
	 * this id.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Port_Address address = addresses.get(position);
		// A row is inflated only when no recycled one is given. Every view below is then looked up
		// and set again, because a recycled row still shows its previous address.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_addressmanager_item, null);
		}
		TextView layout_addressmanager_item_accept_name_tv = (TextView) convertView.findViewById(R.id.layout_addressmanager_item_accept_name_tv);
		layout_addressmanager_item_accept_name_tv.setText(address.getAcceptName());

		TextView layout_addressmanager_item_contactMobile_tv = (TextView) convertView.findViewById(R.id.layout_addressmanager_item_contactMobile_tv);
		layout_addressmanager_item_contactMobile_tv.setText(address.getContactMobile());
		TextView layout_addressmanager_item_contactPhone_tv = (TextView) convertView.findViewById(R.id.layout_addressmanager_item_contactPhone_tv);
		layout_addressmanager_item_contactPhone_tv.setText(address.getContactPhone());

		TextView layout_addressmanager_item_title_tv = (TextView) convertView.findViewById(R.id.layout_addressmanager_item_title_tv);
		layout_addressmanager_item_title_tv.setText(address.getTitle());
		layout_addressmanager_item_title_tv.setOnClickListener(this);
		// The tags are reset on each bind, so clicks on a recycled row refer to this address.
		layout_addressmanager_item_title_tv.setTag(address);

		LinearLayout layout_addressmanager_item_default_ll = (LinearLayout) convertView.findViewById(R.id.layout_addressmanager_item_default_ll);
		layout_addressmanager_item_default_ll.setOnClickListener(this);
		layout_addressmanager_item_default_ll.setTag(address);
		ImageView layout_addressmanager_item_default_tv = (ImageView) convertView.findViewById(R.id.layout_addressmanager_item_default_tv);
		// Both branches set an image, so a recycled row never keeps the previous address's marker.
		if (address.getIsDefault()) {
			layout_addressmanager_item_default_tv.setImageResource(R.drawable.pat_dot_highlighted);
		} else {
			layout_addressmanager_item_default_tv.setImageResource(R.drawable.pat_dot_normal);
		}

		LinearLayout layout_addressmanager_item_edit_ll = (LinearLayout) convertView.findViewById(R.id.layout_addressmanager_item_edit_ll);
		layout_addressmanager_item_edit_ll.setOnClickListener(this);
		layout_addressmanager_item_edit_ll.setTag(address);

		LinearLayout layout_addressmanager_item_delete_ll = (LinearLayout) convertView.findViewById(R.id.layout_addressmanager_item_delete_ll);
		layout_addressmanager_item_delete_ll.setOnClickListener(this);
		layout_addressmanager_item_delete_ll.setTag(address);

		return convertView;
	}

	@Override
	public void onClick(View view) {
		// The tag is the address that getView stored on this view for its row.
		Port_Address address = (Port_Address) view.getTag();
		switch (view.getId()) {
		case R.id.layout_addressmanager_item_title_tv:
		case R.id.layout_addressmanager_item_edit_ll:
			// Title and edit report the same code, 1.
			callback.doCallBack(1, address);
			break;
		case R.id.layout_addressmanager_item_default_ll:
			callback.doCallBack(2, address);
			break;
		case R.id.layout_addressmanager_item_delete_ll:
			// Delete only reports code 0; the adapter does not remove the address from its list.
			callback.doCallBack(0, address);
			break;
		}
	}
}
