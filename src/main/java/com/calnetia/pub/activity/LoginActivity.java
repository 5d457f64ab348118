/*
 * Shows a login form prefilled with the stored user id, sends the lowercased id and the password
 * to DataOperate.Login, and on a successful reply copies the returned user details into the
 * application-wide ClientInfo before opening HomeFragmentActivity and closing itself. The same
 * screen opens password recovery or registration. It also intercepts the back key so that two
 * presses within two seconds send the app to the home screen and end the process. Every login
 * callback records its outcome in ClientInfo's login flag.
 */
package com.calnetia.pub.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorronor.util.Action3;
import com.lorronor.view.ToastForCustomer;
import com.calnetia.pub.R;
import com.calnetia.pub.XHApplication;
import com.calnetia.pub.entity.Port_ReturnJsonBase;
import com.calnetia.pub.entity.Port_UserInfo;

public class LoginActivity  extends BaseActivityWithTop implements View.OnClickListener {

	EditText  layout_login_userName_et;
	EditText  layout_login_userPwd_et;
    String BackClass ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_login);
		super .initActionBar("登录");//初始化Header
		
		layout_login_userName_et = (EditText)super.findViewById(R.id.layout_login_userName_et);
		// Prefilled from ClientInfo, so after one login the user id field is already filled on the
		// next visit.
		layout_login_userName_et.setText(XHApplication.Instance.ClientInfo.getUserId());
  
		layout_login_userPwd_et = (EditText)super.findViewById(R.id.layout_login_userPwd_et); 
		//初始化控件
		Button btnLogin = (Button)super.findViewById(R.id.layout_login_login_btn);
		btnLogin.setOnClickListener(this);
		Button   btnForget= (Button)super.findViewById(R.id.layout_login_forgetPwd_btn);
		btnForget.setOnClickListener(this);
		Button   layout_region_btn = (Button)super.findViewById(R.id.layout_region_btn);
		layout_region_btn.setOnClickListener(this);
	
 
	}   
	
	@Override
	protected void onResume() { 
		super.onResume();
	}

	@Override
	protected void onPause() { 
		super.onPause();
	}

	@Override
	protected boolean Validate() {  
		return true;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) { 
		case R.id.layout_login_login_btn:
			 LoadingShow(); 
			 // Lowercasing lets the id be typed in any case; for example "Admin" is sent as
			 // "admin".
			 String userId = layout_login_userName_et.getText().toString().toLowerCase();//可输入大写
			 String password = layout_login_userPwd_et.getText().toString();
			 
			 DataOperate.Login(userId, password, new Action3<Integer, String, Port_ReturnJsonBase<Port_UserInfo>>(){
				@Override
				public void doCallBack(Integer t1, String t2, Port_ReturnJsonBase<Port_UserInfo> data) {
					// Code 1 means a reply arrived and its success flag decides the outcome; code
					// 0 is a failure whose message t2 appears in the toast; any other code matches
					// neither case and only reaches the login-flag update below.
					switch (t1){   
					case 1: 
						if(data.getIsSuccess() ){//登陆成功 
							Port_UserInfo user = data.getData();
							XHApplication.Instance.ClientInfo.setUserId(user.UserId);
							XHApplication.Instance.ClientInfo.setUserName(user.UserName);
							XHApplication.Instance.ClientInfo.setPWD(layout_login_userPwd_et.getText().toString() );
							XHApplication.Instance.ClientInfo.setLoginDate( user.LoginDate);
							 

							Intent home = new Intent(XHApplication.Instance,HomeFragmentActivity.class);
						    startActivity(home);
						    
						    // Finishing removes the login screen from the back stack, so pressing
						    // back on the home screen does not return here.
						    finish();
						}else{ 
							ToastForCustomer.Show(XHApplication.Instance, "操作失败，请重试",ToastForCustomer.MessageState.Error);
						} 
						LoadingMiss();
						break;
					case 0: 
						ToastForCustomer.Show(XHApplication.Instance, "登录失败，请重试(" + t2 + ")",ToastForCustomer.MessageState.Error);
						LoadingMiss();
						break;
					}
					// Runs after the switch for every code, so the flag becomes false for a
					// failure, a null reply or a null success flag, and copies getIsSuccess
					// otherwise.
					if (data != null && data.getIsSuccess() != null)
						XHApplication.Instance.ClientInfo.setIsLogin(data.getIsSuccess());
					else
						XHApplication.Instance.ClientInfo.setIsLogin(false);
				} 
			 });
			 
			 break;
		case R.id.layout_login_forgetPwd_btn://忘记密码
			 Intent updatePwd= new Intent(XHApplication.Instance,UpdatePwdActivity.class);
			 updatePwd.putExtra( "isForget", true);
			 startActivity(updatePwd);
			 break;
		case R.id.layout_region_btn://注册
			Intent rgister= new Intent(XHApplication.Instance,RegisterActivity.class);
			startActivity(rgister);  
			break;
		}
	}
	//底部导航栏回到桌面
	private long mExitTime;//上次按返回键的时间
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:					
			// Example: a press at 10000 ms stores 10000; a second press at 11500 gives 1500, which
			// is not over 2000, so the app exits; a press at 12500 instead only shows the hint
			// again and restarts the window.
			if((System.currentTimeMillis() - mExitTime) > 2000){
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();                
				mExitTime = System.currentTimeMillis(); 
			} else {
				// Above SDK 7 the launcher is brought to the front first and System.exit then ends
				// the process; older versions ask ActivityManager to restart the package instead.
				if(Build.VERSION.SDK_INT > 7){
					Intent startMain = new Intent(Intent.ACTION_MAIN);  
				    startMain.addCategory(Intent.CATEGORY_HOME);  
				    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				    startActivity(startMain); 
				    System.exit(0);  
				}else{
					ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);                  
					am.restartPackage(getPackageName());                  
				}                
			}            
			// Returning true consumes the back key, so the default handling never finishes this
			// activity.
			return true;	        
		default:	        	 
			 
		}     
		return super.onKeyDown(keyCode, event);
	}
   

}
