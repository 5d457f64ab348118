/*
 * Lists the current user's orders in a ListView filled by DataOperate.GetOrder and runs the same
 * query again when the user pulls down the refresh view. Tapping a row reads the Port_Order stored
 * as that row's view tag and passes it to MyOrderDetailActivity under the "order" extra. Pull-up
 * is disabled, so the list can only be reloaded, never extended.
 */
package com.calnetia.pub.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorronor.util.Action3;
import com.lorronor.view.PullToRefreshView;
import com.lorronor.view.ToastForCustomer;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.adapter.MyOrderAdapter;
import com.calnetia.pub.entity.Port_Order;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyOrderActivity extends BaseActivityWithTop implements AdapterView.OnItemClickListener{
   
	ListView  layout_myorder_list_lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_myorder);
		super.initActionBar("我的订单");
		
		layout_myorder_list_lv =(ListView)super.findViewById(R.id.layout_myorder_list_lv);
		layout_myorder_list_lv.setOnItemClickListener(this);
		initOrders();
 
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
	

	void initPullRefresh(){
		final PullToRefreshView pull_refresh = (PullToRefreshView) super.findViewById(R.id.main_pull_refresh_view);
		
		// Only the header listener is set below, so pull-up is switched off to keep that gesture
		// inert.
		pull_refresh.IsEnable_PULLUP  = false;
	    pull_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
	    {
	      public void onHeaderRefresh(final PullToRefreshView view)
	      {
	        // The reload runs 100 ms later on the view's queue. onHeaderRefreshComplete runs right
	        // after initOrders starts the request, not when its data arrives, so the label shows
	        // when the refresh was requested.
	        pull_refresh.postDelayed(new Runnable()
	        {
	          @SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	          public void run() 
	          {    
	        	  initOrders(); 
	        	  
	        	  Date date = new Date();
		  		  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	        	  pull_refresh.onHeaderRefreshComplete("上次刷新:"+dateFormat.format(date)); 
	          }
	        }, 100L);
	      } 
	    }); 
		
	}
    
	void initOrders(){
		super.LoadingShow();//显示Loading

  
		// Code 0 shows t2 in a toast; codes 1 and 2 both replace the adapter with t3, but only 2
		// hides the loading indicator. A call that delivers 1 and then 2 therefore builds the list
		// twice.
		DataOperate.GetOrder(1, XHApplication.Instance.ClientInfo.getUserId(), new Action3<Integer, String , List<Port_Order>>(){
			@Override
			public void doCallBack(Integer t1, String t2, List<Port_Order> t3) {
				switch(t1){ 
				case 0://fail
					ToastForCustomer.Show(XHApplication.Instance , "获取数据失败:"+t2,ToastForCustomer.MessageState.Error);
					LoadingMiss();
					break;
				case 2://finish
				case 1:
					MyOrderAdapter adapter=new  MyOrderAdapter(MyOrderActivity.this, t3);
					layout_myorder_list_lv.setAdapter(adapter);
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
		// Depends on MyOrderAdapter tagging each row view with its Port_Order; the position
		// argument is not used.
		Port_Order order = (Port_Order)arg1.getTag();
		//点击查看详情
		Intent intent= new Intent(XHApplication.Instance ,MyOrderDetailActivity.class);
		intent.putExtra("order", order);
		startActivity(intent);
	}
}
