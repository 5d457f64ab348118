/*
 * Sets up app-wide state once at process start and then starts background loading. It publishes
 * itself as the static Instance, creates the data helper and client info, installs the crash
 * handler, starts an upgrade check and opens the SQLite database. Only then does it call
 * initBasicDataWithBackTask, which needs both ClientInfo and dataOperate to exist already. Other
 * code reaches ClientInfo and DBUtils_Basic through Instance.
 */
package com.calnetia.pub;

import android.app.Application;

import com.lorronor.upgrade.UpgradeManager;
import com.lorronor.upgrade.UpgradeOptions;
import com.lorronor.util.Action3;
import com.lorronor.util.Base.CrashHandler;
import com.lorronor.view.ToastForCustomer;
import com.lidroid.xutils.DbUtils;
import com.calnetia.pub.data.HomeDataOperate;
import com.calnetia.pub.entity.Api_ClientBase;
import com.calnetia.pub.entity.Port_ReturnJsonBase;
import com.calnetia.pub.entity.Port_UserInfo;

/// <summary>
/// 重写Application类，用于初始化操作
/// </summary>
public class XHApplication extends Application {
    // 开发模式，调试模式用，发布App时，设置该常量为false
    public static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Null until onCreate runs; the login callback uses it as the context for its error toast.
     */
    public static XHApplication Instance;
    // 客户端基础数据类对象
    public Api_ClientBase ClientInfo;
    // sqliteDB对象
    public DbUtils DBUtils_Basic;
    
    HomeDataOperate dataOperate;

    @Override
    public void onCreate() {
        super.onCreate();
        // APP单例模式
        Instance = this;


        // Must exist before initBasicDataWithBackTask, which issues every request through it.
        dataOperate=new HomeDataOperate();


        // Must come before initBasicDataWithBackTask, which reads the saved user id and password
        // from it.
        ClientInfo = Api_ClientBase.Init(this, "JCSP", false);

        CrashHandler.GetInstance().Init(getApplicationContext());


        // Both the prompt dialog and the error dialog are off, so the startup check shows neither;
        // the system property upgrade.url, when set, replaces the default config address.
        UpgradeOptions options = new UpgradeOptions.Builder(this)
                .setUpdateConfigUrl(System.getProperty("upgrade.url", "http://www.app-updates.example/apk/android_updateconfig.txt"))
                .setCheckPackageName(true)
                .setIsShowGetUpDiaglog(false).setIsShowErrorDialog(false)
                .build();
        new UpgradeManager(this).Check(options, null);

        DBUtils_Basic = this.initSqliteDB();

        this.initBasicDataWithBackTask();
    }


    /// <summary>
    /// 初始化SQLite数据库
    /// </summary>
    DbUtils initSqliteDB() {
        String dbDir = "sdcard/" + this.getPackageName() + "/db/";
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
        config.setDbDir(dbDir);
        config.setDbName("basic.db");
        config.setDbVersion(10);
        DbUtils db = DbUtils.create(config);
        db.configAllowTransaction(true);
        db.configDebug(DEBUG);

        return db;
    }


    /// <summary>
    /// 初始化数据
    /// </summary>
    void initBasicDataWithBackTask() {
        // Auto-login runs only when both the user id and the password are non-null and non-empty;
        // otherwise only the three lookup loads below run.
        if (ClientInfo.getUserId() != null && !"".equals(ClientInfo.getUserId()) && ClientInfo.getPWD() != null && !"".equals(ClientInfo.getPWD())) {
            dataOperate.Login(ClientInfo.getUserId(), ClientInfo.getPWD(), new Action3<Integer, String, Port_ReturnJsonBase<Port_UserInfo>>() {
                @Override
                public void doCallBack(Integer i, String s, Port_ReturnJsonBase<Port_UserInfo> port) {
                    // Only code 1 is handled; any other code leaves login state unchanged and
                    // shows no message.
                    switch (i) {
                        case 1:
                            if (port.getIsSuccess() == true) {
                                ClientInfo.setIsLogin(true);
                                // On a reported success, the client is marked logged in and keeps
                                // the login date the server returned.
                                ClientInfo.setLoginDate(port.getData().LoginDate);
                            } else {
                                ToastForCustomer.Show(XHApplication.Instance, "操作失败，请重试", ToastForCustomer.MessageState.Error);
                            }
                            break;
                    }
                }
            });

        }

        // These requests start right after Login is issued, without waiting for its result, and
        // pass no callback.
        dataOperate.GetCity(1, null);
        dataOperate.GetBrand(1, null);
        dataOperate.GetCategory(1, null);
    }

}
