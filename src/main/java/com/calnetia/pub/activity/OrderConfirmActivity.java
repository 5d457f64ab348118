/*
 * Shows checkout for the goods list passed in the "goods" extra. It totals item count and price
 * for the submit button and sum label, loads the user's addresses and takes the first one as the
 * delivery address, then lists the goods. Tapping the address block opens AddressSelectActivity,
 * and the address it returns replaces the current one. Submitting needs an address, builds one
 * Port_Order holding only the id and quantity of each good, sends it with DataOperate.SaveOrder,
 * and returns to HomeFragmentActivity on success. defaultAddress is the state shared by the fetch,
 * the picker result and submission.
 */
package com.calnetia.pub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorronor.util.Action3;
import com.lorronor.view.ToastForCustomer;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.adapter.OrderConfirm_GoodAdapter;
import com.calnetia.pub.entity.Port_Address;
import com.calnetia.pub.entity.Port_Good;
import com.calnetia.pub.entity.Port_Order;
import com.calnetia.pub.entity.Port_ReturnJsonBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderConfirmActivity extends BaseActivityWithTop implements View.OnClickListener {
 
	/**
	 * Stays null until the fetch returns at least one address or the picker supplies one;
	 * submitting is refused while it is null.
	 */
	Port_Address defaultAddress;
    
	ArrayList<Port_Good> goods;
    
	Button layout_orderconfirm_submit_bt;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_orderconfirm);
		super.initActionBar("确认订单");// 初始化Header

		// Must be non-null, because the totalling loop below iterates it directly.
		goods = (ArrayList<Port_Good>) getIntent().getSerializableExtra("goods");
 
		int goodSumCount = 0;
		// Each line adds price times quantity. Example: a good priced 2.5 with quantity 3 and one
		// priced 4 with quantity 1 give a count of 4 and a total of 0.0 + 7.5 + 4, shown as
		// "￥11.5".
		BigDecimal goodSumPrice = new BigDecimal("0.0");
		
		for (Port_Good good : goods) {
			goodSumCount += good.getSaleCout();
			goodSumPrice = goodSumPrice.add(new BigDecimal(good.getPrice()).multiply(BigDecimal.valueOf(good.getSaleCout())));
		}

		LinearLayout layout_orderconfirm_address_ll = (LinearLayout) super.findViewById(R.id.layout_orderconfirm_address_ll);
		layout_orderconfirm_address_ll.setOnClickListener(this);

	
		layout_orderconfirm_submit_bt = (Button) super.findViewById(R.id.layout_orderconfirm_submit_bt);
		layout_orderconfirm_submit_bt.setText("确认(" + goodSumCount + ")");
		layout_orderconfirm_submit_bt.setOnClickListener(this);

		TextView layout_orderconfirm_sum_tv = (TextView) super.findViewById(R.id.layout_orderconfirm_sum_tv);
		layout_orderconfirm_sum_tv.setText("￥" + goodSumPrice);
    
		// The address request is asynchronous and initCart binds the list at once, so the goods
		// appear before the address does.
		getAddress();
		initCart(); 
	}

	@Override
	protected void onResume() { 
		super.onResume();
	}

	@Override
	protected void onPause() { 
		super.onPause();
	}
      
	//获取地址
	void getAddress(){
		
		// No loading indicator is shown for this request. Codes 1 and 2 both take the first
		// address in t3 as the default, and an empty list only shows a warning, leaving
		// defaultAddress unchanged.
		DataOperate.GetEAddress( 1,XHApplication.Instance.ClientInfo.getUserId(), new Action3<Integer, String, List<Port_Address>>(){
			@Override
			public void doCallBack(Integer t1, String t2, List<Port_Address> t3) {
				switch(t1){ 
				case 0://fail
					ToastForCustomer.Show(XHApplication.Instance, "获取数据失败:"+t2,ToastForCustomer.MessageState.Error);
					break;
				case 2://finish
				case 1: 
					if(t3.size()==0){
						//没有地址
						ToastForCustomer.Show(XHApplication.Instance, "无收货地址，请先到【地址管理】中添加至少一条收货地址", ToastForCustomer.MessageState.Warning);
						
					}else{
						 defaultAddress = t3.get(0);
						 initAddress();
					}
	 
					break;
				}
				
			} 
		});
	} 
	
	//初始化地址
	void initAddress(){
		// Guarded because onActivityResult can assign null when the returned intent has no
		// address.
		if(defaultAddress !=null ){
			//默认地址
			TextView layout_orderconfirm_AcceptName_tv = (TextView)  findViewById(R.id.layout_orderconfirm_AcceptName_tv);
			layout_orderconfirm_AcceptName_tv.setText(defaultAddress.getAcceptName());
			
			TextView layout_orderconfirm_Mobile_tv = (TextView)  findViewById(R.id.layout_orderconfirm_Mobile_tv);
			layout_orderconfirm_Mobile_tv.setText(defaultAddress.getContactMobile());
			
			TextView layout_orderconfirm_Telphone_tv = (TextView)  findViewById(R.id.layout_orderconfirm_Telphone_tv);
			layout_orderconfirm_Telphone_tv.setText(defaultAddress.getContactPhone());
	
			TextView layout_orderconfirm_Address_tv = (TextView)  findViewById(R.id.layout_orderconfirm_Address_tv);
			layout_orderconfirm_Address_tv.setText(defaultAddress.getTitle());
			
		}  
	}
	
	void initCart() {
		ListView layout_cartList_lv = (ListView) super.findViewById(R.id.layout_orderconfirm_goodList_lv);
		final OrderConfirm_GoodAdapter goodAdapter = new OrderConfirm_GoodAdapter(mContext, goods); 
		layout_cartList_lv.setAdapter(goodAdapter);
		
		layout_cartList_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			//点击查看详情
				Intent intent= new Intent(XHApplication.Instance ,GoodDetailActivity.class);
				Bundle bundle = new Bundle();
				Port_Good item = (Port_Good)arg1.getTag();
				bundle.putSerializable("good", item);
				intent.putExtras(bundle );
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.layout_orderconfirm_address_ll:// 地址管理
			// 查看地址列表
			Intent intent = new Intent(XHApplication.Instance, AddressSelectActivity.class);
			Bundle bundle = new Bundle();
			// Sends the current address, which may still be null, under the same "address" key
			// that onActivityResult reads back.
			bundle.putSerializable("address", defaultAddress);
			intent.putExtras(bundle);
			// Request code 1000 must match the case handled in onActivityResult.
			startActivityForResult(intent, 1000);
			break;
		case R.id.layout_orderconfirm_submit_bt:// 提交订单
			// 验证必须有收货地址
			if(defaultAddress == null){
				//没有地址
				ToastForCustomer.Show(XHApplication.Instance, "无收货地址，请先到【地址管理】中添加至少一条收货地址", ToastForCustomer.MessageState.Warning);
				break;
			}
			 
		    //验证通过 
			super.LoadingShow("",false);
 
		    Port_Order order= new Port_Order();
		    // This local list hides the field. Each copy carries only the id and sale count, so
		    // the order sent holds no prices or other details of the good.
		    List<Port_Good> goods = new ArrayList<Port_Good>();
			for (Port_Good item : this.goods) {
				Port_Good good = new Port_Good();
				good.setId(item.getId());
				good.setSaleCout(item.getSaleCout());
				 goods.add(good);
			}
			order.setGoods(goods);
			
		    List<Port_Order> orders= new ArrayList<Port_Order>();
		    orders.add(order);
		    // The order list, user id and selected address id are sent together; only a code 2
		    // reply is checked for success.
		    DataOperate.SaveOrder(orders, XHApplication.Instance.ClientInfo.getUserId(), defaultAddress.getId(),new Action3<Integer, String, Port_ReturnJsonBase<String>>(){
				@Override
				public void doCallBack(Integer t1, String t2, Port_ReturnJsonBase<String> t3) {
					switch(t1){ 
					case 0://fail
						ToastForCustomer.Show(OrderConfirmActivity.this, "下单失败:"+t2,ToastForCustomer.MessageState.Error);
						break;
					// A code 2 reply falls through into default, which just breaks. LoadingMiss
					// after the switch runs for every code, so the blocking indicator is hidden
					// whenever any callback arrives.
					case 2://finish
						if (t3.getIsSuccess()) {
							ToastForCustomer.Show(OrderConfirmActivity.this, "下单成功" , ToastForCustomer.MessageState.Success );
							//结算成功 回到首页
							Intent intent = new Intent(XHApplication.Instance, HomeFragmentActivity.class);
							startActivity(intent);
							finish();
						} else {
							ToastForCustomer.Show(XHApplication.Instance, "操作失败，请重试", ToastForCustomer.MessageState.Error);
						}
					default:
						break;
					}
					LoadingMiss();
				}
			});
		    
			break;
		}
	} 

    
	protected void  onActivityResult(int requestCode, int resultCode,  Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
         switch (requestCode) {
             case 1000:
            	 try{
            		 // resultCode is not checked. If the picker closes without returning an
            		 // intent, data is null, the exception is swallowed, and the previous address
            		 // stays in place.
            		 defaultAddress =(Port_Address)data.getSerializableExtra("address");
            		 initAddress();//初始化地址信息
            	 }catch(Exception ex){}
                 break;
         }
    }
	
 
  
}
