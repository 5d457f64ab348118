/*
 * Shows each brand's image and title in its own cell. getView first puts the placeholder icon in
 * place and hands the image URL to the shared xUtils BitmapUtils only when the URL is non-empty,
 * so a brand without an image keeps the placeholder. The cell view's tag holds the brand.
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
import com.calnetia.pub.entity.Port_Brand;

import java.util.ArrayList;

public class BrandAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Port_Brand> brands;

	public BrandAdapter(Context context, ArrayList<Port_Brand> datas) {
		this.context = context;
		this.brands = datas;
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the address adapters, the id here is the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view is filled again for this position.
		Port_Brand brand = brands.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_goodlist_brand_item, null);
		}

		ImageView ivIco = (ImageView) convertView.findViewById(R.id.layout_goodList_brandgrid_item_image);
		// Reset on each bind, so a recycled cell does not keep the last brand's image when this
		// brand has no URL.
		ivIco.setImageResource(R.drawable.icon_band);
		// A null URL and an empty one both mean no image.
		if (brand.getImageUrl() != null && !brand.getImageUrl().equals("")) {
			BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(XHApplication.Instance);
			bitmapUtils.display(ivIco, brand.getImageUrl());
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.layout_goodList_brandgrid_item_tv);

		tvName.setText(brand.getTitle());
		convertView.setTag(brand);
		return convertView;
	}
}
