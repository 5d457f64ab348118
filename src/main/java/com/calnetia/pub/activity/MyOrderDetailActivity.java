/*
 * Shows one order received as the serializable "order" extra. Text views for item count, total,
 * order id, creation date, recipient and address are filled directly from it, and its goods are
 * then fetched with DataOperate.GetGood_Order by order id and bound to a list. Tapping a goods row
 * sends the Port_Good held in that row's tag to GoodDetailActivity.
 */
package com.calnetia.pub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorronor.util.Action3;
import com.lorronor.view.ToastForCustomer;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.adapter.MyOrderDetailAdapter;
import com.calnetia.pub.entity.Port_Good;
import com.calnetia.pub.entity.Port_Order;

import java.util.List;

public class MyOrderDetailActivity extends BaseActivityWithTop implements AdapterView.OnItemClickListener{
   
	Port_Order order;
  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_myorderdetail);
		super.initActionBar("订单详情");
		
		// Every later line in onCreate and initGoods dereferences order, so starting this activity
		// without the "order" extra fails here.
		order =(Port_Order)getIntent().getSerializableExtra("order");
		
 
		ListView layout_myorderdetail_goodList_lv = (ListView)super.findViewById(R.id.layout_myorderdetail_goodList_lv);
		layout_myorderdetail_goodList_lv.setOnItemClickListener(this);
		
		TextView  layout_myorderdetail_goodCount_tv = (TextView)super.findViewById(R.id.layout_myorderdetail_goodCount_tv);
		layout_myorderdetail_goodCount_tv.setText("共["+order.getCount()+"]件商品");
		
		TextView  layout_myorderdetail_orderPrice_tv = (TextView)super.findViewById(R.id.layout_myorderdetail_orderPrice_tv);
		layout_myorderdetail_orderPrice_tv.setText("合计:￥"+order.getPrice());
	 
		TextView  layout_myorderdetail_orderNum_tv = (TextView)super.findViewById(R.id.layout_myorderdetail_orderNum_tv);
		layout_myorderdetail_orderNum_tv.setText("订单号："+order.getId());
		
		TextView  layout_myorderdetail_orderCreateDate_tv = (TextView)super.findViewById(R.id.layout_myorderdetail_orderCreateDate_tv);
		layout_myorderdetail_orderCreateDate_tv.setText(order.getCreateDate());
		
		
		TextView  layout_myorderdetail_acceptName_tv = (TextView)super.findViewById(R.id.layout_myorderdetail_acceptName_tv);
		// Produces "name  mobile/telephone", with two spaces after the name and a slash between
		// the two numbers.
		layout_myorderdetail_acceptName_tv.setText(order.getAcceptName()+"  "+order.getMobile()+"/"+order.getTelphone());
		
		
		TextView  layout_myorderdetail_address_tv = (TextView)super.findViewById(R.id.layout_myorderdetail_address_tv);
		layout_myorderdetail_address_tv.setText(order.getAddress());
		
		initGoods();

	}
 
	@Override
	protected void onResume() { 
		super.onResume();
	}

	@Override
	protected void onPause() { 
		super.onPause();
	}
	
    
	void initGoods(){
		super.LoadingShow();//显示Loading

		// Uses the same code scheme as the order list: 0 shows t2 in a toast, 1 and 2 both bind
		// the goods, and only 2 hides the loading indicator.
		DataOperate.GetGood_Order(1,order.getId(),new Action3<Integer, String, List<Port_Good>>(){
			@Override
			public void doCallBack(Integer t1, String t2, List<Port_Good> t3) {
				switch(t1){ 
				case 0://fail
					ToastForCustomer.Show(XHApplication.Instance, "获取数据失败:"+t2,ToastForCustomer.MessageState.Error);
					LoadingMiss();
					break;
				case 2://finish
				case 1:
					 
					// The ListView is looked up again because the local variable from onCreate is
					// not in scope inside this callback.
					ListView layout_myorderdetail_goodList_lv = (ListView)MyOrderDetailActivity.this.findViewById(R.id.layout_myorderdetail_goodList_lv);
					final MyOrderDetailAdapter goodAdapter = new MyOrderDetailAdapter( mContext, t3); 
					layout_myorderdetail_goodList_lv.setAdapter(goodAdapter);
		 
					if(t1 == 2){//加载完成 
						LoadingMiss(); 
					}
					break;
				}
				
			} 
		});
		
	}
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		//点击查看详情
		Intent intent= new Intent(XHApplication.Instance ,GoodDetailActivity.class);
		Bundle bundle = new Bundle();
		// The row tag holds the Port_Good, which is sent under the "good" key, the same key
		// OrderConfirmActivity uses for its goods list.
		Port_Good item = (Port_Good)arg1.getTag();
		bundle.putSerializable("good", item);
		intent.putExtras(bundle );
		startActivity(intent);
	}

   
}
