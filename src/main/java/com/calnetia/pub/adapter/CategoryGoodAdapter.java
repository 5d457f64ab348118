/*
 * Builds home-screen rows, one per category. Each row shows the category's background image and
 * title, then lays out that category's goods as tiles, two to a horizontal strip. Images load
 * through the shared BitmapUtils from BitmapHelp. Clicks go to the two Action1 callbacks given at
 * construction: a tap on the category header passes its Port_Category, and a tap on a tile passes
 * its Port_Good. The category list is held by reference, not copied, and getCount and getView read
 * it fresh on each call.
 */
package com.calnetia.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lorronor.util.Action1;
import com.lorronor.util.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.entity.Port_Category;
import com.calnetia.pub.entity.Port_Good;

import java.util.List;

public class CategoryGoodAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	/**
	 * Caller's list, held by reference; a null list makes getCount throw.
	 */
	List<Port_Category> categories = null;
	private Context context;
	/**
	 * Either callback may be null; each click listener checks before calling it.
	 */
	Action1<Port_Good> callbackGood;
	Action1<Port_Category> callbackCategory;

	public CategoryGoodAdapter(Context context, List<Port_Category> imageList,
			Action1<Port_Good> callbackGood,
			Action1<Port_Category> callbackCategory) {
		this.mInflater = LayoutInflater.from(context);
		this.categories = imageList;
		this.context = context;
		this.callbackGood = callbackGood;
		this.callbackCategory = callbackCategory;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Any exception while binding is printed and swallowed, and convertView is returned as it
		// stands: half-filled, or null if the failure came before inflation.
		try {
			// A recycled row is built again for this position's category.
			Port_Category category = categories.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_home_category,
						null);
			}
			
			//设置背景图片
			ImageView layout_home_categorybg_im = (ImageView) convertView
					.findViewById(R.id.layout_home_categorybg_im);

			// This BitmapUtils instance is reused below for every good tile in the row.
			BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(XHApplication.Instance);
			bitmapUtils.display(layout_home_categorybg_im,
					category.getImageUrl());
			
			//设置Title图片的Text
			TextView categoryTitle = (TextView) convertView
					.findViewById(R.id.layout_home_categoryTitle_tv);
			categoryTitle.setText(category.getTitle());
			
			LinearLayout layout_home_categoryLL_ll = (LinearLayout) convertView
					.findViewById(R.id.layout_home_categoryLL_ll);
			// The category rides on the view's tag, and onClick reads it back from v. Each rebind
			// overwrites the tag, so a recycled row reports the category it now shows.
			layout_home_categoryLL_ll.setTag(category);
			layout_home_categoryLL_ll
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (callbackCategory != null) {
								callbackCategory
										.doCallBack((Port_Category) v
												.getTag());
							}
						}
					});

			LinearLayout categoryLL = (LinearLayout) convertView
					.findViewById(R.id.layout_home_category_ll);
			// A recycled row still holds the previous category's strips, so they are removed
			// before new ones are built.
			categoryLL.removeAllViews();
			//加载子视图
			LinearLayout ll_horizontal = null;
			// A null goods list leaves only the header and title, the same as an empty list.
			if (category.getTag1() != null) {
				for (int i = 0; i < category.getTag1().size(); i++) {
					Port_Good good = category.getTag1().get(i);

					// A new horizontal strip starts at every DISPLAY_NUMBER-th good. With 2, goods
					// 0 and 1 share the first strip, 2 and 3 the second, and a fifth good sits
					// alone in a third.
					if (i % DISPLAY_NUMBER == 0) {
						ll_horizontal = new LinearLayout(context);
						ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
						categoryLL.addView(ll_horizontal);
					}

					View layout_home_category_item = mInflater
							.inflate(R.layout.layout_home_category_item,
									null);

					ImageView goodImage = (ImageView) layout_home_category_item
							.findViewById(R.id.layout_home_category_goodImage_iv);
					goodImage.setScaleType(ScaleType.FIT_XY);

					bitmapUtils.display(goodImage, good.getImageUrl());
					goodImage.setTag(false);
					TextView goodTitle = (TextView) layout_home_category_item
							.findViewById(R.id.layout_home_category_goodTitle_tv);
					goodTitle.setText(good.getTitle());

					TextView goodPrice = (TextView) layout_home_category_item
							.findViewById(R.id.layout_home_category_goodPrice_tv);
					goodPrice.setText("￥" + good.getPrice());

					LinearLayout layout_home_category_gooditem_ll = (LinearLayout) layout_home_category_item
							.findViewById(R.id.layout_home_category_gooditem_ll);
					// As with the header, the good is stored in the tile's tag and read back in
					// onClick.
					layout_home_category_gooditem_ll.setTag(good);
					layout_home_category_gooditem_ll
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (callbackGood != null) {
										callbackGood
												.doCallBack((Port_Good) v
														.getTag());
									}
								}
							});

					WindowManager wm = (WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE);
					// Tile width is the screen width divided by DISPLAY_NUMBER, and height is 65%
					// of that. On a 1080-pixel-wide screen each tile is 540 by 351 pixels, with
					// the 5-pixel right and bottom margins added outside that size.
					int width = wm.getDefaultDisplay().getWidth()
							/ DISPLAY_NUMBER;
					int higth = (int) (width * 0.65);
					LayoutParams lpItem = new LayoutParams(width, higth);
					lpItem.rightMargin = 5;
					lpItem.bottomMargin = 5;
					layout_home_category_item.setLayoutParams(lpItem);

					ll_horizontal.addView(layout_home_category_item);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Number of tiles per strip. Both the strip break and the tile width divide by it, so it must
	 * not be 0.
	 */
	private int DISPLAY_NUMBER = 2;
}
