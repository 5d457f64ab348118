/*
 * Builds the shop's home screen inside a sliding-menu activity: onCreate inflates the layout,
 * wires the action bar, left menu and pull-to-refresh, then initData fires three HomeDataOperate
 * requests whose callbacks fill a paged brand grid, an image slider of goods and a category list.
 * Each of these data callbacks, like the cart-count one in onResume, treats status 0 as failure
 * with a toast of the message and statuses 1 and 2 as data to render; other statuses change
 * nothing. DataOperate and actionbar_key_tv are set in onCreate before the init methods that read
 * them. Taps on brands, goods, categories, search and cart leave through Intents carrying the
 * chosen entity or search key.
 */
package com.calnetia.pub.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorronor.util.Action1;
import com.lorronor.util.Action3;
import com.lorronor.util.Base.ListViewHelper;
import com.lorronor.util.BitmapHelp;
import com.lorronor.util.DisplayHelper;
import com.lorronor.view.ClumnViewPager;
import com.lorronor.view.HeadImageViewPager;
import com.lorronor.view.PullToRefreshView;
import com.lorronor.view.ToastForCustomer;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.BitmapUtils;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.activity.fragment.HomeLeftFragment;
import com.calnetia.pub.adapter.CategoryGoodAdapter;
import com.calnetia.pub.adapter.CommonPagerAdapter;
import com.calnetia.pub.adapter.HomeBrandItemAdapter;
import com.calnetia.pub.data.HomeDataOperate;
import com.calnetia.pub.entity.Port_Brand;
import com.calnetia.pub.entity.Port_Category;
import com.calnetia.pub.entity.Port_Good;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeFragmentActivity extends SlidingFragmentActivity {
	EditText actionbar_key_tv;
	ImageButton ia_ibRightMenu;
	SlidingMenu mSlidingMenu;
	/**
	 * Application context, handed to the brand and category adapters instead of the activity
	 * itself.
	 */
	public Context mContext;
	/**
	 * Single data source shared by every loader and by onResume; it is created in onCreate, so
	 * nothing may call the loaders before that.
	 */
	HomeDataOperate DataOperate;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The login screen is started but onCreate does not return, so the home screen is still
		// built underneath it.
		if (!XHApplication.Instance.ClientInfo.getIsLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("BackActivity", this.toString());
			super.startActivityForResult(intent, 1000);
		}
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_home);
		mContext = this.getApplicationContext();
		actionbar_key_tv = (EditText) findViewById(R.id.actionbar_key_tv);
		DataOperate = new HomeDataOperate();
		initClick();
		initMenu();
		initPullRefresh();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The label shows how many cart entries come back, not a sum of quantities: three entries
		// give "3". The null check lets a layout without the label skip the update.
		DataOperate.GetGood_Cart(XHApplication.Instance.ClientInfo.getUserId(),
				new Action3<Integer, String, List<Port_Good>>() {

					@Override
					public void doCallBack(Integer t1, String t2,
							List<Port_Good> datas) {
						switch (t1) {
						case 0:// 数据出错
							ToastForCustomer.Show(XHApplication.Instance,
									"获取数据失败:" + t2,
									ToastForCustomer.MessageState.Error);
							break;
						case 1:
						case 2:
							TextView actionbar_goodCount_tv = (TextView) findViewById(R.id.actionbar_goodCount_tv);
							if (actionbar_goodCount_tv != null) {
								actionbar_goodCount_tv.setText(String
										.valueOf(datas.size()));
							}
							break;
						}
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Also rerun by pull-to-refresh; each loader clears or replaces its views first, so a rerun
	 * rebuilds rather than appends.
	 */
	public void initData() {
		initBrand_Red();
		initGood_Slide();
		initCategory_Red_Good();
	}

	/**
	 * The cart and search buttons are null-checked, so a layout without them still loads;
	 * actionbar_key_tv is not checked and must exist.
	 */
	void initClick() {
		ImageButton actionbar_cart_ib = (ImageButton) this
				.findViewById(R.id.actionbar_cart_ib);
		if (actionbar_cart_ib != null) {
			actionbar_cart_ib.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(XHApplication.Instance,
							CartActivity.class);
					HomeFragmentActivity.this.startActivity(it);
				}
			});
		}
		ImageView actionbar_key_iv = (ImageView) this
				.findViewById(R.id.actionbar_key_iv);
		if (actionbar_key_iv != null) {
			actionbar_key_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startGoodListActivity();
				}
			});
		}
		actionbar_key_tv.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only Enter's press opens the list, not its release.
				// Returning false leaves the key to the EditText's default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					startGoodListActivity();
				}
				return false;
			}

		});
	}

	void initPullRefresh() {
		final PullToRefreshView pull_refresh = (PullToRefreshView) super
				.findViewById(R.id.main_pull_refresh_view);
		// Only the header pull is used; pulling up is switched off.
		pull_refresh.IsEnable_PULLUP = false;
		pull_refresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// After a 100 ms delay the data is reloaded and the refresh is marked
						// complete as soon as initData returns, not from the data callbacks, with
						// the current time as the label.
						pull_refresh.postDelayed(new Runnable() {

							@SuppressLint("SimpleDateFormat")
							@Override
							public void run() {
								initData();
								Date date = new Date();
								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								pull_refresh.onHeaderRefreshComplete("上次刷新:"
										+ dateFormat.format(date));
							}

						}, 100);

					}

				});
	}

	/**
	 * Configures the left sliding menu, the button that opens it and the fragment that fills it.
	 */
	void initMenu() {
		super.setBehindContentView(R.layout.layout_home_leftmenu);
		mSlidingMenu = super.getSlidingMenu();
		// 设置显示左侧菜单
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		// 阴影
		mSlidingMenu.setShadowDrawable(R.drawable.drawer_shadow);
		// 设置阴影宽度
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		// 设置滑动菜单显示留余距离
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		ImageButton leftBtn = (ImageButton) super
				.findViewById(R.id.actionbar_leftMenu_ib);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mSlidingMenu.showMenu();
			}
		});

		// Lets a swipe anywhere on the content open the menu, not only from the edge.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		FragmentTransaction fragmentTransaction = super
				.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.lhl_HomeLeftMenu,
				new HomeLeftFragment());
		fragmentTransaction.commit();
	}

	/**
	 * Loads up to 10 brands and lays them out as pager pages of five grid cells, each page paired
	 * with one indicator dot.
	 */
	void initBrand_Red() {
		final ClumnViewPager home_brandSliderVP_cvp = (ClumnViewPager) super
				.findViewById(R.id.home_brandSliderVP_cvp);
		final LinearLayout home_brandSliderIndicate_ll = (LinearLayout) super
				.findViewById(R.id.home_brandSliderIndicate_ll);
		final LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DataOperate.GetBrand_Red(10,
				new Action3<Integer, String, List<Port_Brand>>() {

					@Override
					public void doCallBack(Integer t1, String t2,
							List<Port_Brand> brands) {
						switch (t1) {
						case 0:// 数据出错
							ToastForCustomer.Show(XHApplication.Instance,
									"获取数据失败:" + t2,
									ToastForCustomer.MessageState.Error);
							break;
						case 1:
						case 2:
							// Both the pages and the dots are cleared before rebuilding, so a
							// refresh does not stack old pages or dots.
							home_brandSliderVP_cvp.removeAllViews();
							home_brandSliderIndicate_ll.removeAllViews();
							if (brands.size() > 0) {
								home_brandSliderVP_cvp.setVisibility(View.VISIBLE);
								ArrayList<View> views = new ArrayList<View>();
								// 每页显示5个品牌
								for (int i = 0 ; i < brands.size() ; i += 4, i ++) {
									// Only the dot for the first page starts highlighted, matching
									// the pager's initial page.
									View tv = home_brandSliderVP_cvp
											.getIndicateView(i == 0 ? true
													: false);
									home_brandSliderIndicate_ll.addView(tv);// 添加指示点
									View layout_home_clumn = inflater.inflate(
											R.layout.layout_home_brandgrid,
											null);// 加载品牌GridView页面
									List<Port_Brand> insideBrands = new ArrayList<Port_Brand>();
									GridView gridView = (GridView) layout_home_clumn
											.findViewById(R.id.home_brand_gv);
									// The tapped cell's tag is cast to Port_Brand, so the grid
									// adapter's cells must carry their brand as tag.
									gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
													Port_Brand brand = (Port_Brand) arg1.getTag();
													Intent intent = new Intent(XHApplication.Instance, GoodListActivity.class);
													Bundle bundle = new Bundle();
													bundle.putSerializable("brand", brand);
													intent.putExtras(bundle);
													startActivity(intent);
												}

											});
									// Stopping at brands.size() trims the last page: for i = 10
									// with 12 brands only indexes 10 and 11 are copied.
									for (int j = i; j < i + 5
											&& j != brands.size(); j++) {
										insideBrands.add(brands.get(j));
									}
									gridView.setAdapter(new HomeBrandItemAdapter(
											mContext, insideBrands));
									views.add(layout_home_clumn);// 将要显示的页面添加到页面列表中
								}
								home_brandSliderVP_cvp
										.setAdapter(new CommonPagerAdapter(views));
								home_brandSliderVP_cvp
										.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

											@Override
											public void onPageSelected(int arg0) {
												// Re-highlights the dots on every page change: the
												// dot whose index equals the selected page is set
												// active, all others inactive.
												for (int i = 0; i < home_brandSliderIndicate_ll
														.getChildCount(); i++) {
													View tv = home_brandSliderIndicate_ll
															.getChildAt(i);
													home_brandSliderVP_cvp
															.setIndicateBackGround(
																	tv, i == arg0 ? true
																			: false);
												}
											}

											@Override
											public void onPageScrolled(
													int arg0, float arg1,
													int arg2) {

											}

											@Override
											public void onPageScrollStateChanged(
													int arg0) {

											}
										});
							} else {
								home_brandSliderVP_cvp.setVisibility(View.GONE);
							}
							// The dot row is hidden only when exactly one brand came back; with
							// two to five brands there is one page and one visible dot.
							if (brands.size() == 1) {
								home_brandSliderIndicate_ll
										.setVisibility(View.GONE);
							} else {
								home_brandSliderIndicate_ll
										.setVisibility(View.VISIBLE);
							}
							break;
						}
					}
				});
	}

	/**
	 * Sizes the ad area, loads up to 10 goods and shows one tappable image per good with a title
	 * and a "current / total" counter.
	 */
	void initGood_Slide() {
		int width = DisplayHelper.calcuateImgSize(super
				.getApplicationContext(), 0.0F);
		// Height is 30% of the computed width: a width of 720 gives a height of 216.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
				(int) (width * 0.3));
		RelativeLayout home_ad_rl = (RelativeLayout) super
				.findViewById(R.id.home_ad_rl);
		home_ad_rl.setLayoutParams(layoutParams);
		final HeadImageViewPager home_adSliderVP_hivp = (HeadImageViewPager) super
				.findViewById(R.id.home_adSliderVP_hivp);
		final LinearLayout home_adSliderIndicate_ll = (LinearLayout) super
				.findViewById(R.id.home_adSliderIndicate_ll);
		final TextView home_adSliderTitle_tv = (TextView) super
				.findViewById(R.id.home_adSliderTitle_tv);
		final TextView home_adSliderIndicateCurrent_tv = (TextView) super
				.findViewById(R.id.home_adSliderIndicateCurrent_tv);
		final TextView home_adSliderIndicateTotal_tv = (TextView) super
				.findViewById(R.id.home_adSliderIndicateTotal_tv);
		DataOperate.GetGood_Slide(10,
				new Action3<Integer, String, List<Port_Good>>() {

					@Override
					public void doCallBack(Integer t1, String t2,
							final List<Port_Good> goods) {
						switch (t1) {
						case 0:// 数据出错
							ToastForCustomer.Show(XHApplication.Instance,
									"获取数据失败:" + t2,
									ToastForCustomer.MessageState.Error);
							break;
						case 1:
						case 2:
							home_adSliderVP_hivp.removeAllViews();
							if (goods.size() > 0) {
								home_adSliderVP_hivp.setVisibility(View.VISIBLE);
								// The first good's title and "01" are set by hand because the
								// page-change listener only fires when the page changes.
								home_adSliderTitle_tv.setText(goods.get(0)
										.getTitle());
								home_adSliderIndicateCurrent_tv.setText("01");
								// Zero-padded to two digits: 7 goods show "07".
								home_adSliderIndicateTotal_tv
										.setText(String.format("%02d",
												goods.size()));
								ArrayList<View> views = new ArrayList<View>();
								final BitmapUtils bitmapUtils = BitmapHelp
										.getBitmapUtils(XHApplication.Instance);
								for (int i = 0; i < goods.size(); i++) {
									ImageView iv = new ImageView(
											XHApplication.Instance);
									iv.setScaleType(ImageView.ScaleType.FIT_XY);
									// Each image carries its own good as tag, so the click handler
									// reads the good from the view rather than from the loop
									// index.
									iv.setTag(goods.get(i));
									iv.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View v) {
															Intent intent = new Intent(
																	XHApplication.Instance,
																	GoodDetailActivity.class);
															Port_Good good = (Port_Good) v
																	.getTag();
															Bundle bundle = new Bundle();
															bundle.putSerializable(
																	"good",
																	good);
															intent.putExtras(bundle);
															startActivity(intent);
														}
													});
									bitmapUtils.display(iv,
											goods.get(i).getImageUrl());
									views.add(iv);
								}
								home_adSliderVP_hivp
										.setAdapter(new CommonPagerAdapter(views));
								home_adSliderVP_hivp.setChangeViewPage(6000);
								home_adSliderVP_hivp
										.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

											@Override
											public void onPageSelected(int arg0) {
												// Pages were built one per good in list order, so
												// the page index indexes goods directly; page 2
												// shows goods.get(2)'s title and "03".
												home_adSliderTitle_tv
														.setText(goods
																.get(arg0)
																.getTitle());
												home_adSliderIndicateCurrent_tv
														.setText(String.format(
																"%02d",
																arg0 + 1));
											}

											@Override
											public void onPageScrolled(
													int arg0, float arg1,
													int arg2) {

											}

											@Override
											public void onPageScrollStateChanged(
													int arg0) {

											}
										});
							} else {
								home_adSliderVP_hivp.setVisibility(View.GONE);
							}
							// The counter row is hidden for fewer than two goods, where there is
							// nothing to page through.
							if (goods.size() < 2) {
								home_adSliderIndicate_ll
										.setVisibility(View.GONE);
							} else {
								home_adSliderIndicate_ll
										.setVisibility(View.VISIBLE);
							}
							break;
						}
					}
				});
	}

	/**
	 * Loads up to 10 categories into the list; the adapter reports taps on a good and on a
	 * category through the two callbacks below.
	 */
	void initCategory_Red_Good() {
		final ListView home_category_lv = (ListView) super
				.findViewById(R.id.home_category_lv);
		DataOperate.GetCategory_Red_Good(10,
				new Action3<Integer, String, List<Port_Category>>() {

					@Override
					public void doCallBack(Integer t1, String t2,
							List<Port_Category> datas) {
						switch (t1) {
						case 0:// 数据出错
							ToastForCustomer.Show(XHApplication.Instance,
									"获取数据失败:" + t2,
									ToastForCustomer.MessageState.Error);
							break;
						case 1:
						case 2:
							CategoryGoodAdapter adapter = new CategoryGoodAdapter(
									mContext, datas,
									new Action1<Port_Good>() {
										@Override
										public void doCallBack(Port_Good t1) {
											Intent intent = new Intent(
													XHApplication.Instance,
													GoodDetailActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("good", t1);
											intent.putExtras(bundle);
											startActivity(intent);
										}
									},
									new Action1<Port_Category>() {
										@Override
										public void doCallBack(
												Port_Category clumn) {
											Intent intent = new Intent(
													XHApplication.Instance,
													GoodListActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("category",
													clumn);
											intent.putExtras(bundle);
											startActivity(intent);

										}
									});
							home_category_lv.setAdapter(adapter);
							// Resizes the list to its rows, so it has to run after setAdapter has
							// supplied them.
							ListViewHelper.SetListViewHeightBasedOnChildren(home_category_lv);
							break;
						}
					}
				});
	}

	/**
	 * Time of the last back press that showed the exit hint; 0 at start, so the first press always
	 * shows the hint.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in every case, so while either menu is open the press does nothing
		// here.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mSlidingMenu.isSecondaryMenuShowing()
					&& !mSlidingMenu.isMenuShowing()) {
				// Two presses within 2000 ms exit: a press at 0 s shows the hint, one at 1.5 s
				// exits, one at 3 s would show the hint again.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
							.show();
					mExitTime = System.currentTimeMillis();
				} else {
					// Above API level 7 the app sends the user to the home screen and then ends
					// the process; on older releases it uses restartPackage.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						System.exit(0);
					} else {// android2.1
						ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
						am.restartPackage(getPackageName());
					}
				}
			}
		} else {
			// Every key other than back goes to the default handling.
			return super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Opens the goods list with the search box text under "key"; an empty box still sends an empty
	 * string.
	 */
	void startGoodListActivity() {
		Intent it = new Intent(XHApplication.Instance,
				GoodListActivity.class);
		String key = actionbar_key_tv.getText().toString();
		it.putExtra("key", key);
		startActivity(it);
	}
}
