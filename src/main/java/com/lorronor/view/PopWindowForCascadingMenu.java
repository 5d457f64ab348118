/*
 * A full-screen PopupWindow whose content is a PopWindowForCascadingMenu_View built from the given
 * first-level City list and selection callback.
 */
package com.lorronor.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorronor.util.Action1;
import com.calnetia.pub.entity.City;

import java.util.ArrayList;

public class PopWindowForCascadingMenu extends PopupWindow {
	private Context context;
	private ArrayList<City> firstMenu = null;
	private PopWindowForCascadingMenu_View cascadingMenuView;

	public PopWindowForCascadingMenu(Context context,
			ArrayList<City> firstMenu, Action1<City> callBack) {
		super(context);
		this.context = context;
		this.firstMenu = firstMenu;
		init(callBack);
	}

	/**
	 * Calling init again replaces the content with a new view built from the same firstMenu and
	 * the new callback.
	 */
	public void init(Action1<City> callBack) {
		cascadingMenuView = new PopWindowForCascadingMenu_View(context,
				firstMenu, callBack);
		setContentView(cascadingMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
