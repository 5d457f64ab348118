/*
 * Holds the update settings, built once through Builder: whether to show the fetching dialog and
 * the error dialog, whether the server's package name must match, and the URL to fetch update info
 * from. build() copies the builder's values into a new instance, so later builder changes do not
 * affect options already built.
 */
package com.lorronor.upgrade;

import android.content.Context;

/**应用程序更新配置选项*/
public final class  UpgradeOptions {

    /**是否弹出更新错误对话框*/
    private final boolean isShowErrorDialog;
    /**是否检查程序包名一致*/
    private final boolean checkPackageName;
    /**是否弹出获取更新信息框*/
    private  boolean isShowGetUpDiaglog;
    /**获取更新服务器地址*/
    private final String updateConfigUrl;

    
    private UpgradeOptions(Builder builder) {
        this.checkPackageName = builder.b_checkPackageName;
        this.isShowErrorDialog=builder.b_isShowErrorDialog;
        this.isShowGetUpDiaglog=builder.b_isShowGetUpDiaglog;
        this.updateConfigUrl=builder.b_updateConfigUrl;
    }

    public boolean getIsShowErrorDialog() {
        return isShowErrorDialog;
    }

    public boolean getCheckPackageName() {
        return checkPackageName;
    }

    public boolean getIsShowGetUpDiaglog() {
        return isShowGetUpDiaglog;
    }

    /**
     * Check passes this URL straight to the HTTP GET.
     */
    public  String getUpdateConfigUrll() {
        return updateConfigUrl;
    }
    

    /**
     * 应用程序更新配置选项构建类
     */
    @SuppressWarnings("unused")
	public static class Builder {
    	
        private boolean b_isShowErrorDialog = false;
        private boolean b_isShowGetUpDiaglog = false;
        private String b_updateConfigUrl = null;
        /**
         * Defaults: both dialogs off, package check on, and the URL null until set.
         */
        private boolean b_checkPackageName = true;

        public  Builder(Context ctx) {
     	   // The context is used only for this call, whose result is discarded, so nothing is
     	   // stored.
     	   ctx.getApplicationContext();
        }

        public Builder setIsShowErrorDialog(boolean isShowErrorDialog) {
        	b_isShowErrorDialog = isShowErrorDialog;
            return this;
        }

      
        public Builder setIsShowGetUpDiaglog(boolean isShowGetUpDiaglog) {
        	b_isShowGetUpDiaglog = isShowGetUpDiaglog;
            return this;
        }
        
        public Builder setUpdateConfigUrl(String  checkUrl) {
        	b_updateConfigUrl= checkUrl;
            return this;
        }
        
        public Builder setCheckPackageName(boolean checkPackageName) {
        	b_checkPackageName = checkPackageName;
            return this;
        }


        public UpgradeOptions build() {
            // Each call creates a separate instance from the builder's current values.
            return new UpgradeOptions(this);
        }
        
        
        
    }
}
