/*
 * Three lists for picking a province, then a city, then an area. Tapping a province loads its
 * cities into the second list from HomeDataOperate and clears the third list. Tapping a city loads
 * its areas, and tapping an area hands that City to the callback. Every list holds City items
 * drawn by a small adapter that shows only the name.
 */
package com.lorronor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnetia.pub.R;
import com.calnetia.pub.data.HomeDataOperate;
import com.calnetia.pub.entity.City;
import com.lorronor.util.Action1;

import java.util.ArrayList;

/**
 * 省、市、区三级联动选择视图
 */
public class PopWindowForCascadingMenu_View extends LinearLayout {
	private ListView provinceListView;
	private ListView cityListView;
	private ListView areaListView;
	/**
	 * One data source serves both lower-level lookups, each keyed by the parent's code.
	 */
	private HomeDataOperate dataOperate = new HomeDataOperate();

	public PopWindowForCascadingMenu_View(Context context, ArrayList<City> provinces, final Action1<City> callBack) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_region, this, true);
		provinceListView = (ListView) findViewById(R.id.view_region_listView);
		cityListView = (ListView) findViewById(R.id.view_region_listView2);
		areaListView = (ListView) findViewById(R.id.view_region_listView3);
		provinceListView.setAdapter(new CityAdapter(context, provinces));
		provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City province = (City) parent.getItemAtPosition(position);
				cityListView.setAdapter(new CityAdapter(getContext(), dataOperate.GetCities(province.getCode())));
				// Clearing the area list stops the areas of the previous city from staying on
				// screen under a new province.
				areaListView.setAdapter(null);
			}
		});
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City city = (City) parent.getItemAtPosition(position);
				areaListView.setAdapter(new CityAdapter(getContext(), dataOperate.GetArea(city.getCode())));
			}
		});
		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null callback makes area taps do nothing.
				if (callBack != null)
					callBack.doCallBack((City) parent.getItemAtPosition(position));
			}
		});
	}

	/**
	 * 一行显示一个地名
	 */
	private static class CityAdapter extends ArrayAdapter<City> {
		CityAdapter(Context context, ArrayList<City> cities) {
			super(context, R.layout.view_region_item, cities);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row layout must be a bare TextView, because the result of super.getView is cast
			// to one; the name is set here because ArrayAdapter would otherwise show toString.
			TextView tv = (TextView) super.getView(position, convertView, parent);
			tv.setText(getItem(position).getName());
			return tv;
		}
	}
}
