/*
 * Lists the goods of one order in layout_myorderdetail_gooditem rows. Each row shows title, image
 * scaled to fill, price after the yuan sign, and the sold count. Images load through the shared
 * BitmapUtils from BitmapHelp. The good is set as the row tag on every bind, so a recycled row
 * reports the good it now shows.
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
import com.calnetia.pub.entity.Port_Good;

import java.util.List;

public class MyOrderDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<Port_Good> goods = null;
	private Context context;

	public MyOrderDetailAdapter(Context context, List<Port_Good> goods) {
		this.inflater = LayoutInflater.from(context);
		this.goods = goods;
		this.context = context;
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
		// Every row reports id 0, so only the position tells rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Port_Good good = goods.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_myorderdetail_gooditem, null);
		}

		TextView goodTitle = (TextView) convertView
				.findViewById(R.id.layout_myorderdetail_gooditem_goodTitle_tv);
		goodTitle.setText(good.getTitle());

		ImageView goodImage = (ImageView) convertView
				.findViewById(R.id.layout_myorderdetail_gooditem_goodImage_iv);
		goodImage.setScaleType(ScaleType.FIT_XY);
		goodImage.setTag(false);
		BitmapUtils bitmapUtils = BitmapHelp
				.getBitmapUtils(XHApplication.Instance);
		bitmapUtils.display(goodImage, good.getImageUrl());

		// Keeping the image unfocusable lets the list row, not the image, take focus and receive
		// row clicks.
		goodImage.setFocusable(false);

		TextView goodPrice = (TextView) convertView
				.findViewById(R.id.layout_myorderdetail_gooditem_goodPrice_tv);
		goodPrice.setText("￥" + good.getPrice());

		TextView goodCount = (TextView) convertView
				.findViewById(R.id.layout_myorderdetail_gooditem_goodCount_tv);
		// String.valueOf turns the count into text; a bare int passed to setText would be taken as
		// a string resource id.
		goodCount.setText(String.valueOf(good.getSaleCout()));

		convertView.setTag(good);

		return convertView;
	}
}
