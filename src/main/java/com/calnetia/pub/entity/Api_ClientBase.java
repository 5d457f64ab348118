/*
 * Holds the device and user record that every API request reports, keeping login details in the
 * private "jcspConfig" preferences so they survive restarts. Setters commit to preferences before
 * updating the field. Getters load from preferences or from the device only while the field is
 * still null. Transient fields stay out of the JSON the request builder sends. The rest are sent
 * as currently held, so a lazily loaded value is included only after its getter has filled it.
 */
package com.calnetia.pub.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorronor.util.SIMCardHelper;

public class Api_ClientBase {

    transient SharedPreferences sper;
    transient Context context = null;

    /**
     * Needs a Context that can open preferences; because this constructor is package-private,
     * callers elsewhere go through Init.
     */
    Api_ClientBase(Context appContext) {
        context = appContext;
        sper = context.getSharedPreferences("jcspConfig", Context.MODE_PRIVATE);
    }

    /**
     * Sets the login flag to false and the app name; every other field stays empty until its
     * getter or setter runs.
     */
    public static Api_ClientBase Init(Context theContext, String appName, Boolean isReg) {
        Api_ClientBase info = new Api_ClientBase(theContext);
        info.IsLogin = false;
        info.AppName = appName;


        return info;
    }

    /**
     * Transient, so the login state is never sent and starts false for each new instance.
     */
    private transient boolean IsLogin = false;

    public boolean getIsLogin() {
        return this.IsLogin;

    }

    public void setIsLogin(boolean value) {
        this.IsLogin = value;
    }


    private String UserId;

    /**
     * When nothing is cached, falls back to the stored "UserId" value, which defaults to empty.
     */
    public String getUserId() {
        if (UserId == null || UserId == "") {
            UserId = sper.getString("UserId", "");
        }
        return (this.UserId);

    }

    /**
     * commit writes synchronously, so the value is saved before the field changes.
     */
    public void setUserId(String value) {
        SharedPreferences.Editor edt = sper.edit();
        edt.putString("UserId", value);
        edt.commit();
        this.UserId = value;
    }
    String UserName;

    public String getUserName() {
        if (UserName == null || UserName == "") {
            UserName = sper.getString("UserName", "");
        }
        return (this.UserName);

    }

    public void setUserName(String value) {
        SharedPreferences.Editor edt = sper.edit();
        edt.putString("UserName", value);
        edt.commit();
        this.UserName = value;
    }
    /**
     * Transient, so the password is kept in preferences but never serialized into the request
     * record.
     */
    transient private String PWD;

    public String getPWD() {
        if (PWD == null || PWD == "") {
            PWD = sper.getString("PWD", "");
        }
        return (this.PWD);

    }

    public void setPWD(String value) {
        SharedPreferences.Editor edt = sper.edit();
        edt.putString("PWD", value);
        edt.commit();
        this.PWD = value;
    }


    private String expandObj;

    public String getExpandObj() {
        return (this.expandObj);

    }

    public void setExpandObj(String value) {
        this.expandObj = value;
    }


    String LoginDate;

    public String getLoginDate() {
        return LoginDate;
    }

    public void setLoginDate(String value) {
        LoginDate = value;
    }

    private String OS;

    /**
     * Reports "Android" once read; there is no setter.
     */
    public String getOS() {
        if (OS == null || OS == "") {
            OS = "Android";
        }
        return (this.OS);

    }

    private String OSVer;

    public String getOSVer() {
        return (this.OSVer);

    }

    public void setOSVer(String value) {
        this.OSVer = value;
    }


    private String IMEI;

    /**
     * Filled from SIMCardHelper on first use, with the stored Context.
     */
    public String getIMEI() {
        if (IMEI == null || IMEI == "") {
            IMEI = SIMCardHelper.getIMEI(context);
        }
        return (this.IMEI);

    }


    private String IMSI;

    public String getIMSI() {
        if (IMSI == null || IMSI == "") {
            IMSI = SIMCardHelper.getIMSI(context);
        }
        return (this.IMSI);

    }

    private String AppVersion;

    /**
     * Uses the package versionCode as text, such as "12"; if the package cannot be found, it
     * prints the error and stores "0".
     */
    public String getAppVersion() {
        String pv = "";
        if (AppVersion == null || AppVersion == "") {
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                pv = String.valueOf(pinfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {

                e.printStackTrace();
                pv = "0";
            }

            AppVersion = pv;
        }
        return (this.AppVersion);

    }


    private String AppName;

    public String getAppName() {

        return (this.AppName);

    }

    private Boolean IsFirsUse = null;

    /**
     * Compares the current versionCode with the stored LastUseVersion, which defaults to 0. For
     * example, with 3 stored and version 5, it returns true and stores 5; a later instance then
     * sees that 5 is not greater than 5 and returns false. The answer is cached per instance, so
     * repeated calls on the same instance keep returning true. Integer.valueOf only ever receives
     * versionCode digits or "0".
     */
    public Boolean getIsFirsUse() {
        if (IsFirsUse == null) {
            int intLastUseVersion = sper.getInt("LastUseVersion", 0);
            int intVer = Integer.valueOf(this.getAppVersion());
            if (intVer > intLastUseVersion) {
                IsFirsUse = true;
                SharedPreferences.Editor editor = sper.edit();
                editor.putInt("LastUseVersion", Integer.valueOf(this.getAppVersion()));
                editor.commit();


            } else {
                IsFirsUse = false;
            }
        }
        return IsFirsUse;

    }



}
