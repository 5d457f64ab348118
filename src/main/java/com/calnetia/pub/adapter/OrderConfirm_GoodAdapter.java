/*
 * Shows the goods being confirmed for an order, one layout_orderconfirm_gooditem row each. Each
 * row shows title, image scaled to fill, price after the yuan sign, and the sold count. Binding
 * works like the order-detail rows: view lookups by id, an image load through the shared
 * BitmapUtils from BitmapHelp, and the good stored as the row tag. The caller's list is held by
 * reference and read on every call.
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

public class OrderConfirm_GoodAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<Port_Good> goods = null;
	private Context context;

	public OrderConfirm_GoodAdapter(Context context, List<Port_Good> goods) {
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
		// Every row reports id 0, so position is the only way to tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Port_Good good = goods.get(position);
		// A recycled row keeps its old views, and every field below is overwritten for the current
		// good.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_orderconfirm_gooditem, null);
		}

		TextView goodTitle = (TextView) convertView
				.findViewById(R.id.layout_orderconfirm_good_item_goodTitle_tv);
		goodTitle.setText(good.getTitle());

		ImageView goodImage = (ImageView) convertView
				.findViewById(R.id.layout_orderconfirm_good_item_goodImage_iv);
		goodImage.setScaleType(ScaleType.FIT_XY);
		goodImage.setTag(false);
		BitmapUtils bitmapUtils = BitmapHelp
				.getBitmapUtils(XHApplication.Instance);
		bitmapUtils.display(goodImage, good.getImageUrl());

		// The image is kept unfocusable so that the row, not the image, takes focus and clicks.
		goodImage.setFocusable(false);

		TextView goodPrice = (TextView) convertView
				.findViewById(R.id.layout_orderconfirm_good_item_goodPrice_tv);
		goodPrice.setText("￥" + good.getPrice());

		TextView goodCount = (TextView) convertView
				.findViewById(R.id.layout_orderconfirm_good_item_goodCount_tv);
		// The count is converted to text first, because an int passed to setText is read as a
		// string resource id.
		goodCount.setText(String.valueOf(good.getSaleCout()));

		// Setting the tag on each bind keeps a recycled row pointing at the good it currently
		// shows.
		convertView.setTag(good);

		return convertView;
	}
}
