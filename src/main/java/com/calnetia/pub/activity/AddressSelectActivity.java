/*
 * Lets the user pick one of their delivery addresses and returns it to the calling screen.
 * onCreate shows a loading dialog and starts the fetch, and the callback fills the list. A tap
 * puts the chosen address into the result under the "address" key with result code 1001 and closes
 * the screen.
 */
package com.calnetia.pub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorronor.util.Action3;
import com.lorronor.view.ToastForCustomer;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.adapter.AddressSelectAdapter;
import com.calnetia.pub.entity.Port_Address;

import java.util.List;

/**
 * 选择收货地址
 */
public class AddressSelectActivity extends BaseActivityWithTop implements AdapterView.OnItemClickListener
{
	ListView layout_addressselect_list_lv;

	AddressSelectAdapter adapter;

	Port_Address selectddress;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The address passed in is read here but replaced by the tapped row in onItemClick.
		selectddress = (Port_Address) this.getIntent().getSerializableExtra("address");

		super.setContentView(R.layout.layout_addressselect);

		super.initActionBar("选择收货地址");

		layout_addressselect_list_lv = (ListView) super.findViewById(R.id.layout_addressselect_list_lv);
		layout_addressselect_list_lv.setOnItemClickListener(this);

		// Passing false keeps the dialog open when the user touches outside it.
		super.LoadingShow("", false);
		initAddress();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * 初始化地址
	 */
	void initAddress(){
		DataOperate.GetEAddress(1, XHApplication.Instance.ClientInfo.getUserId() , new Action3<Integer, String, List<Port_Address>>()
		{
			@Override
			public void doCallBack(Integer action, String msg, List<Port_Address> addresss)
			{ 
				// Only results 0 and 2 are handled; any other code shows nothing.
				switch (action)
				{ 
					case 0:
						ToastForCustomer.Show(AddressSelectActivity.this, "获取数据失败:" + msg, ToastForCustomer.MessageState.Error);
						break;
					case 2:
						// With an empty list no adapter is set, and the user is told to add an
						// address first.
						if(addresss.size()==0){
							ToastForCustomer.Show(XHApplication.Instance, "无收货地址，请先到【地址管理】中添加至少一条收货地址", ToastForCustomer.MessageState.Information);
							break;
						}
						
						adapter = new AddressSelectAdapter(AddressSelectActivity.this, addresss);
						layout_addressselect_list_lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						break;
				}
				// This sits after the switch, so the dialog is hidden for every callback code.
				AddressSelectActivity.this.LoadingMiss();
			}
		});
	}
	 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// The row's tag must hold its Port_Address, so this depends on the adapter setting that
		// tag.
		selectddress = (Port_Address)view.getTag();
		
		Intent intent=new Intent(); 
		Bundle bundle = new Bundle();
		bundle.putSerializable("address", selectddress);
		intent.putExtras(bundle); 
		setResult(1001,intent); 
		finish();
	}
}
