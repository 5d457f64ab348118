/*
 * Checks a server for a newer version and drives the download, reporting every step to a
 * DefaultUpgradeListener. Check fetches JSON from the options' URL with xUtils, parses it into
 * UpgradeInfo with Gson, and compares its version code with the installed one. When the server's
 * version is newer, the listener prompts the user, and the choice 1 calls dowlanApk. dowlanApk
 * reuses an APK already saved in the package's update folder, or it downloads to a .temp file that
 * is renamed when complete. The listener and callback sit in fields, so each Check replaces those
 * of the call before it.
 */
package com.lorronor.upgrade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorronor.util.Action1;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 版本更新管理类
 */
public class UpgradeManager {
	// 上下文对象
	private Context context = null;
	// 事件监听器
	private DefaultUpgradeListener listener = null;
	// xutils框架网络异步请求类
	HttpUtils http = null;
	
	/**
	 * 构造函数
	 * @param context 上下文环境
	 */
	public UpgradeManager(Context context) {
		this.context = context;
		http = new HttpUtils();  
		// Cached responses expire after 10,000 ms, so a repeat check within ten seconds may be
		// answered from the cache.
		http.configCurrentHttpCacheExpiry(1000 * 10);
	}

	Action1<UpgradeInfo>  callBack;
	/**
	 * 检查最新版本
	 * @param options 必填,更新选项，设置检查更新地址()
	 * @param callBack 必填,检查更新后的回调，主要给使用者判断是否使用使用默认的更新处理方式，不更新直接指向使用者的业务逻辑。
	 */
	public void Check(final UpgradeOptions options,final Action1<UpgradeInfo>  callBack) {
		// A fresh default listener is used, so all dialogs and notifications are the built-in
		// ones.
		Check(options, callBack, new DefaultUpgradeListener());
	}

	/**
	 * 检查应用程序新版本并进行回调
	 * @param options 更新参数
	 * @param callBack  更新检测回调
	 * @param listener  程序更新回调或监听
	 */
	public void Check(final UpgradeOptions options,final Action1<UpgradeInfo>  callBack,final DefaultUpgradeListener listener) {
		this.listener=listener;
		if(options == null) listener.onError(new Exception("The UpdateOptions is NUll!"));
		    this.callBack=callBack;
			// Context and options must reach the listener before onGetUpdate, which reads the
			// options.
			this.listener.setContext(this.context);
			this.listener.setUpdateOptions(options);
			
			
			listener.onGetUpdate();		
			// 发送请求到服务器，获取最新版本信息
			http.send(HttpRequest.HttpMethod.GET, options.getUpdateConfigUrll(),new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						// 获取服务器返回的数据
						String jsonContent = responseInfo.result;
						Gson gson=new Gson();
						// Malformed JSON raises a Gson exception, which is a RuntimeException; the
						// catch below reports it as an error.
						final UpgradeInfo updateInfo = gson.fromJson(jsonContent, UpgradeInfo.class);
						
						listener.onGetUpdateed(updateInfo);
						// The caller's callback gets the parsed info before the version
						// comparison, so it runs whether or not an update follows.
						if (callBack != null) callBack.doCallBack(updateInfo);
						
						PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						String packageName = context.getPackageName();
						//包名不相同时验证
						if (options.getCheckPackageName() && !packageName.equals(updateInfo.getPackageName())) {
							// With package checking on, which is the builder's default, a
							// different package name is reported as an error and no version
							// comparison takes place.
							listener.onError(new Exception("更新包不匹配,请检查!"));
						}else if(updateInfo.getVersionCode()>pinfo.versionCode){
							listener.onShowUpdate(new Action1<Integer>() {
								@Override
								public void doCallBack(Integer t) {
									// The value 1 starts the download, 2 goes through onCancelled,
									// and any other value does nothing.
									if(t.intValue()==1) {
										dowlanApk(updateInfo);
									}else if(t.intValue()==2) {
										listener.onCancelled();
									}
								}
							});
							
						}else {
							listener.onNoUpdate();
						}
						
					} catch (PackageManager.NameNotFoundException e) {
						listener.onError(new Exception("获取报信息错出错:"+e.getMessage(),e));
					} catch (RuntimeException e) {
						listener.onError(new Exception("更新信息有误:"+e.getMessage(),e));
					}
					
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure skips parsing and goes straight to the listener's error
					// handling.
					listener.onError(error);
				}
			});
	}
	
	
	/**
	 * 下载更新包
	 */
	@SuppressLint("SdCardPath") 
	public final void dowlanApk(final UpgradeInfo updateInfo)  {
		try {
	        // Example: an apkUrl ending in /app.apk, package com.a and versionCode 5 give
	        // /sdcard/com.a/update/app_5.apk. The version suffix keeps versions apart, and only a
	        // name ending in .apk gets it.
	        String apkFileName =  "/sdcard/"+updateInfo.getPackageName()+File.separator+"update/"+updateInfo.getApkUrl().substring(updateInfo.getApkUrl().lastIndexOf("/") + 1).replaceAll("\\.apk$", "_"+updateInfo.getVersionCode()+".apk");  
	        final File apkFile = new File(apkFileName);
	        //本地是否已经存在有该文件
	        if(apkFile.exists()) {
	        	// A file already at that path is installed directly, which skips onStartUpdate and
	        	// the download.
	        	listener.onInstallApk(apkFile.getAbsolutePath());
	        }else {
	        	 // Resume is enabled, so a leftover .temp file from an interrupted download is
	        	 // continued instead of restarted.
	        	 http.download(updateInfo.getApkUrl(),apkFile.getAbsolutePath()+".temp",true, false,new RequestCallBack<File>(){
	 		        @Override
	 		        public void onStart() {
	 		        	listener.onStartUpdate();
	 		        }
	 		        @Override
	 		        public void onLoading(long total, long current, boolean isUploading) {
	 		        	// Total comes first, the order that onProgressUpdate reads.
	 		        	listener.onProgressUpdate((int)total,(int)current); 
	 		        } 
	 		        @Override
	 		        public void onCancelled() {
	 		        	listener.onCancelled();
	 				} 
	 		        @Override
	 		        public void onSuccess(ResponseInfo<File> responseInfo) {
	 		        	 // Only a complete download is renamed to the final name, and that is the
	 		        	 // file the exists() check above looks for next time.
	 		        	 responseInfo.result.renameTo(apkFile);
	 		        	 listener.onFinish();
	 	    		     listener.onInstallApk(apkFile.getAbsolutePath());
	 		        } 
	 		        @Override
	 		        public void onFailure(HttpException error, String msg) {
	 		        	 // 416 表示临时文件已完整下载
	 		        	 if(error.getExceptionCode()==416) {
	 		        		 File tempFile=new File(apkFile.getAbsolutePath()+".temp");
	 		        		 tempFile.renameTo(apkFile);
	 		        		listener.onFinish();
	 		        		listener.onInstallApk(apkFile.getAbsolutePath());
	 		        	 }else {
	 		        		listener.onError(new Exception(msg,error));
	 		        	 }
	 		        }
	 			});
	        }
	        
		}catch(Exception e){
			e.printStackTrace();
			listener.onError(e);
		}
	}
	
}
