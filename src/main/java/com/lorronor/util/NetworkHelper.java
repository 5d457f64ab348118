/*
 * Reads network state from the system ConnectivityManager. IsNetworkAvailable scans every reported
 * network for a connected one, while GetAPNType classifies only the active network as Wifi, CMNET,
 * CMWAP or NoneNet. SetNetwork builds on GetAPNType: when nothing is connected it shows a dialog
 * whose button opens the system wireless settings. Each method needs a Context that can reach
 * system services, and SetNetwork's must also be able to host a dialog.
 */
package com.lorronor.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkHelper {
    /**
     * 检查网络状态
     *
     * @param context
     * @return
     */
    public static boolean IsNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any connected network makes it available; an empty array means unavailable.
        NetworkInfo[] netInfos = conMgr.getAllNetworkInfo();
        boolean bIsAvilable = false;
        for (NetworkInfo netInfo0 : netInfos) {
            NetworkInfo.State network = netInfo0.getState();
            if (network == NetworkInfo.State.CONNECTED) {
                bIsAvilable = true;
            }
        }
        return bIsAvilable;
    }

    /**
     * Result of GetAPNType; NoneNet also covers an active network that is neither mobile nor
     * Wi-Fi.
     */
    public static enum NetType {
        /**
         * wifi上网
         */
        Wifi,
        /**
         * 连接CMNET
         */
        CMNET,
        /**
         * 连接CMWAP
         */
        CMWAP,
        /**
         * 未连接网络
         */
        NoneNet
    }

    public static NetType GetAPNType(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo == null) {
            return NetType.NoneNet;
        }
        int nType = networkInfo.getType();

        // Mobile networks split on extra info: "cmnet" in any letter case gives CMNET, and any
        // other value, including null, gives CMWAP.
        if (nType == ConnectivityManager.TYPE_MOBILE) {

            if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                return NetType.CMNET;
            } else {
                return NetType.CMWAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            return NetType.Wifi;
        }
        // Active networks of other types, such as Ethernet, fall through to NoneNet.
        return NetType.NoneNet;

    }

    /**
     * 打开系统的设置网络界面设置网络
     */
    public static void SetNetwork(final Context context) {
        NetType netType = GetAPNType(context);
        // Only the unconnected case shows the dialog; any connected type returns without UI.
        if (netType.equals(NetType.NoneNet)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle("网络设置提示");
            alert.setMessage("第一次使用本客户端时需要联网获取数据");
            // The settings action sits on the negative button, the dialog's only button, so
            // closing the dialog any other way does nothing further.
            alert.setNegativeButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int btn) {
                    Intent intent;

                    // Above API 10 the public wireless settings action is used; older releases get
                    // an explicit component for the settings app's WirelessSettings screen.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(
                                android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    context.startActivity(intent);
                }
            });
            alert.show();
        }
    }

}
