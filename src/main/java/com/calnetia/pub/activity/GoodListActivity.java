/*
 * Shows a paged grid of goods filtered by a search key, a brand and a category, with a hot-goods
 * image slider above it and drop-down pickers for brand and category. The brand and category are
 * kept as tags on their header layouts, and the key is kept as the action bar text, so initGoods
 * reads all three at call time. onCreate applies the intent's filters without loading, then
 * initData fetches categories, brands, hot goods and the first page. Picking a filter, changing
 * the key or pulling down resets pageIndex to 1 and reloads; pulling up advances pageIndex until
 * it reaches pageCount.
 */
package com.calnetia.pub.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorronor.util.Action3;
import com.lorronor.util.BitmapHelp;
import com.lorronor.util.DisplayHelper;
import com.lorronor.view.GridViewForScrollView;
import com.lorronor.view.HeadImageViewPager;
import com.lorronor.view.PullToRefreshView;
import com.lorronor.view.ToastForCustomer;
import com.lorronor.view.ToastForCustomer.MessageState;
import com.lidroid.xutils.BitmapUtils;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.adapter.BrandAdapter;
import com.calnetia.pub.adapter.CategoryAdapter;
import com.calnetia.pub.adapter.CommonPagerAdapter;
import com.calnetia.pub.adapter.GoodAdapter;
import com.calnetia.pub.entity.Port_Brand;
import com.calnetia.pub.entity.Port_Category;
import com.calnetia.pub.entity.Port_Good;
import com.calnetia.pub.entity.Port_PageListBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GoodListActivity extends BaseActivityWithTop {
	/**
	 * Outer layout whose width sizes both drop-down popups when they open.
	 */
	LinearLayout layout_goodlist_ll;
	
	/**
	 * The search key is read from the action bar text, so whatever that view shows is what
	 * initGoods sends.
	 */
	String getKey(){
		return actionbar_key_tv.getText().toString();
	}
	
	void setKey(String value){
		actionbar_key_tv.setText(value);
	}
	
	/**
	 * Returns the tag written by setBrand; null means no brand filter.
	 */
	Port_Brand getBrand(){
		return (Port_Brand) super.findViewById(R.id.layout_goodlist_brand_ll).getTag();
	}
	
	/**
	 * A brand with a null or empty id is stored as null, so picking the "全部品牌" root entry, which
	 * has no id, clears the filter. A new brand starts at page 1; passing true reloads goods with source 1.
	 */
	void setBrand(Port_Brand value,Boolean isInitGood){
		if(value!=null && (value.getId() == null || value.getId().isEmpty()))
			value = (Port_Brand)null;
		
		super.findViewById(R.id.layout_goodlist_brand_ll).setTag(value);
		ImageView iv = (ImageView)super.findViewById(R.id.layout_goodlist_brandImage_iv);
		iv.setImageResource(R.drawable.icon_band);
		TextView title = (TextView)super.findViewById(R.id.layout_goodlist_brandTitle_tv);
		if(value==null)
			title.setText("全部品牌");
		else{
			title.setText(value.getTitle());
			BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(XHApplication.Instance);
			bitmapUtils.display(iv, value.getImageUrl());
		}
		pageIndex = 1;
		if(isInitGood)
			initGoods(1);
	}
	
	Port_Category getCategory(){
		return (Port_Category) super.findViewById(R.id.layout_goodlist_category_ll).getTag();
	}
	
	/**
	 * Mirrors setBrand for the category header: an id-less category, such as the 全部分类 root, is
	 * stored as null, and any value resets pageIndex to 1.
	 */
	void setCategory(Port_Category value,Boolean isInitGood){
		if(value!=null && (value.getId() == null || value.getId().isEmpty()))
			value = (Port_Category)null;
		
		super.findViewById(R.id.layout_goodlist_category_ll).setTag(value);
		TextView title = (TextView)super.findViewById(R.id.layout_goodlist_categoryTitle_tv);
		ImageView iv = (ImageView)super.findViewById(R.id.layout_goodlist_categoryImage_iv);
		iv.setImageResource(R.drawable.icon_category);
		if(value==null)
			title.setText("全部分类");
		else{
			title.setText(value.getTitle());
			BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(XHApplication.Instance);
			bitmapUtils.display(iv, value.getImageUrl());
		}
		pageIndex = 1;
		if(isInitGood)
			initGoods(1);
	}
	
	/**
	 * pageIndex is the page initGoods requests, and pageCount caps footer paging. Only a status 2
	 * response replaces them, so before one arrives the footer can advance as far as page 5.
	 */
	private int pageIndex=1;
	private int pageCount=5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_goodlist);
		layout_goodlist_ll = (LinearLayout)super.findViewById(R.id.layout_goodlist_ll);
		super.initActionBar("商品列表");
		
		// Passing false applies the intent's filters without loading; the first load comes from
		// initData below.
		Intent intent = getIntent();
		setKey((String)intent.getStringExtra("key"));
		setBrand((Port_Brand)intent.getSerializableExtra("brand"), false);
		setCategory((Port_Category)intent.getSerializableExtra("category"),false);
		
		initPullRefresh();
		
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Resets to page 1 and reloads with source 1, which shows the loading overlay.
	 */
	@Override
	protected void onSelectKey(String key){
		pageIndex = 1;
		initGoods(1);
	}
	
	/**
	 * Source 10 is not 1, so this first goods load does not show the loading overlay, unlike the
	 * reloads that follow.
	 */
	public void initData() {
		initCategory();
		initBrand();
		initGood_Hot();
		initGoods(10);
	}
	
	/**
	 * Backs the brand popup; index 0 is always the id-less root entry, both before and after a
	 * successful fetch.
	 */
	ArrayList<Port_Brand> brands; 
	void initBrand(){
		
		final Port_Brand rootBrand = new Port_Brand();
		rootBrand.setTitle("全部品牌");
		brands = new ArrayList<Port_Brand>();
		brands.add(0,rootBrand);
		// On status 1 or 2 the list is rebuilt as the root plus the fetched brands. The header's
		// click listener is attached only here, after a successful response.
		DataOperate.GetBrand(10, new Action3<Integer,String,List<Port_Brand>>() {
			@Override
			public void doCallBack(Integer t1, String t2, List<Port_Brand> data) {
				switch(t1){
					case 0:
						ToastForCustomer.Show(XHApplication.Instance, "获取数据失败:"+t2, MessageState.Error);
						break;
					case 1:
					case 2:
						brands.clear();
						brands.add(rootBrand);
						brands.addAll(data);
						final LinearLayout layout_goodlist_brand_ll  = (LinearLayout) GoodListActivity.this.findViewById(R.id.layout_goodlist_brand_ll);
						layout_goodlist_brand_ll.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// Each tap inflates a fresh popup and adapter over the shared
								// brands list, so a later fetch shows on the next open.
								LinearLayout  popup_brand = (LinearLayout)LayoutInflater.from(GoodListActivity.this).inflate(R.layout.layout_goodlist_brand, null);
								GridView brandGridView =  (GridView)popup_brand.findViewById(R.id.layout_goodlist_brandGrid_rl);
								BrandAdapter adpter = new BrandAdapter(mContext,brands);
								brandGridView.setAdapter(adpter);
								adpter.notifyDataSetChanged();
								
								// The popup is as wide as layout_goodlist_ll and two thirds of
								// that width tall; a width of 900 px gives 900 by 600. The final
								// true makes it focusable.
								final PopupWindow PWBrand = new PopupWindow(popup_brand,layout_goodlist_ll.getWidth(),
										(int)(layout_goodlist_ll.getWidth()*2/3), true);
								PWBrand.setBackgroundDrawable(new BitmapDrawable());
								PWBrand.showAsDropDown(layout_goodlist_brand_ll, 5, 1);
								PWBrand.update(); 
								
								brandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										// The tapped cell's tag holds its brand. The root entry's
										// null id becomes a null filter inside setBrand, which
										// also reloads page 1.
										PWBrand.dismiss();
										setBrand((Port_Brand) view.getTag(),true);
									}
								});  
								
							}
						});
						break;
				}
			}});
	}

	
	/**
	 * Kept as a field so the item listeners built inside the click handler can dismiss the popup
	 * that is currently shown.
	 */
	PopupWindow PWCategory;
	/**
	 * Holds the root plus every category with treeLevel below 2, shown in the left list of the
	 * category popup.
	 */
	ArrayList<Port_Category> parentCategories; 
	/**
	 * Maps a parent id to a list whose first element is the single shared rootCategory object,
	 * followed by that parent's children.
	 */
	HashMap<String,ArrayList<Port_Category>> childCategories;
	void initCategory(){
		final Port_Category rootCategory = new Port_Category();
		rootCategory.setTitle("全部分类");
		parentCategories = new ArrayList<Port_Category>();
		childCategories = new HashMap<String,ArrayList<Port_Category>>();
		DataOperate.GetCategory(10,new Action3<Integer,String,List<Port_Category>>() {
			@Override
			public void doCallBack(Integer t1, String t2, List<Port_Category> categories) {
				switch(t1){
					case 0:
						ToastForCustomer.Show(XHApplication.Instance, "获取数据失败:"+t2, MessageState.Error);
						break;
					case 1:
					case 2:
						parentCategories.clear();
						parentCategories.add(0, rootCategory);
						childCategories.clear();
						
						// Example: A and B at level 1 and C at level 2 with parentId A give
						// parentCategories [root, A, B] and childCategories {A: [root, C]}. The
						// next loop adds B: [root] and an entry for the root's own id.
						for(int i=0;i<categories.size();i++){
							if(categories.get(i).getTreeLevel() < 2)
								parentCategories.add(categories.get(i));
							else{
								if(!childCategories.containsKey(categories.get(i).getParentId())){
									// Every child list begins with the same rootCategory object,
									// so this parentId is shared by all lists and is overwritten
									// again when a parent row is clicked.
									rootCategory.setParentId(categories.get(i).getParentId());
									childCategories.put(categories.get(i).getParentId(), new ArrayList<Port_Category>(){{add(rootCategory);}});
								}
								childCategories.get(categories.get(i).getParentId()).add(categories.get(i));
							}
						}
						
						// Gives every parent, the root included, a list, so the lookup on a parent
						// click finds one even for a parent without children.
						for(Port_Category parent : parentCategories){
							if(!childCategories.containsKey(parent.getId()))
								childCategories.put(parent.getId(), new ArrayList<Port_Category>(){{add(rootCategory);}});
						}

						final LinearLayout layout_goodlist_category_ll  = (LinearLayout) GoodListActivity.this.findViewById(R.id.layout_goodlist_category_ll);
						layout_goodlist_category_ll.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LinearLayout  popup_category = (LinearLayout)LayoutInflater.from(GoodListActivity.this).inflate(R.layout.layout_goodlist_category, null);
								final ListView parentListView =  (ListView)popup_category.findViewById(R.id.layout_goodlist_category_root_lv);
								
								CategoryAdapter parentAdpter = new CategoryAdapter(mContext,parentCategories,null);
								parentListView.setAdapter(parentAdpter);
								parentAdpter.notifyDataSetChanged();
								
								final FrameLayout childcategory_fl = (FrameLayout) popup_category.findViewById(R.id.layout_goodlist_category_child_fl);
								final ListView childListView =  (ListView)popup_category.findViewById(R.id.layout_goodlist_category_child_lv);
								childListView.setVisibility(View.INVISIBLE);
								
								// Three quarters of the outer width wide and two thirds of it
								// tall; at 900 px that is 675 by 600.
								PWCategory = new PopupWindow(popup_category,(int)(layout_goodlist_ll.getWidth()*0.75f),(int)(layout_goodlist_ll.getWidth()*0.6666667f), true);
								PWCategory.setBackgroundDrawable(new BitmapDrawable());
								PWCategory.showAsDropDown(layout_goodlist_category_ll, 5, 1);
								PWCategory.update(); 
								
								parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										// Row 0 is the root entry and clears the category filter
										// at once. Any other row only opens that parent's children
										// in the right-hand pane without selecting anything.
										if(position == 0){
											if(PWCategory !=null)
												PWCategory.dismiss();
											
											setCategory((Port_Category) view.getTag(),true);
										}else {
											childListView.setVisibility(View.VISIBLE);
											final Port_Category parentCategory = (Port_Category)view.getTag();
											childcategory_fl.setVisibility(View.VISIBLE);
											ArrayList<Port_Category> childs = childCategories.get(parentCategory.getId());
											// The root row stands for the parent shown now.
											childs.get(0).setParentId(parentCategory.getId());
											CategoryAdapter childAdpter = new CategoryAdapter(mContext,childs,parentCategory);
											childListView.setAdapter(childAdpter);
											childAdpter.notifyDataSetChanged();
										}
									}
								});  
								
								childListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										// Child row 0 is the root object, whose parentId was set
										// to the clicked parent. Its case-insensitive match in
										// parentCategories becomes the selection, so that row
										// means all of that parent.
										if(position == 0){
											Port_Category pa = (Port_Category)view.getTag();
											for(Port_Category item:parentCategories){
												if(item.getId() != null && item.getId()!= "" && 
													item.getId().equalsIgnoreCase(pa.getParentId())){
													setCategory(item,true);
													break;
												}
											}
											PWCategory.dismiss();
										}else {
											// A real child row selects that child, which reloads
											// page 1 through setCategory.
											setCategory((Port_Category)view.getTag(),true);
											PWCategory.dismiss();
										}
									}
								});  
								
							}
						});
						break;
				}
			}
		});
	}	
	
	/**
	 * Sizes the slider box to the width from DisplayHelper and 0.3 of it in height, so 1080 gives
	 * 324, then fetches hot goods and builds one clickable image page for each good.
	 */
	void initGood_Hot(){

		int width = DisplayHelper.calcuateImgSize(super.getApplicationContext(),0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,(int) (width * 0.3));
		RelativeLayout layout_goodlist_ad_rl = (RelativeLayout)super.findViewById(R.id.layout_goodlist_ad_rl);
		layout_goodlist_ad_rl.setLayoutParams(layoutParams);
		final HeadImageViewPager home_adSliderVP_hivp = (HeadImageViewPager)super.findViewById(R.id.layout_goodlist_adSliderVP_hivp);
		final LinearLayout home_adSliderIndicate_ll = (LinearLayout)super.findViewById(R.id.layout_goodlist_adSliderIndicate_ll);
		
		final TextView home_adSliderTitle_tv = (TextView)super.findViewById(R.id.layout_goodlist_adSliderTitle_tv);
		final TextView home_adSliderIndicateCurrent_tv = (TextView)super.findViewById(R.id.layout_goodlist_adSliderIndicateCurrent_tv);
		final TextView home_adSliderIndicateTotal_tv = (TextView)super.findViewById(R.id.layout_goodlist_adSliderIndicateTotal_tv);
		
		DataOperate.GetGood_Hot(10,new Action3<Integer,String,List<Port_Good>>() {
			@Override
			public void doCallBack(Integer t1, String t2, final List<Port_Good> goods) {
				switch(t1){
					case 0:
						ToastForCustomer.Show(XHApplication.Instance, "获取数据失败:"+t2, MessageState.Error);
						break;
					case 1:
					case 2:
						// Old pages are removed before the new adapter is set, so each successful
						// callback rebuilds the slider from its own list.
						home_adSliderVP_hivp.removeAllViews();
						
						if(goods.size() >0){
							
							home_adSliderVP_hivp.setVisibility(View.VISIBLE);
							home_adSliderTitle_tv.setText(goods.get(0).getTitle());
							home_adSliderIndicateCurrent_tv.setText("01");
							// Counters use two digits: 7 goods show 07 as the total, and selecting
							// the third page later shows 03.
							home_adSliderIndicateTotal_tv.setText(String.format("%02d", goods.size()));
							ArrayList<View> views = new ArrayList<View>();
							
							BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(XHApplication.Instance);

							
							for(int i=0;i<goods.size();i++){
								ImageView iv=new ImageView(XHApplication.Instance);
								iv.setScaleType(ScaleType.FIT_XY);

								// The good rides on the view tag, so one shape of click listener
								// can open GoodDetailActivity for whichever page was tapped.
								iv.setTag(goods.get(i));
								iv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(XHApplication.Instance, GoodDetailActivity.class);
										Port_Good good = (Port_Good)v.getTag();
										intent.putExtra("good", good);
										startActivity(intent);	
									}
								});
								
								bitmapUtils.display(iv, goods.get(i).getImageUrl());
								
								views.add(iv);
							}

							home_adSliderVP_hivp.setAdapter(new CommonPagerAdapter(views));
							home_adSliderVP_hivp.setChangeViewPage(6000);
							home_adSliderVP_hivp.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

								@Override
								public void onPageScrollStateChanged(int arg0) {
								}

								@Override
								public void onPageScrolled(int arg0, float arg1,
										int arg2) {
								}

								@Override
								public void onPageSelected(int arg0) {
									// arg0 indexes goods directly, which holds because views were
									// built in the same order as goods.
									home_adSliderTitle_tv.setText(goods.get(arg0).getTitle());
									home_adSliderIndicateCurrent_tv.setText(String.format("%02d", arg0+1));
								}
								
					        });
						}else
							home_adSliderVP_hivp.setVisibility(View.GONE);
						
						// The indicator is hidden for zero or one good, where there is nothing to
						// page through.
						if(goods.size() < 2)
							home_adSliderIndicate_ll.setVisibility(View.GONE);
						else
							home_adSliderIndicate_ll.setVisibility(View.VISIBLE);
							
						break;
				}
				
			}
		});
	}
		
	/**
	 * Source 1 shows the loading overlay. A missing brand or category is sent as empty id and
	 * title. Status 1 and 2 both render, but only status 2 updates paging; status 0 and 2 hide the
	 * overlay.
	 */
	void initGoods(Integer dbsource){
		if(dbsource == 1){
			super.LoadingShow();
		}
		
		String brandId="";
		String brandTitle="";
		Port_Brand brand = getBrand();
		if(brand != null){
			brandId=brand.getId();
			brandTitle=brand.getTitle();
		}
		String categoryId="";
		String categoryTitle="";
		Port_Category category = getCategory();
		if(category!=null){
			categoryId=category.getId();
			categoryTitle=category.getTitle();
		}
		String key = getKey();
		
		// Each status 1 or 2 response replaces the grid's adapter with that response's page, so
		// the grid shows one page at a time rather than adding pages together.
		final  GridViewForScrollView layout_goodlist_goodList_gv = (GridViewForScrollView)super.findViewById(R.id.layout_goodlist_goodList_gv);
		DataOperate.GetGood(dbsource,pageIndex, brandId,brandTitle,categoryId,categoryTitle,key, 
				new Action3<Integer,String,Port_PageListBase<Port_Good>>() {
			@Override
			public void doCallBack(Integer t1, String t2, Port_PageListBase<Port_Good> data) {
				switch (t1) {
				case 0:
					ToastForCustomer.Show(XHApplication.Instance, "获取数据失败:"+t2, MessageState.Error);
					LoadingMiss();
					break;
				case 1:
				case 2:
					 GoodAdapter  adapter = new GoodAdapter(mContext,data.getPageData() ,null);
					layout_goodlist_goodList_gv.setAdapter(adapter);
					layout_goodlist_goodList_gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
								Intent intent = new Intent(XHApplication.Instance, GoodDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("good", (Port_Good)view.getTag());
								intent.putExtras(bundle);
								startActivity(intent);
						}
					});  
						if(t1 == 2){
						if(data.getPageData().size()==0)
							ToastForCustomer.Show(XHApplication.Instance, "无符合条件的商品", MessageState.Information);
						// Paging state follows the response's own index and count, which the
						// footer check then compares.
						pageCount = data.getPageCount();
							pageIndex = data.getPageIndex();
							LoadingMiss();
						}
				
					adapter.notifyDataSetChanged();
					break;
				}
			}});
	}
	
	/**
	 * Wires both ends of the PullToRefreshView to the shared paging state used by initGoods.
	 */
	void  initPullRefresh() {
		final PullToRefreshView pull_refresh = (PullToRefreshView)super.findViewById(R.id.main_pull_refresh_view);
		pull_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Reloads page 1 after a 100 ms delay. The refresh label records the time the reload
				// was triggered.
				pull_refresh.postDelayed(new Runnable() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void run() {
						pageIndex = 1;
						initGoods(1);
						Date date = new Date();
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
						pull_refresh.onHeaderRefreshComplete("上次刷新:"+dateFormat.format(date));
					}
				}, 100);
			}
		});

		// 加载更多监听
		pull_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// With pageIndex 2 and pageCount 3 a pull loads page 3, and a further pull only
				// shows the no-more toast. The footer is marked complete right away, without
				// waiting for the load to return.
				if(pageIndex < pageCount){
					pageIndex++;
					initGoods(1);
				}else 
					ToastForCustomer.Show(XHApplication.Instance, "已经没有更多数据了", MessageState.Information);
				pull_refresh.onFooterRefreshComplete();
			}
		});
	}
	
}
