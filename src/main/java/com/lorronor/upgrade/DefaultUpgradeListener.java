/*
 * Turns each stage of an update check and APK download into UI: system-alert dialogs for fetching,
 * for no update, for the update prompt, for download progress and for errors, or a status-bar
 * notification when the update info asks for auto update. UpgradeManager calls setContext and
 * setUpdateOptions first, then onGetUpdate, then onGetUpdateed. onGetUpdateed stores the
 * UpgradeInfo that onShowUpdate, onStartUpdate, onProgressUpdate and onCancelled read later. The
 * three dialog fields are kept so that later callbacks such as onError and onFinish can dismiss
 * whatever is still open. onInstallApk hands the finished file to the system installer.
 */
package com.lorronor.upgrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;

import com.lorronor.task.TaskListener;
import com.lorronor.util.Action1;
import com.lorronor.view.DialogForCustomer;
import com.lorronor.view.DialogForDownFile;

/**
 * 应用更新回调监听类 默认使用该类进行处理更新时你所需要注意的生命周期事件,你可以创建该类的子类来重写这些生命周期事件
 */
public class DefaultUpgradeListener extends TaskListener<Integer, UpgradeInfo> {
	// 更新通知管理器
	private NotificationManager notificationManager = null;
	// 更新通知生成器
	private NotificationCompat.Builder notificationBuilder = null;
	// 应用程序更新信息
	private UpgradeInfo updateInfo = null;
	// 上下文对象
	private Context context = null;
	//应用程序更新配置
	private UpgradeOptions updateOptions = null;
	
	
	//获取更新请求提示消息框
	Dialog upGetDiglog;
    //应用程序更新提示消息框
	DialogForCustomer upTipsDialog;
	//应用程序安装包下载进度框
	DialogForDownFile dfDialog;
	
	/**
	 * 设置上下文
	 * @param context
	 */
	protected void setContext(Context context)
	{
		this.context = context;
	}
	
	/**
	 * 获取上下文
	 * @return
	 */
	public Context getContext()
	{
		return this.context;
	}
	
	/**
	 * 设置更新选项
	 * @param updateOptions 更新选项参数
	 */
	protected void setUpdateOptions(UpgradeOptions updateOptions)
	{
		// onGetUpdate, onNoUpdate and onError read these options, so they must be set before any
		// of those calls.
		this.updateOptions = updateOptions;
	}

	/**
	 * 退出应用
	 */
	 void exitApp() {
		// Sends the user to the home screen rather than ending the process; FLAG_ACTIVITY_NEW_TASK
		// is needed because the stored context may not be an Activity.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.getContext().startActivity(intent); 
	  }
	
	/**
     * 当从服务器获取更新的时候触发
     */     
	public void onGetUpdate()
	{
		if(updateOptions.getIsShowGetUpDiaglog()) {
			 upGetDiglog=new AlertDialog.Builder(context)
	 	     .setTitle("正在获取更新信息，请稍后..")
	 	     .setCancelable(false).create();
			 // TYPE_SYSTEM_ALERT lets the dialog appear without an Activity window; every dialog
			 // in this class uses the same window type.
			 upGetDiglog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			 upGetDiglog.show();
		}
	}
	
	/**
	 * 当从服务器获取到最新的更新包信息时进行触发
	 * @param updateInfo
	 */
	public void onGetUpdateed(UpgradeInfo updateInfo)
	{
		// The info is stored for the later callbacks; the fetching dialog exists only when
		// getIsShowGetUpDiaglog was true in onGetUpdate.
		this.updateInfo = updateInfo;
		if(upGetDiglog!=null)  upGetDiglog.dismiss();
	}
	
	/**
     * 当没有更新的时候触发
     */
	public void onNoUpdate()
	{
		if(updateOptions.getIsShowGetUpDiaglog()) {
			AlertDialog noUpdateDialog=new AlertDialog.Builder(context)
	 	     .setMessage("当前已是最新版本").setCancelable(true).create();
			noUpdateDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			noUpdateDialog.show();
		}
	}
	
	/**
     * 当显示需要更新的时候触发
     */
	public void onShowUpdate(final Action1<Integer> callBack)
	{
		// The second argument is the negation of forceUpdate, so a forced update passes false.
		upTipsDialog=new DialogForCustomer(getContext(), !updateInfo.getForceUpdate() );
		upTipsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		upTipsDialog.setOnClickListener(new Action1<Integer>() {
			@Override
			public void doCallBack(Integer t) {
				// The user's choice is forwarded before the dialog closes; UpgradeManager treats 1
				// as download and 2 as cancel.
				if(callBack!=null)  callBack.doCallBack(t);
				upTipsDialog.dismiss();
			}
		});
		upTipsDialog.show();
		
		upTipsDialog.setTitle(updateInfo.getAppName()+"【更新提示】");
		upTipsDialog.setMessage("发现新版本："+ updateInfo.getVersionName()+"\n"+updateInfo.getUpdateTip()); 
		upTipsDialog.setOkTitle("马上更新");
		if(  !updateInfo.getForceUpdate() ) {
			upTipsDialog.setNoTitle("下次更新");//强制更新时就不要显示不更新的按钮
		}
	}
	
	/**
     * 当开始更新的时候触发
     */
	public void onStartUpdate()
	{
		// Closes the prompt in case the download starts while it is still open; its click handler
		// already dismisses it on the normal path.
		if(upTipsDialog!=null)  upTipsDialog.dismiss();
		
		
		// Auto update shows progress in a notification, and otherwise in a download dialog;
		// onProgressUpdate checks the same flag to pick which one to update, so the two methods
		// must see the same value.
		if(updateInfo.getAutoUpdate()) {
			// 创建更新通知
			PendingIntent pending=PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);   
		    String contentTitle=updateInfo.getAppName();
			int iconint = this.getContext().getApplicationInfo().icon; //获取图标资源ID
			
			// The manager and builder are created lazily and reused on later downloads, so the
			// title, icon and auto-cancel setting come from the first call.
			if(notificationManager==null) notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if(notificationBuilder==null) {
				notificationBuilder=new NotificationCompat.Builder(context).setSmallIcon(iconint)  
													.setContentTitle(contentTitle)
													.setContentText("0%")
													.setContentIntent(pending) 
													.setAutoCancel( !updateInfo.getForceUpdate() );;
			}
		}else {
			dfDialog =new DialogForDownFile(getContext(),!updateInfo.getForceUpdate());
			dfDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dfDialog.show();
			dfDialog.setTitle(updateInfo.getAppName()+"【下载更新...】");
			dfDialog.setMessage(updateInfo.getUpdateTip());
		}
	}
	
	@Override
	public void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Values arrive as total then current, the order used by UpgradeManager's download
		// callback.
		int totalSize=values[0];
		int currentSize=values[1];

		if(updateInfo.getAutoUpdate()) {
			// Multiplying by 100L keeps the math in long, and the division rounds down; for
			// example, total 2,500,000 and current 1,000,000 give 40. A total of zero or less
			// shows 0.
			int progress = totalSize > 0 ? (int) ((currentSize * 100L) / totalSize) : 0;
			StringBuffer sb = new StringBuffer();
			sb.append(String.valueOf(progress));
			sb.append("%");
			// 设置通知内容
			notificationBuilder.setContentText(sb.toString());
			// 让系统对当前百分比进行更新

			notificationBuilder.setProgress(100, progress, false);
			Notification nt=notificationBuilder.build();
			// Id 0 is reused, so each progress step replaces the same notification.
			notificationManager.notify(0,nt);
		}else {
			dfDialog.setTotalSize(totalSize);
			dfDialog.setCurrentSize(currentSize);
		}
	}
	
	/**
     * 当用户取消更新的时候触发，强制更新时直接退出应用
     */   
	@Override
	public final void onCancelled() {
		// Only a forced update leads to exitApp; otherwise nothing happens here, and being final
		// this rule cannot be overridden.
		if(updateInfo!=null && updateInfo.getForceUpdate() ) exitApp();
	}
	
	/**
     * 当下载结束的时候触发
     */
	@Override
	public void onFinish() {
		if(dfDialog!=null) dfDialog.dismiss();
	}
	
	/**
     * 当更新失败的时候触发
     */
	@Override
	public void onError(final Throwable thr) {
		// Every dialog that might be open is dismissed first, so the error dialog is the only one
		// left on screen.
		if(upGetDiglog!=null) upGetDiglog.dismiss();
		if(upTipsDialog!=null) upTipsDialog.dismiss();
		if(dfDialog!=null) dfDialog.dismiss();
		
		if( updateOptions.getIsShowErrorDialog() ) {
			// This local variable shadows the dfDialog field, so the field keeps pointing at the
			// download dialog.
			AlertDialog dfDialog=new AlertDialog.Builder(getContext())
	 	     .setTitle("更新出错").setMessage("错误消息为："+thr.getMessage())
	 	     .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming the error takes the same path as cancelling, so a forced update
					// sends the user to the home screen.
					onCancelled();
				}
			 })
	 	     .setCancelable(false).create();
			dfDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dfDialog.show();
		}
	}

	/**
     * 当下载完成后准备安装Apk时触发
     */
	public final void onInstallApk(String filePath) {
		 Intent instalIntent = new Intent(Intent.ACTION_VIEW);
		 // The path becomes a file URI typed as an Android package so the system installer opens
		 // it; NEW_TASK is needed when the context is not an Activity.
		 instalIntent.setDataAndType(  Uri.parse( "file://" + filePath) , "application/vnd.android.package-archive");
		 instalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 context.startActivity(instalIntent);
	}
}
