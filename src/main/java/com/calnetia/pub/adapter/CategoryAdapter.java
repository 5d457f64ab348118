/*
 * Shows one row per category: its image, or a placeholder when the URL is null or empty, and its
 * title. The parent category given to the constructor affects only the has-child indicator: with
 * no parent every row shows it, and with a parent every row hides it. The row's tag holds the
 * category.
 */
package com.calnetia.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorronor.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.entity.Port_Category;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Port_Category> categories;
	/**
	 * May be null; getView only checks whether it is null.
	 */
	private Port_Category parentCategory;

	public CategoryAdapter(Context context,
			ArrayList<Port_Category> item,
			Port_Category parentCategory) {
		this.context = context;
		this.categories = item;
		this.parentCategory = parentCategory;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is filled again for this position.
		Port_Category category = categories.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_goodlist_category_item, null);
		}

		ImageView ivIco = (ImageView) convertView.findViewById(R.id.iv_my);
		// Reset on each bind, so a recycled row does not keep the previous category's image when
		// this one has no URL.
		ivIco.setImageResource(R.drawable.icon_category);
		if (category.getImageUrl() != null
				&& !category.getImageUrl().equals("")) {
			BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(XHApplication.Instance);
			bitmapUtils.display(ivIco, category.getImageUrl());
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.name);
		tvName.setText(category.getTitle());

		ImageView ivhaschild = (ImageView) convertView.findViewById(R.id.haschild);

		// The indicator is the same for every row, since it depends on parentCategory and not on
		// the row's category.
		if (parentCategory == null) {
			ivhaschild.setVisibility(View.VISIBLE);
		}else {
			// GONE, so the hidden indicator takes no space in the row.
			ivhaschild.setVisibility(View.GONE);
		}

		convertView.setTag(category);
		return convertView;
	}
}
