/*
 * Checks the helper library: UpgradeManager's check against the URL in the system property
 * upgrade.url, and the download and install that follow an accepted offer. It also covers the ad
 * pager's timed paging, DialogForCustomer's button codes, and the IntHelper and FileHelper
 * formats. Upgrade tests change update() properties, then call check or
 * SystemJobsTest.offerOfVersion2 and read the resulting alert dialogs or started intents.
 * removeApk calls SystemJobsTest.removeUpdates both before and after each test, because these
 * tests assert on whether APK and TEMP exist.
 */
package com.calnetia.pub;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calnetia.pub.activity.HomeFragmentActivity;
import com.lorronor.upgrade.UpgradeInfo;
import com.lorronor.upgrade.UpgradeManager;
import com.lorronor.upgrade.UpgradeOptions;
import com.lorronor.util.Base.FileHelper;
import com.lorronor.util.Base.IntHelper;
import com.lorronor.view.DialogForCustomer;
import com.lorronor.view.HeadImageViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.calnetia.pub.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The helper library's rules: the upgrade check's branches, number and size formats, dialog codes. */
public class LibraryRulesTest extends AppTest {
    @Before
    @After
    public void removeApk() {
        SystemJobsTest.removeUpdates();
    }

    static void check(boolean showDialogs) {
        check(showDialogs, null);
    }

    /**
     * Package-name checking is always on, and one flag turns both the get-update dialog and the
     * error dialog on or off. The callback may be null. idle() lets the check finish before the
     * caller asserts.
     */
    static void check(boolean showDialogs, com.lorronor.util.Action1<UpgradeInfo> callBack) {
        UpgradeOptions options = new UpgradeOptions.Builder(app()).setUpdateConfigUrl(System.getProperty("upgrade.url"))
                .setCheckPackageName(true).setIsShowGetUpDiaglog(showDialogs).setIsShowErrorDialog(showDialogs).build();
        new UpgradeManager(app()).Check(options, callBack);
        idle();
    }

    @Test
    public void upgradeRefusesAnotherPackageAndSaysWhenNothingIsNew() throws Exception {
        check(true);
        // With the stub's default version, the check reports the app is already current.
        assertEquals("当前已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        update().addProperty("versionCode", 2);
        // A newer version for another package is refused, because setCheckPackageName(true) makes
        // the check compare package names.
        update().addProperty("packageName", "com.other.app");
        check(true);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新出错", shadowOf(error).getTitle().toString());
        assertEquals("错误消息为：更新包不匹配,请检查!", shadowOf(error).getMessage().toString());
    }

    @Test
    public void upgradeHandsTheInfoOnAndReportsABadAnswer() throws Exception {
        final List<UpgradeInfo> infos = new ArrayList<UpgradeInfo>();
        // With dialogs off, the info reaches the callback exactly once.
        check(false, infos::add);
        assertEquals(1, infos.size());
        assertEquals("com.calnetia.pub", infos.get(0).getPackageName());

        // A version code that is not a number makes the check end in the error dialog rather than
        // an offer.
        update().addProperty("versionCode", "二");
        check(true);
        assertEquals("更新出错", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void apkNameKeepsWhatComesBeforeItsExtension() throws Exception {
        update().addProperty("apkName", "shopapk.apk");
        DialogForCustomer offer = SystemJobsTest.offerOfVersion2();
        offer.findViewById(R.id.view_customerdiag_ok).performClick();
        idle();
        // apkName shopapk.apk is saved as shopapk_2.apk: the part before the extension, an
        // underscore, then the offered version 2.
        java.io.File apk = new java.io.File(SystemJobsTest.APK.getParentFile(), "shopapk_2.apk");
        assertEquals("file://" + apk.getPath(), shadowOf(app()).getNextStartedActivity().getDataString());
        apk.delete();
    }

    @Test
    public void autoPagingStopsWhenTheScreenGoes() throws Exception {
        login("test", "123456");
        ActivityController<HomeFragmentActivity> home = Robolectric.buildActivity(HomeFragmentActivity.class).setup();
        idle();
        HeadImageViewPager ads = (HeadImageViewPager) home.get().findViewById(R.id.home_adSliderVP_hivp);
        // Six seconds move the ads once, from 0 to 1; after destroy, twelve more seconds leave the
        // pager at 1, so the timer no longer pages a destroyed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, ads.getCurrentItem());
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(1, ads.getCurrentItem());
    }

    @Test
    public void completeTemporaryFileIsInstalledOnRangeNotSatisfiable() throws Exception {
        SystemJobsTest.TEMP.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(SystemJobsTest.TEMP);
        // A TEMP file already 20480 bytes long exists before the offer is accepted; the test
        // expects it renamed to APK and the install intent started.
        out.write(new byte[20480]);
        out.close();
        DialogForCustomer offer = SystemJobsTest.offerOfVersion2();
        offer.findViewById(R.id.view_customerdiag_ok).performClick();
        idle();
        assertTrue(SystemJobsTest.APK.exists());
        assertFalse(SystemJobsTest.TEMP.exists());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void cancelledForcedUpdateLeavesTheApp() throws Exception {
        update().addProperty("forceUpdate", true);
        DialogForCustomer offer = SystemJobsTest.offerOfVersion2();
        // A forced update hides the no button and ignores back, so the offer stays up.
        assertEquals(android.view.View.GONE, offer.findViewById(R.id.view_customerdiag_no).getVisibility());
        offer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(offer.isShowing());
        // performClick still fires on the hidden button, and declining then starts the home
        // intent, which leaves the app.
        offer.findViewById(R.id.view_customerdiag_no).performClick();
        assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void customerDialogReportsEachButton() {
        DialogForCustomer dialog = new DialogForCustomer(start(), true);
        final List<Integer> codes = new ArrayList<Integer>();
        dialog.setOnClickListener(codes::add);
        dialog.show();
        dialog.setOkTitle("好");
        dialog.setNoTitle("否");
        dialog.setCancelTitle("取消");
        dialog.findViewById(R.id.view_customerdiag_ok).performClick();
        dialog.findViewById(R.id.view_customerdiag_no).performClick();
        dialog.findViewById(R.id.view_customerdiag_cancel).performClick();
        // Ok, no and cancel report 1, 2 and 3, and none of them closes this dialog; titles set
        // after show still apply.
        assertEquals(java.util.Arrays.asList(1, 2, 3), codes);
        assertTrue(dialog.isShowing());
        assertEquals("好", ((TextView) dialog.findViewById(R.id.view_customerdiag_ok)).getText().toString());
    }

    static android.app.Activity start() {
        try {
            // Checked exceptions from AppRun.start are wrapped so start() can be used as an
            // argument expression, as the dialog test does.
            return AppRun.start(new Intent(app(), com.calnetia.pub.activity.LoginActivity.class));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void intHelperTakesDigitsOnly() {
        assertTrue(IntHelper.IsInt("007"));
        // Only plain digits count: a sign, a decimal point or null all fail, while leading zeros
        // pass.
        assertFalse(IntHelper.IsInt("-1"));
        assertFalse(IntHelper.IsInt("1.5"));
        assertFalse(IntHelper.IsInt(null));
        assertEquals(5, IntHelper.AsInt("12a", 5));
        // AsInt falls back to the default both for non-digits and for 99999999999, which is beyond
        // int's maximum of 2147483647.
        assertEquals(5, IntHelper.AsInt("99999999999", 5));
    }

    @Test
    public void fileSizesUseTheirUnit() {
        // Zero prints bare as 0B, while other sizes keep two decimals in base 1024. 1048576 is
        // 1024 squared, giving 1.00MB, and 2684354560 is 2.5 times 1024 cubed, giving 2.50GB.
        assertEquals("0B", FileHelper.FormetFileSize(0));
        assertEquals("1023.00B", FileHelper.FormetFileSize(1023));
        assertEquals("1.00MB", FileHelper.FormetFileSize(1048576));
        assertEquals("2.50GB", FileHelper.FormetFileSize(2684354560L));
        assertTrue(FileHelper.Exists(app().getFilesDir().getPath()));
        assertFalse(FileHelper.Exists(app().getFilesDir().getPath() + "/none"));
    }
}
