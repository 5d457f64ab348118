/*
 * Shows the current user's cart and lets them pick goods to order. initCart fetches the goods and
 * builds a CartAdapter whose four callbacks open a good's detail, change its selection, change its
 * count and delete it. The selection itself lives in the adapter's SelectGoods map, keyed by good
 * id. updateSelectGoods, the select-all checkbox and updateSum keep that map, the checkbox and the
 * totals in step. The submit button hands the selected goods to OrderConfirmActivity. Pull-down
 * refresh reruns initCart, and the top bar's cart badge is refreshed through the inherited
 * updateCart.
 */
package com.calnetia.pub.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorronor.util.Action1;
import com.lorronor.util.Action2;
import com.lorronor.util.Action3;
import com.lorronor.view.PullToRefreshView;
import com.lorronor.view.ToastForCustomer;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.adapter.CartAdapter;
import com.calnetia.pub.entity.Port_Good;
import com.calnetia.pub.entity.Port_ReturnJsonBase;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CartActivity extends BaseActivityWithTop implements
		View.OnClickListener {

	List<Port_Good> cartGoods;
	CartAdapter adapter;
	CheckBox layout_cart_select_cb;
	Button layout_cart_submit_bt;
	List<Port_Good> selectCarts;
	
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The layout must be set before initActionBar and the lookups below, which all search
	        // it.
	        super.setContentView(R.layout.layout_cart);
	        super.initActionBar("购物车");
	        selectCarts = new ArrayList<Port_Good>();
	        initCart();
	        layout_cart_select_cb = (CheckBox) super.findViewById(R.id.layout_cart_select_cb);
	        layout_cart_select_cb.setOnClickListener(this);
	        layout_cart_submit_bt = (Button) super.findViewById(R.id.layout_cart_submit_bt);
	        layout_cart_submit_bt.setOnClickListener(this);
	        initPullRefresh();
	    }
	  @Override
	protected void onResume() {
		super.onResume();
	}
	  
	  @Override
	    protected void onPause() {
	       super.onPause();
	    }

	  void initPullRefresh() {
	        final PullToRefreshView pull_refresh = (PullToRefreshView) super.findViewById(R.id.main_pull_refresh_view);
	        // Pull-up loading is turned off, so only the header pull triggers a reload.
	        pull_refresh.IsEnable_PULLUP = false;
	        pull_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

	            @Override
	            public void onHeaderRefresh(PullToRefreshView view) {
	                // After a 1000 ms delay the cart is reloaded. initCart returns before its
	                // request completes, so the timestamp and the header's completion mark when
	                // the reload started, not when the data arrived.
	                pull_refresh.postDelayed(new Runnable() {
	                    @SuppressLint("SimpleDateFormat")
						@Override
	                    public void run() {
	                    	 initCart();
	                        Date date = new Date();
	                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	                        pull_refresh.onHeaderRefreshComplete("上次刷新:" + dateFormat.format(date));
	                    }
	                }, 1000);
	            }
	        });
	    }

	void initCart() {
		super.LoadingShow();
		final ListView layout_cartList_lv = (ListView) super.findViewById(R.id.layout_cartList_lv);
		DataOperate.GetGood_Cart(XHApplication.Instance.ClientInfo.getUserId(),
				new Action3<Integer, String, List<Port_Good>>() {
					@Override
					public void doCallBack(Integer t1, String t2,
							final List<Port_Good> datas) {
						// Codes 1 and 2 both rebuild the list. Codes 0 and 2 hide the loading view
						// shown above.
						switch (t1) {
						case 0:
							ToastForCustomer.Show(XHApplication.Instance, "获取数据失败:"
									+ t2, ToastForCustomer.MessageState.Error);
							LoadingMiss();
							break;
						case 1:
						case 2:
							// Each successful load replaces the cart list and builds a new adapter
							// around it.
							cartGoods = datas;
							// Passes the item count to the badge. An empty cart gives 0, which
							// makes updateCart fetch the cart again rather than show the number.
							updateCart(datas.size());
							adapter = new CartAdapter(
									mContext,
									cartGoods,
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
									}, new Action2<Port_Good, Boolean>() {

										@Override
										public void doCallBack(Port_Good t1,
												Boolean t2) {
											updateSelectGoods(t1,t2);
										updateSum();
										}
									}, new Action2<Port_Good, Integer>() {

										@Override
										public void doCallBack(Port_Good t1,
												Integer t2) {
											// Writes the new count onto the first good in the
											// fetched list with the same id, then recomputes the
											// totals.
											for (Port_Good good : datas) {
												if (good.getId() == t1.getId()) {
													good.setSaleCout(t2);
													break;
												}
											}
											updateSum();
										}
									}, new Action1<Port_Good>() {

										@Override
										public void doCallBack(Port_Good t1) {
											deleteGood(t1);
										}
									});
							layout_cartList_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							if (t1 == 2) {
								LoadingMiss();
							}
							break;
						}
					}
				});
	}

	/**
	 * Adds or removes one good in the selection, keyed by its id, so re-selecting a good does not
	 * grow the map. The select-all box is ticked once the selection size equals the cart size, as
	 * on the third pick in a 3-good cart, and any untick clears it.
	 */
	void updateSelectGoods(Port_Good good,boolean isChecked){
		 if (isChecked) {
         	adapter.SelectGoods.put(good.getId(), good);
         if (adapter.SelectGoods.size() == cartGoods.size()) {
             layout_cart_select_cb.setText("取消");
             layout_cart_select_cb.setChecked(true);
         }
         } else {
         	adapter.SelectGoods.remove(good.getId());
             layout_cart_select_cb.setText("全选");
             layout_cart_select_cb.setChecked(false);
         }
         adapter.notifyDataSetChanged();
	}
	/**
	 * Example: a price of 12.5 with a count of 2 adds 2 to sumCount and 25.0 to sumMoney. The
	 * label shows the exact decimal, "￥25.0".
	 */
	void updateSum() {
		// Totals are rebuilt from the whole selection on every call, so picks, count edits and
		// deletes all take the same path. An empty selection shows ￥0.0 and 下单(0).
		int sumCount = 0;
		BigDecimal sumMoney = new BigDecimal("0.0");
		for (Port_Good item : adapter.SelectGoods.values()) {
			sumCount += item.getSaleCout();
			sumMoney = sumMoney.add(new BigDecimal(item.getPrice()).multiply(BigDecimal.valueOf(item.getSaleCout())));
		}
		TextView layout_cart_sum_tv = (TextView) super
				.findViewById(R.id.layout_cart_sum_tv);
		layout_cart_sum_tv.setText("￥"+sumMoney);

		Button layout_cart_submit_bt = (Button) super
				.findViewById(R.id.layout_cart_submit_bt);
		layout_cart_submit_bt.setText("下单(" + sumCount + ")");
	}

	/**
	 * The request carries a list holding a single new Port_Good with only the deleted good's id
	 * set. On success the same list drives adapter.removeGood, the badge is set from the adapter's
	 * remaining count and the totals are recomputed. Code 0 or a failed result shows an error
	 * toast.
	 */
	void deleteGood(Port_Good t1) {
		super.LoadingShow();
		final List<Port_Good> goods = new ArrayList<Port_Good>();
		Port_Good good = new Port_Good();
		good.setId(t1.getId());
		goods.add(good);
		DataOperate.DeleteGood_Cart(XHApplication.Instance.ClientInfo
				.getUserId(), goods,
				new Action3<Integer, String, Port_ReturnJsonBase<String>>() {

					@Override
					public void doCallBack(Integer t1, String t2,
							Port_ReturnJsonBase<String> t3) {
						// Code 1 is not handled. Codes 0 and 2 hide the loading view.
						switch (t1) {
						case 0:
							ToastForCustomer.Show(CartActivity.this, "提交数据失败，请重试("
									+ t2 + ")", ToastForCustomer.MessageState.Error);
							LoadingMiss();
							break;
						case 2:
							if (t3.getIsSuccess()) {
								ToastForCustomer.Show(CartActivity.this,
										"删除成功!", ToastForCustomer.MessageState.Success);
								CartActivity.this.adapter.removeGood(goods);
								CartActivity.this.adapter.notifyDataSetChanged();
								LoadingMiss();
								// Removing the last good gives a count of 0, so the badge fetches
								// the cart from the server instead.
								updateCart(adapter.getCount());
								updateSum();
							} else {
								ToastForCustomer.Show(XHApplication.Instance,
										"操作失败，请重试", ToastForCustomer.MessageState.Error);
								LoadingMiss();
							}
							break;
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_cart_select_cb:
			// Every good takes the checkbox state, so unticking clears the whole selection.
			// Before the cart has loaded there is nothing to select.
			if (cartGoods == null)
				break;
			for (Port_Good good : cartGoods) {
				updateSelectGoods(good, layout_cart_select_cb.isChecked());
			}
			updateSum();
			break;
		case R.id.layout_cart_submit_bt:
			// Ordering needs a loaded cart and at least one selected good; otherwise a prompt
			// toast is shown.
			if (adapter == null || adapter.SelectGoods == null
					|| adapter.SelectGoods.values().size() == 0) {
				ToastForCustomer.Show(this, "请先选择商品",ToastForCustomer.MessageState.Information);
			} else {
				Intent intent = new Intent(XHApplication.Instance,
						OrderConfirmActivity.class);
				Bundle bundle = new Bundle();
				// The selection is copied into an ArrayList so the bundle receives a Serializable
				// list under the key goods.
				ArrayList<Port_Good> goods=new ArrayList<Port_Good>();
				for (Port_Good good : adapter.SelectGoods.values()) {
					goods.add(good);
				}
				bundle.putSerializable("goods", goods);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
	}
	

	}
