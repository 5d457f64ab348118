/*
 * Shows one product, passed in the launching Intent under "good", with its title, price, an image
 * slider filled by DataOperate.GetFile, an HTML detail page in a WebView and an editable purchase
 * quantity. The quantity field is the one path into the product's sale count: the minus and plus
 * buttons write text, and the text watcher parses that text back into good, so the button handlers
 * read the current count from good. The cart button sends good as a one-item list to
 * DataOperate.SaveGood_Cart, wraps the request in the base class loading indicator and reports the
 * result with toasts. good must be read in onCreate before any init method runs, since each of
 * them uses it.
 */
package com.calnetia.pub.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorronor.util.Action3;
import com.lorronor.util.Base.IntHelper;
import com.lorronor.util.BitmapHelp;
import com.lorronor.view.HeadImageViewPager;
import com.lorronor.view.ToastForCustomer;
import com.lidroid.xutils.BitmapUtils;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.adapter.CommonPagerAdapter;
import com.calnetia.pub.entity.Port_FileBase;
import com.calnetia.pub.entity.Port_Good;
import com.calnetia.pub.entity.Port_ReturnJsonBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class GoodDetailActivity extends BaseActivityWithTop implements
		View.OnClickListener {

	/**
	 * Supplied by the Intent; its sale count is kept in step with the quantity field and is what
	 * the cart request sends.
	 */
	Port_Good good;
	EditText layout_gooddetail_count_et;
	WebView layout_gooddetail_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_gooddetail);
		good = (Port_Good) this.getIntent().getSerializableExtra("good");

		super.initActionBar("商品详情");

		Button layout_gooddetail_cat_btn = (Button) super
				.findViewById(R.id.layout_gooddetail_cat_btn);
		layout_gooddetail_cat_btn.setOnClickListener(this);
		Button layout_gooddetail_1_btn = (Button) super
				.findViewById(R.id.layout_gooddetail_1_btn);
		layout_gooddetail_1_btn.setOnClickListener(this);
		Button layout_gooddetail_2_btn = (Button) super
				.findViewById(R.id.layout_gooddetail_2_btn);
		layout_gooddetail_2_btn.setOnClickListener(this);
		layout_gooddetail_count_et = (EditText) super
				.findViewById(R.id.layout_gooddetail_count_et);
		// A count below 1 becomes 1, so the field never starts at zero or below.
		if (good.getSaleCout() < 1)
			good.setSaleCout(1);
		layout_gooddetail_count_et.setText(String.valueOf(good.getSaleCout()));
		// The watcher is attached after the initial setText, so that first write does not pass
		// through it; good already holds the same value.
		initBuyCount();

		TextView layout_gooddetail_title_btn = (TextView) super
				.findViewById(R.id.layout_gooddetail_title_btn);
		layout_gooddetail_title_btn.setText(good.getTitle());
		TextView layout_gooddetail_price_btn = (TextView) super
				.findViewById(R.id.layout_gooddetail_price_btn);
		layout_gooddetail_price_btn.setText(good.getPrice());

		layout_gooddetail_webview = (WebView) super
				.findViewById(R.id.layout_gooddetail_webview);

		initWebView();

		initGoodSlider();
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
	 * 商品幻灯片
	 */
	void initGoodSlider() {
		final HeadImageViewPager guidViewPager = (HeadImageViewPager) this
				.findViewById(R.id.guidViewPager);
		final LinearLayout guidLLlnflater = (LinearLayout) super
				.findViewById(R.id.guidLIlnflater);
		// The callback status picks the branch: 0 shows the error text t2, 1 and 2 both rebuild
		// the slider from the returned file list, and any other value does nothing.
		DataOperate.GetFile(10, good.getId(),
				new Action3<Integer, String, List<Port_FileBase>>() {

					@Override
					public void doCallBack(Integer t1, String t2,
							List<Port_FileBase> datas) {
						switch (t1.intValue()) {
						case 0:
							ToastForCustomer.Show(XHApplication.Instance,
									"获取数据失败:" + t2, ToastForCustomer.MessageState.Error);
							break;
						case 1:
						case 2:
							// Both containers are emptied first, so if status 1 and then 2 are
							// both delivered, the second list replaces the first instead of adding
							// duplicate pages and indicators.
							guidViewPager.removeAllViews();
							guidLLlnflater.removeAllViews();
							ArrayList<View> views = new ArrayList<View>();
							for (int i = 0; i < datas.size(); i++) {
								ImageView iv = new ImageView(
										XHApplication.Instance);
								iv.setScaleType(ImageView.ScaleType.FIT_XY);
								iv.setTag(datas.get(i));
								BitmapUtils bitmapUtils = BitmapHelp
										.getBitmapUtils(XHApplication.Instance);
								bitmapUtils.display(iv,
										datas.get(i).getFileURL());
								views.add(iv);

								// One indicator per image, added in the same order, so indicator i
								// belongs to page i; only the first starts highlighted.
								guidLLlnflater
										.addView(guidViewPager
												.getIndicateView(i == 0 ? true
														: false));
							}

							guidViewPager.setAdapter(new CommonPagerAdapter(
									views));
							guidViewPager.setChangeViewPage(6000);
							guidViewPager
									.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

										@Override
										public void onPageSelected(int arg0) {
											// Highlights only the indicator whose index equals the
											// selected page; with four images and page 2 selected,
											// indicator 2 is on and 0, 1 and 3 are off.
											for (int i = 0; i < guidLLlnflater
													.getChildCount(); i++) {
												View cv = guidLLlnflater
														.getChildAt(i);
												guidViewPager
														.setIndicateBackGround(
																cv, i == arg0);
											}
										}

										@Override
										public void onPageScrolled(int arg0,
												float arg1, int arg2) {
										}

										@Override
										public void onPageScrollStateChanged(
												int arg0) {
										}
									});
							break;

						}
					}
				});
	}

	/**
	 * webview
	 */
	@SuppressLint("SetJavaScriptEnabled")
	void initWebView() {
		WebSettings mWebSettings = layout_gooddetail_webview.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebSettings.setSupportZoom(true);

		// Ties the loading indicator to the page load: shown when loading starts, hidden when it
		// finishes or fails, with a toast on failure.
		layout_gooddetail_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LoadingShow();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LoadingMiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				LoadingMiss();
				ToastForCustomer.Show(XHApplication.Instance, "加载商品详情失败",
						ToastForCustomer.MessageState.Error);
			}

		});

		// The base request parameters are sent as HTTP headers with the detail URL rather than as
		// a query string; if a name repeats, the later value wins in the map.
		Map<String, String> heads = new HashMap<String, String>();
		List<NameValuePair> values = DataOperate.buildBaseParams()
				.getQueryStringParams();
		for (int i = 0; i < values.size(); i++) {
			heads.put(values.get(i).getName(), values.get(i).getValue());
		}
		layout_gooddetail_webview.loadUrl(good.getWebUrl(), heads);
	}

	void initBuyCount() {
		layout_gooddetail_count_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text that does not parse, including an empty field, gives the default 0;
				// clearing the field sets good's count to 0, which the cart button then refuses.
				int count = IntHelper.AsInt(s.toString(), 0);
				good.setSaleCout(count);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.layout_gooddetail_1_btn:
			// Decrements and floors at 1: from 1 the result 0 is reset to 1 with a hint, and from
			// an empty field (count 0) the result -1 is also reset to 1. The setText below reaches
			// good through the watcher.
			int count = good.getSaleCout() - 1;
			if (count < 1) {
				ToastForCustomer.Show(XHApplication.Instance, "购买数量不能再少了哦...",
						ToastForCustomer.MessageState.Information);
				count = 1;
			}
			layout_gooddetail_count_et.setText(String.valueOf(count));
			break;
		case R.id.layout_gooddetail_2_btn:
			// Adds one to the stored count and lets the watcher store it; from an empty field this
			// gives 0 + 1 = 1.
			layout_gooddetail_count_et.setText(String.valueOf(good
					.getSaleCout() + 1));
			break;
		case R.id.layout_gooddetail_cat_btn:
			// Catches the 0 left by an empty or invalid field.
			if (good.getSaleCout() < 1) {
				ToastForCustomer.Show(XHApplication.Instance, "购买数量必须大于0",
						ToastForCustomer.MessageState.Information);
			} else {
				// Shown before the request; each handled callback branch below hides it again.
				super.LoadingShow();
				List<Port_Good> goods = new ArrayList<Port_Good>();
				goods.add(good);
				DataOperate
						.SaveGood_Cart(
								goods,
								XHApplication.Instance.ClientInfo.getUserId(),
								new Action3<Integer, String, Port_ReturnJsonBase<String>>() {

									@Override
									public void doCallBack(Integer t1,
											String t2,
											Port_ReturnJsonBase<String> t3) {
										// Status 2 means a response arrived and its IsSuccess flag
										// decides success or failure; status 0 is a failed submit
										// with message t2; any other status leaves the indicator
										// and shows nothing.
										switch (t1) {
										case 2:
											if (t3.getIsSuccess()) {
												ToastForCustomer.Show(
														GoodDetailActivity.this,
														"成功添加到购物车!",
														ToastForCustomer.MessageState.Success);
												updateCart(0);
												LoadingMiss();
											} else {
												LoadingMiss();
												ToastForCustomer
														.Show(XHApplication.Instance,
																"操作失败，请重试",
																ToastForCustomer.MessageState.Error);
											}
											break;
										case 0:
											LoadingMiss();
											ToastForCustomer.Show(
													GoodDetailActivity.this,
													"提交数据失败，请重试(" + t2 + ")",
													ToastForCustomer.MessageState.Error);
											break;
										}
									}
								});
			}
			break;

		default:
			break;
		}
	}

}
