/*
 * Lists the current user's delivery addresses and routes row actions to delete, edit or
 * make-default. The list is reloaded in onResume and on pull-down refresh. Both paths go through
 * initAddress, which replaces the adapter with a fresh one on each result. Edits open
 * AddressEditActivity, and coming back triggers onResume, so saved changes show up without extra
 * code. Save and delete both call initAddress again once the server reports success.
 */
package com.calnetia.pub.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorronor.util.Action2;
import com.lorronor.util.Action3;
import com.lorronor.view.PullToRefreshView;
import com.lorronor.view.ToastForCustomer;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.adapter.AddressManagerAdapter;
import com.calnetia.pub.entity.Port_Address;
import com.calnetia.pub.entity.Port_ReturnJsonBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 地址管理
 */
public class AddressMangerActivity extends BaseActivityWithTop implements View.OnClickListener
{
	ListView layout_addressmanager_list_lv;

	/**
	 * Replaced on every load, not updated in place.
	 */
	AddressManagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.layout_addressmanager);

		// This must run after setContentView, because the refresh view is looked up by id.
		initPullRefresh();

		super.initActionBar("收货地址管理");

		Button layout_addressmanager_add_bt = (Button) super.findViewById(R.id.layout_addressmanager_add_bt);
		layout_addressmanager_add_bt.setOnClickListener(this);

		layout_addressmanager_list_lv = (ListView) super.findViewById(R.id.layout_addressmanager_list_lv);

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// This reloads on every return to the screen, including after AddressEditActivity
		// finishes.
		initAddress();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * 初始化下拉刷新
	 */
	void initPullRefresh(){
		
		PullToRefreshView pull_refresh = (PullToRefreshView) super.findViewById(R.id.main_pull_refresh_view);
		// Only the pull-down header refresh is used; pull-up loading is turned off.
		pull_refresh.IsEnable_PULLUP = false;
		pull_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener(){
			@Override
			public void onHeaderRefresh(final PullToRefreshView view){
				// The reload starts after a 100 ms delay. The header is marked complete right away
				// with the current time, without waiting for the request to finish.
				pull_refresh.postDelayed(new Runnable(){
					@SuppressLint("SimpleDateFormat")
					@Override
					public void run(){
						initAddress();

						Date date = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						pull_refresh.onHeaderRefreshComplete("上次刷新:" + sdf.format(date));
					}
				}, 100);
			}
		});
	}
	
	void initAddress(){
		super.LoadingShow("", true);
		// The callback receives 0 on failure; 1 and 2 both carry a list and rebuild the adapter.
		// Only 2 hides the loading dialog, so it stays up after a 1.
		DataOperate.GetEAddress(1, XHApplication.Instance.ClientInfo.getUserId() , new Action3<Integer, String, List<Port_Address>>()
		{
			@Override
			public void doCallBack(Integer action, String msg, List<Port_Address> addresss){
				switch (action)
				{
				case 0: 
					ToastForCustomer.Show(XHApplication.Instance, "获取数据失败:" + msg, ToastForCustomer.MessageState.Error);
					AddressMangerActivity.this.LoadingMiss();
					break;
				case 1:
				case 2:
					adapter = new AddressManagerAdapter(AddressMangerActivity.this,addresss,new Action2<Integer, Port_Address>(){
						@Override
						public void doCallBack(Integer action,Port_Address address){
							// The adapter reports which row action fired: 0 deletes, 1 edits, 2
							// marks the row as default and saves it straight away.
							switch (action){
								case 0:
									deleteAddress(address);
									break;
								case 1:
									editAddress(address);
									break;
								case 2:
									address.setIsDefault(true);
									saveAddress(address);
									break;
							}
						}
					});
					layout_addressmanager_list_lv.setAdapter(adapter);
					adapter.notifyDataSetChanged(); 

					if (action == 2)
					{
						AddressMangerActivity.this.LoadingMiss();
					}
					break;
				}
			}
		});
	}
	
	/**
	 * Only the add button is registered, so every click opens the editor for a new address.
	 */
	@Override
	public void onClick(View v){
		editAddress(null);
	}

	/**
	 * 修改地址
	 * @param address
	 */
	public void editAddress(Port_Address address){
		Intent intent = new Intent(XHApplication.Instance,AddressEditActivity.class);
		Bundle bundle = new Bundle(); 
		// Passing null here is how AddressEditActivity knows to start an empty form.
		bundle.putSerializable("address", address);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 更新地址信息
	 * @param address
	 */
	public void saveAddress(Port_Address address){
		// The save call takes a list, so a single address is wrapped. Unlike the editor, no
		// loading dialog is shown here.
		List<Port_Address> addresses = new ArrayList<Port_Address>();
		addresses.add(address);
		
		DataOperate.SaveEAddress(addresses,XHApplication.Instance.ClientInfo.getUserId(), new Action3<Integer,String,Port_ReturnJsonBase<String>>()
		{
			@Override
			public void doCallBack(Integer action,String msg,Port_ReturnJsonBase<String>  returnJson){
				switch (action)
				{
					case 0: 
						ToastForCustomer.Show(AddressMangerActivity.this, "提交数据失败，请重试(" + msg + ")",
								ToastForCustomer.MessageState.Error);
						break;
					case 1:
						break;
					case 2:
						if (returnJson.getIsSuccess())
						{
							ToastForCustomer.Show(AddressMangerActivity.this, "地址信息保存成功!", ToastForCustomer.MessageState.Success);
							
							initAddress();
						}
						else
						{
							ToastForCustomer.Show(XHApplication.Instance, "操作失败，请重试", ToastForCustomer.MessageState.Error);
						}
						break;
				}
			}
		});

	}

	/**
	 * 删除地址
	 * @param address
	 */
	public void deleteAddress(Port_Address address){
		// Delete is sent by id only. On success the list is fetched again, so the removed row
		// disappears.
		DataOperate.DeleteEAddress(address.getId(), new Action3<Integer,String,Port_ReturnJsonBase<String>>()
		{
			@Override
			public void doCallBack(Integer action,String msg,Port_ReturnJsonBase<String>  returnJson){
				switch (action)
				{
					case 0: 
						ToastForCustomer.Show(AddressMangerActivity.this, "提交数据失败，请重试(" + msg + ")",
								ToastForCustomer.MessageState.Error);
						break;
					case 1:
						break;
					case 2:
						if (returnJson.getIsSuccess())
						{
							ToastForCustomer.Show(AddressMangerActivity.this, "地址信息删除成功!", ToastForCustomer.MessageState.Success);
							
							initAddress();
						}else{
							ToastForCustomer.Show(XHApplication.Instance, "操作失败，请重试", ToastForCustomer.MessageState.Error);
						}
						break;
				}
			}
		});
	}
}
