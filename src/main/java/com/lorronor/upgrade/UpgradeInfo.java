/*
 * Carries one update description in private fields that are exposed only through getters. Because
 * there are no setters, the fields must be filled directly, as a JSON parser that writes fields
 * does when it reads the server's update config.
 */
package com.lorronor.upgrade;

/**
 * 应用程序更新信息，由服务器上的更新配置(json)解析而来
 */
public class UpgradeInfo {
	// 程序包名
	private String packageName;
	// 版本号
	private int versionCode;
	// 版本名称
	private String versionName;
	// 安装包下载地址
	private String apkUrl;
	// 应用名称
	private String appName;
	// 更新说明
	private String updateTip;
	// 是否强制更新
	private boolean forceUpdate;
	// 是否后台自动更新(通知栏显示进度)
	private boolean autoUpdate;

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getAppName() {
		return appName;
	}

	public String getUpdateTip() {
		return updateTip;
	}

	/**
	 * The boolean getters use a get prefix rather than is.
	 */
	public boolean getForceUpdate() {
		return forceUpdate;
	}

	public boolean getAutoUpdate() {
		return autoUpdate;
	}
}
