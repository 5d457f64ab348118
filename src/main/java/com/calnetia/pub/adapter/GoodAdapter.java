/*
 * Binds a flat list of goods to layout_goodlist_good rows, each showing title, image scaled to
 * fill, and price after the yuan sign. Images load through the shared BitmapUtils from BitmapHelp.
 * Each row carries its Port_Good as the view tag, so a list click handler can read it back.
 */
package com.calnetia.pub.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.lorronor.util.Action1;
import com.lorronor.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.entity.Port_Good;

import java.util.ArrayList;
import java.util.List;

public class GoodAdapter extends BaseAdapter {
	// 图片封装为一个数组
	public ArrayList<Drawable> HomeImages;
	private LayoutInflater inflater;

	/**
	 * Held by reference, not copied; getCount and getItem read it on every call.
	 */
	List<Port_Good> goods = null;
	Action1<Port_Good> callBack;
	private Context context;

	public GoodAdapter(Context context, List<Port_Good> goods,
			Action1<Port_Good> callback) {
		this.inflater = LayoutInflater.from(context);
		this.goods = goods;
		this.callBack = callback;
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
		// Ids are row positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is filled again with this position's good.
		try {
			// Any exception here is printed and the view is returned as it stands, which is null
			// if the failure came before inflation.
			final Port_Good good = goods.get(position);
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.layout_goodlist_good, null);
			}

			TextView goodTitle = (TextView) convertView
					.findViewById(R.id.layout_goodlist_goodTitle_tv);
			goodTitle.setText(good.getTitle());

			ImageView goodImage = (ImageView) convertView
					.findViewById(R.id.layout_goodlist_goodImage_iv);
			goodImage.setScaleType(ScaleType.FIT_XY);
			BitmapUtils bitmapUtils = BitmapHelp
					.getBitmapUtils(XHApplication.Instance);
			bitmapUtils.display(goodImage, good.getImageUrl());
			goodImage.setTag(false);

			TextView goodPrice = (TextView) convertView
					.findViewById(R.id.layout_goodlist_goodPrice_tv);
			goodPrice.setText("￥" + good.getPrice());
			
			// The tag is overwritten on every bind, so a recycled row reports the good it
			// currently shows.
			convertView.setTag(good);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return convertView;
	}
}
