/*
 * Checks the upgrade path, the crash handler and small helpers of the app. The upgrade test raises
 * the served versionCode and reruns the application's onCreate so the version check runs. It then
 * follows the offer dialog to the download and to the install intent. The download writes under
 * /sdcard, so removeApk clears that before and after every test and each test starts without an
 * APK.
 */
package com.calnetia.pub;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorronor.util.Base.BoolHelper;
import com.lorronor.util.Base.CrashHandler;
import com.lorronor.util.Base.FileHelper;
import com.lorronor.util.AssetsHelper;
import com.lorronor.util.Base.IntHelper;
import com.lorronor.util.DeviceHelper;
import com.lorronor.util.NetworkHelper;
import com.lorronor.view.DialogForCustomer;
import com.lorronor.view.DialogForDownFile;
import com.lorronor.view.ProgressDialogForLoading;
import com.lorronor.view.ToastForCustomer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.calnetia.pub.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17 to 19: upgrade, crash handler, helpers. */
public class SystemJobsTest extends AppTest {
    /** Where UpgradeManager keeps version 2 of the APK. */
    static final File APK = new File("/sdcard/com.calnetia.pub/update/pub_2.apk");
    static final File TEMP = new File(APK.getPath() + ".temp");

    @Before
    @After
    public void removeApk() {
        removeUpdates();
    }

    /** Removes what the upgrade wrote under /sdcard, where the code puts it. */
    static void removeUpdates() {
        APK.delete();
        TEMP.delete();
        // Walks up from the update folder. File.delete removes only empty directories, so the loop
        // stops at the first one that still holds something, or at the root, where getParentFile
        // gives null. All the work is in the loop condition.
        for (File dir = APK.getParentFile(); dir != null && dir.delete(); dir = dir.getParentFile()) {
        }
    }

    static DialogForCustomer offerOfVersion2() throws Exception {
        // Sets versionCode 2 in the update config from update(); the rerun onCreate must then show
        // the offer dialog, returned as the latest dialog.
        update().addProperty("versionCode", 2);
        XHApplication.Instance.onCreate();
        idle();
        return (DialogForCustomer) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionPromptsDownloadsAndAsksToInstall() throws Exception {
        DialogForCustomer offer = offerOfVersion2();
        assertTrue(offer.isShowing());
        assertEquals("商城【更新提示】", ((TextView) offer.findViewById(R.id.view_customerdiag_Title)).getText().toString());
        assertEquals("马上更新", ((TextView) offer.findViewById(R.id.view_customerdiag_ok)).getText().toString());
        offer.findViewById(R.id.view_customerdiag_ok).performClick();
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DialogForDownFile);
        assertEquals("100%", ((TextView) progress.findViewById(R.id.dfTvPercent)).getText().toString());
        assertFalse(progress.isShowing());
        assertEquals(20480, APK.length());
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + APK.getPath(), install.getDataString());
    }

    @Test
    public void crashIsRecordedAndHandedOn() throws Exception {
        // The app sets CrashHandler as the default handler at start. The test then installs a
        // collecting handler and calls Init again, so that collector is the one the crash is
        // handed on to; exactly one call, with the same exception, must arrive.
        assertSame(CrashHandler.GetInstance(), Thread.getDefaultUncaughtExceptionHandler());
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        CrashHandler.GetInstance().Init(app());
        RuntimeException crash = new IllegalStateException("坏了");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        // crash.log in the app's files folder must name the exception and begin with a yyyy-MM-dd
        // HH:mm:ss stamp and a space. (?s) lets the dot match the newlines of the stack trace that
        // follows.
        String log = new String(Files.readAllBytes(new File(app().getFilesDir(), "crash.log").toPath()), "UTF-8");
        assertTrue(log.contains("java.lang.IllegalStateException: 坏了"));
        assertTrue(log.matches("(?s)\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2} .*"));
    }

    @Test
    public void helpersServeTheirCallers() throws Exception {
        // Robolectric's default network is a connected mobile network, which must map to CMWAP.
        // After mobile is set disconnected and Wi-Fi connected, the network must still count as
        // available.
        assertTrue(NetworkHelper.IsNetworkAvailable(app()));
        assertEquals(NetworkHelper.NetType.CMWAP, NetworkHelper.GetAPNType(app()));
        android.net.ConnectivityManager networks = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(networks).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(networks).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkHelper.IsNetworkAvailable(app()));
        // Counts the asset images: three guide images and two init images.
        assertEquals(3, AssetsHelper.GetDrawable(app(), "guides").size());
        assertEquals(2, AssetsHelper.GetDrawable(app(), "initimages").size());
        android.util.DisplayMetrics dm = app().getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels * dm.density, DeviceHelper.getMode_w(app()), 0.01);
        // 1536 / 1024 = 1.5, shown with two decimals and KB.
        assertEquals("1.50KB", FileHelper.FormetFileSize(1536));
        assertEquals(12, IntHelper.AsInt("12", 0));
        assertEquals(1, BoolHelper.TryToInt(true));

        // The Success state must put the view_toast_success drawable on the toast's image view.
        ToastForCustomer.Show(app(), "已保存", ToastForCustomer.MessageState.Success);
        assertEquals("已保存", latestToast());
        ImageView icon = (ImageView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.view_toast_image);
        assertEquals(R.drawable.view_toast_success, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // A 1000 ms duration must give a LENGTH_LONG toast that is cancelled once idle() has run
        // the queued work.
        ToastForCustomer.Show(app(), "已取消", ToastForCustomer.MessageState.Information, 1000);
        android.widget.Toast timed = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertEquals(android.widget.Toast.LENGTH_LONG, timed.getDuration());
        idle();
        assertTrue(shadowOf(timed).isCancelled());

        android.app.Activity screen = start(new Intent(app(), com.calnetia.pub.activity.LoginActivity.class));
        DialogForDownFile download = new DialogForDownFile(screen, true);
        download.show();
        // 512 of 2048 gives 25%, and the current size in bytes with two decimals. A total of 0
        // must give 0%, not a division failure.
        download.setTotalSize(2048);
        download.setCurrentSize(512);
        assertEquals("25%", ((TextView) download.findViewById(R.id.dfTvPercent)).getText().toString());
        assertEquals("512.00B", ((TextView) download.findViewById(R.id.dfTvCurrentSize)).getText().toString());
        download.setTotalSize(0);
        download.setCurrentSize(512);
        assertEquals("0%", ((TextView) download.findViewById(R.id.dfTvPercent)).getText().toString());

        ProgressDialogForLoading loading = new ProgressDialogForLoading(screen, "加载中");
        loading.show();
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.view_progressdialogforloading_message_tv)).getText().toString());
        loading.setContent("请稍候");
        assertEquals("请稍候", ((TextView) loading.findViewById(R.id.view_progressdialogforloading_message_tv)).getText().toString());
        // An empty first message must not stop setContent from showing text later.
        ProgressDialogForLoading plain = new ProgressDialogForLoading(screen, "");
        plain.show();
        plain.setContent("请稍候");
        assertEquals("请稍候", ((TextView) plain.findViewById(R.id.view_progressdialogforloading_message_tv)).getText().toString());
    }
}
