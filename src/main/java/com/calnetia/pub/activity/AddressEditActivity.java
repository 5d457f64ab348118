/*
 * Edits a single delivery address and saves it to the server. onCreate wires the views and reads
 * the "address" extra; when that extra is present, initAddress copies its values into the form.
 * The region text is not typed in: a cascading menu lets the user pick a place, writes the
 * province, city and county into address, and initArea copies them back into the sheng/shi/xian/lu
 * fields. saveAddress reads the form, checks the required fields in a fixed order, posts a
 * one-item list through DataOperate, and closes the screen once the server reports success.
 */
package com.calnetia.pub.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorronor.util.Action1;
import com.lorronor.util.Action3;
import com.lorronor.view.PopWindowForCascadingMenu;
import com.lorronor.view.ToastForCustomer;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.entity.City;
import com.calnetia.pub.entity.Port_Address;
import com.calnetia.pub.entity.Port_City;
import com.calnetia.pub.entity.Port_ReturnJsonBase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** 
 * 地址编辑 
 */
public class AddressEditActivity extends BaseActivityWithTop implements View.OnClickListener
{
	TextView layout_addressedit_acceptName_et;		//收货人名
	TextView layout_addressedit_mobile_et;			//手机号
	TextView layout_addressedit_phone_et;			//座机号
	TextView layout_addressedit_ssx_et;				//所属区 - 省市县路
	TextView layout_addressedit_address_et;			//详细地址
	
	/**
	 * Null when the screen was opened to add an address; it is created lazily by the region picker
	 * or by saveAddress.
	 */
	Port_Address address;
	
	/**
	 * The region parts are kept apart from address because saveAddress writes these fields back
	 * into address, not the displayed text.
	 */
	String sheng;
	String shi;
	String xian;
	String lu;
	LinearLayout layout_addressedit_ll;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.layout_adrressedit);
		
		layout_addressedit_ll = (LinearLayout)findViewById(R.id.layout_addressedit_ll);
		Button layout_adressedit_save_bt = (Button)findViewById(R.id.layout_adressedit_save_bt);
		layout_adressedit_save_bt.setOnClickListener(this);
		
		super.initActionBar("编辑收货地址");
		
		// A missing extra, or one put as null by AddressMangerActivity.editAddress, leaves address
		// null, so the form starts empty.
		address = (Port_Address) this.getIntent().getSerializableExtra("address");
		
		layout_addressedit_acceptName_et = (TextView)findViewById(R.id.layout_addressedit_acceptName_et);
		layout_addressedit_mobile_et = (TextView)findViewById(R.id.layout_addressedit_mobile_et);
		layout_addressedit_phone_et = (TextView)findViewById(R.id.layout_addressedit_phone_et);
		LinearLayout layout_addressedit_ssx_l = (LinearLayout)findViewById(R.id.layout_addressedit_ssx_ll); 
		layout_addressedit_ssx_l.setOnClickListener(this);
		layout_addressedit_ssx_et = (TextView)findViewById(R.id.layout_addressedit_ssx_et);
		layout_addressedit_address_et = (TextView)findViewById(R.id.layout_addressedit_address_et);
		
		this.initAddress();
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
	 
	void initAddress(){
		if(address!=null){
			layout_addressedit_acceptName_et.setText(address.getAcceptName());
			layout_addressedit_mobile_et.setText(address.getContactMobile());
			layout_addressedit_phone_et.setText(address.getContactPhone());
			 
			initArea();
			layout_addressedit_address_et.setText(address.getAddress());
		}
	}
	/**
	 * Must run only when address is non-null. A null part is turned into the text "null" by string
	 * concatenation.
	 */
	void initArea(){
		sheng = address.getSheng();
		shi = address.getShi();
		xian = address.getXian();
		lu = address.getLu();
		
		layout_addressedit_ssx_et.setText(sheng+shi+xian+lu);
	}
	 
	@Override
	public void onClick(View v){
		switch (v.getId()){
			case R.id.layout_addressedit_ssx_ll:
				showPopMenu();
				break;
			case R.id.layout_adressedit_save_bt:
				saveAddress();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Built on first use and reused afterwards, so the province list is loaded only once per
	 * screen.
	 */
	private PopWindowForCascadingMenu cascadingMenuPopWindow = null;
	/**
	 * Each call after the first toggles the window: it is dismissed if showing, otherwise shown
	 * again at the centre.
	 */
	private void showPopMenu(){
		if(cascadingMenuPopWindow==null){
			ArrayList<City> firstMenu = DataOperate.GetProvinces();
			cascadingMenuPopWindow = new PopWindowForCascadingMenu(this,firstMenu,new Action1<City>()
			{
				@Override
				public void doCallBack(City _city){
					// Picking a region before any save still needs an object to hold the result.
					if(address == null){
						address = new Port_Address();
					}
					
					// The picked code is resolved to a full province/city/area record. The road
					// part is reset to an empty string so an older value does not survive a region
					// change.
					Port_City _address = DataOperate.GetPort_City(_city.getCode());
					
					address.setSheng(_address.getProvince());
					address.setShi(_address.getCity());
					address.setXian(_address.getArea());
					address.setLu("");
					
	 				// initArea copies the new values back into sheng/shi/xian/lu, which
	 				// saveAddress later reads.
	 				initArea();
	 				cascadingMenuPopWindow.dismiss();
				}
			});
			 
			cascadingMenuPopWindow.setOutsideTouchable(true);
			cascadingMenuPopWindow.showAtLocation(layout_addressedit_ssx_et, Gravity.CENTER, 0, 0);
			// The window is sized relative to the form container: a 1080x1800 container gives
			// 810x1200. The size is applied after showAtLocation, because the container's size is
			// only read here.
			int width = (int)(layout_addressedit_ll.getWidth()*0.75f);
			int height = (int)(layout_addressedit_ll.getHeight()*0.66666667f);
			
			cascadingMenuPopWindow.update(width, height);
		}else if (cascadingMenuPopWindow != null && cascadingMenuPopWindow.isShowing())
		{
			cascadingMenuPopWindow.dismiss();
		}
		else
		{ 
			cascadingMenuPopWindow.showAtLocation(layout_addressedit_ssx_et, Gravity.CENTER, 0, 0);
		} 
	}
	 
	/**
	 * 保存收货地址
	 */
	void saveAddress(){ 
		if(address==null){
			address = new Port_Address();
		}
		// The id comes from an int hash of a random UUID, so it can be a negative number such as
		// "-1234567". An id that already exists is kept, so an edit overwrites the same record.
		if(address.getId()==null||address.getId().isEmpty()){
			address.setId(String.valueOf(UUID.randomUUID().hashCode()));	//生成ID
		}
		
		// Each value is written into address before it is checked. If a check fails, the values
		// set up to that point stay on the object, and the method returns after one toast.
		address.setAcceptName(layout_addressedit_acceptName_et.getText().toString());
		if(address.getAcceptName()==null||address.getAcceptName().isEmpty()){
			ToastForCustomer.Show(XHApplication.Instance, "收货人不能为空", ToastForCustomer.MessageState.Information);
			return;
		}
		
		address.setContactMobile(layout_addressedit_mobile_et.getText().toString());
		if(address.getContactMobile()==null||address.getContactMobile().isEmpty()){
			ToastForCustomer.Show(XHApplication.Instance, "手机号不能为空", ToastForCustomer.MessageState.Information);
			return;
		}
		
		address.setContactPhone(layout_addressedit_phone_et.getText().toString());
		if(address.getContactPhone()==null||address.getContactPhone().isEmpty()){
			ToastForCustomer.Show(XHApplication.Instance, "座机电话不能为空", ToastForCustomer.MessageState.Information);
			return;
		}
		
		// The three region parts come from the fields, not from the displayed text. Each must be
		// non-empty, and all three share the same message.
		address.setSheng(sheng);
		if(address.getSheng()==null||address.getSheng().isEmpty()){
			ToastForCustomer.Show(XHApplication.Instance, "地区不能为空", ToastForCustomer.MessageState.Information);
			return;
		}
		address.setShi(shi);
		if(address.getShi()==null||address.getShi().isEmpty()){
			ToastForCustomer.Show(XHApplication.Instance, "地区不能为空", ToastForCustomer.MessageState.Information);
			return;
		}
		address.setXian(xian);
		if(address.getXian()==null||address.getXian().isEmpty()){
			ToastForCustomer.Show(XHApplication.Instance, "地区不能为空", ToastForCustomer.MessageState.Information);
			return;
		}
		// The road part is not checked and is empty after any region pick.
		address.setLu(lu);
		
		address.setAddress(layout_addressedit_address_et.getText().toString());
		if(address.getAddress()==null||address.getAddress().length()<1){
			ToastForCustomer.Show(XHApplication.Instance, "详细收货地址不能为空", ToastForCustomer.MessageState.Information);
			return;
		}
		
		// The record is tied to the current user's id, and the same id goes with the save request.
		address.setObjectId(XHApplication.Instance.ClientInfo.getUserId());
		 
		// The no-argument overload makes the dialog cancellable by touching outside it.
		super.LoadingShow();
		
		List<Port_Address> addresses = new ArrayList<Port_Address>();
		addresses.add(address);
		
		DataOperate.SaveEAddress(addresses,XHApplication.Instance.ClientInfo.getUserId(), new Action3<Integer,String,Port_ReturnJsonBase<String>>()
		{
			@Override
			public void doCallBack(Integer action,String msg,Port_ReturnJsonBase<String>  returnJson){
				// 0 means the request failed, 1 is ignored, and 2 carries the server reply. The
				// loading dialog is hidden in cases 0 and 2, and the screen closes only on success.
				switch (action)
				{
					case 0: 
						ToastForCustomer.Show(AddressEditActivity.this, "提交数据失败，请重试(" + msg + ")",
								ToastForCustomer.MessageState.Error);
						AddressEditActivity.this.LoadingMiss();
						break;
					case 1:
						break;
					case 2:
						if (returnJson.getIsSuccess())
						{
							ToastForCustomer.Show(AddressEditActivity.this, "地址信息保存成功!", ToastForCustomer.MessageState.Success);
							AddressEditActivity.this.finish();
						}
						else
						{
							// On a reported failure the screen stays open with the form intact, so
							// the user can press save again.
							ToastForCustomer.Show(XHApplication.Instance, "操作失败，请重试", ToastForCustomer.MessageState.Error);
						}
						AddressEditActivity.this.LoadingMiss();
						break;
				}
			}
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
		// Back first closes an open region picker; only when none is showing does it reach the
		// default handling that leaves the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && cascadingMenuPopWindow != null && cascadingMenuPopWindow.isShowing()){
			cascadingMenuPopWindow.dismiss();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
