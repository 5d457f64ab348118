/*
 * Binds brands to grid cells from layout_home_brandgrid_item, each showing the brand image scaled
 * to fill and the brand title. Images load through the shared BitmapUtils from BitmapHelp. The
 * brand list is a public field held by reference, so callers may swap or edit it, and getCount and
 * getView read it fresh on each call.
 */
package com.calnetia.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.lorronor.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.entity.Port_Brand;

import java.util.List;

public class HomeBrandItemAdapter extends BaseAdapter {

	public List<Port_Brand> brands = null;

	private LayoutInflater mInflater;

	public HomeBrandItemAdapter(Context context, List<Port_Brand> insideBrands) {
		this.mInflater = LayoutInflater.from(context);
		this.brands = insideBrands;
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
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled cell is bound again to this position's brand.
		Port_Brand brand = brands.get(position);
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the layout's own size parameters
			// apply, while the grid still adds the cell itself.
			convertView = mInflater.inflate(
					R.layout.layout_home_brandgrid_item, parent, false);
		}

		ImageView iv = (ImageView) convertView
				.findViewById(R.id.layout_home_brandgrid_item_image);
		iv.setScaleType(ScaleType.FIT_XY);
		BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(XHApplication.Instance);
		bitmapUtils.display(iv, brand.getImageUrl());
		
		TextView tv = (TextView) convertView
				.findViewById(R.id.layout_home_brandgrid_item_tv);
		tv.setText(brand.getTitle());

		// The tag carries the brand so a click handler can read it back.
		convertView.setTag(brand);

		return convertView;
	}
}
