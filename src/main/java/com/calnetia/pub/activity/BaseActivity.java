/*
 * Base class for the app's screens, providing a login check, a data access object and a shared
 * loading dialog. onCreate creates a new HomeDataOperate for each activity. When ClientInfo
 * reports no login, it starts LoginActivity with request code 1000. The loading dialog is created
 * on first use and reused by the show, tip and hide helpers.
 */
package com.calnetia.pub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorronor.view.ProgressDialogForLoading;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.data.HomeDataOperate;

/** 
 * 父类 公共方法
 */
public class BaseActivity extends Activity
{
	protected Context mContext;
	
	/**
	 * 数据操作类
	 */
	protected HomeDataOperate DataOperate; 
	
	
	/** 
	 * 加载框
	 */
	private ProgressDialogForLoading loading;
	
	public BaseActivity(){
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mContext = super.getApplicationContext();
		DataOperate = new HomeDataOperate();
		
		//验证是否已登录，否则先登录
		if(!Validate()){
			Intent in=new Intent(this,LoginActivity.class);
			in.putExtra("BackActivity", this.toString()); 
			// The subclass's onCreate keeps running after this, so the screen still builds while
			// the login screen opens on top.
			super.startActivityForResult(in, 1000); 
		} 
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	} 
	
	/**
	 * 验证是否已登录
	 */
	protected boolean Validate(){ 
		return XHApplication.Instance.ClientInfo.getIsLogin();
	} 
	
	/**
	 * 显示加载框
	 */
	protected void LoadingShow(){
		LoadingShow("",true);
	}
	
	/**
	 * 显示加载框
	 * @param msg
	 * @param isCanceledOnTouchOutside
	 */
	protected void LoadingShow(String msg,boolean isCanceledOnTouchOutside){
		// The dialog is created once. Later calls only change its text and cancel behaviour, and
		// show() is skipped when it is already visible.
		if(loading == null){
			loading = new ProgressDialogForLoading(this,msg);
		}
		 
		loading.setContent(msg);
		loading.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
		
		if(!loading.isShowing()){
			loading.show();
		}
	}
	
	/**
	 * 更改加载框显示信息
	 * @param msg
	 */
	protected void LoadingSetTip(String msg){
		// Before the first LoadingShow there is no dialog, so this does nothing.
		if(loading != null){
			loading.setMessage(msg);
		}
	}
	
	/**
	 * 隐藏加载框
	 */
	protected void LoadingMiss(){
		if(loading != null){
			loading.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  
	{  
	    super.onActivityResult(requestCode, resultCode, data);  
	    
	    switch (requestCode){
	    	case 1000:
			    switch (resultCode) 
			    {  
			        // A login result of -1 (Activity.RESULT_OK) finishes this screen. Any other
			        // result code leaves it open.
			        case -1:  
			        	super.finish();
			            break;  
			        default:  
			            break;  
			    }  
	    }
	} 
}
