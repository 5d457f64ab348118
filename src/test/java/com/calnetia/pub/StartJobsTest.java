/*
 * Covers the start of the app in Robolectric: the init screen, the guide, login, leaving with the
 * back key and the links from the login screen. Screens that the code starts for a result are not
 * run. The tests hand the result back with receiveResult, then call idle several times so that
 * delayed work can run before the next started activity is read. Login state lives in
 * XHApplication.Instance.ClientInfo, which the tests set or read directly.
 */
package com.calnetia.pub;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.calnetia.pub.activity.GuideActivity;
import com.calnetia.pub.activity.HomeFragmentActivity;
import com.calnetia.pub.activity.InitActivity;
import com.calnetia.pub.activity.LoginActivity;
import com.calnetia.pub.activity.RegisterActivity;
import com.calnetia.pub.activity.UpdatePwdActivity;
import com.lorronor.view.HeadImageViewPager;

import org.junit.Test;

import static com.calnetia.pub.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 5: start, guide, log in, register, password. */
public class StartJobsTest extends AppTest {
    @Test
    public void firstStartShowsGuideThenPagerLeadsToLogin() throws Exception {
        Activity init = launch();
        assertTrue(init instanceof InitActivity);
        // On first run, InitActivity must start GuideActivity for a result; answering RESULT_OK
        // has the same effect as the guide finishing with OK.
        Intent guide = shadowOf(init).getNextStartedActivityForResult().intent;
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        shadowOf(init).receiveResult(guide, Activity.RESULT_OK, null);
        // Five idle rounds let delayed posts run; after them the login screen must be the next
        // activity started from the application.
        for (int i = 0; i < 5; i++)
            idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedLoginAtStartLeadsToHome() throws Exception {
        // With a saved id and password, rerunning onCreate logs in at app start. After idle the
        // client must be logged in, and the six city rows must be stored in DBUtils_Basic.
        XHApplication.Instance.ClientInfo.setUserId("test");
        XHApplication.Instance.ClientInfo.setPWD("123456");
        XHApplication.Instance.onCreate();
        idle();
        assertTrue(XHApplication.Instance.ClientInfo.getIsLogin());
        assertEquals(6, XHApplication.Instance.DBUtils_Basic.findAll(com.calnetia.pub.entity.Port_City.class).size());
        Activity init = launch();
        shadowOf(init).receiveResult(shadowOf(init).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        for (int i = 0; i < 5; i++)
            idle();
        assertTrue(next() instanceof HomeFragmentActivity);
        // Init must be finishing once home is open.
        assertTrue(init.isFinishing());
    }

    @Test
    public void guidePagesImagesAndDragPastLastReturnsOk() throws Exception {
        Activity guide = start(new Intent(app(), GuideActivity.class));
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.guidLIlnflater);
        HeadImageViewPager pager = (HeadImageViewPager) guide.findViewById(R.id.guidViewPager);
        assertEquals(3, dots.getChildCount());
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages and drags 100 pixels to the left, from x 200 to
        // 100. A drag past the last page must set RESULT_OK and close the guide.
        pager.setCurrentItem(2);
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void loginSendsLowerCasedIdAndOpensHome() throws Exception {
        // The id is typed in upper case, and the client must keep it lower-cased as test; the user
        // name comes from the login answer.
        Activity home = login("TEST", "123456");
        assertTrue(home instanceof HomeFragmentActivity);
        assertEquals("test", XHApplication.Instance.ClientInfo.getUserId());
        assertEquals("测试用户", XHApplication.Instance.ClientInfo.getUserName());
        assertTrue(XHApplication.Instance.ClientInfo.getIsLogin());
    }

    @Test
    public void refusedPasswordShowsError() throws Exception {
        // login yields null when no home screen opens, and the client must stay logged out.
        assertNull(login("test", "wrong"));
        assertEquals("操作失败，请重试", latestToast());
        assertFalse(XHApplication.Instance.ClientInfo.getIsLogin());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        Activity login = start(new Intent(app(), LoginActivity.class));
        // The first back only warns. The second, right after it, calls System.exit, which the trap
        // turns into Exited, and the catch checks that a home-category intent was started first.
        // fail() is reached only if no exit happened.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        try {
            SystemExitTrap.call(() -> login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            fail("the app did not leave");
        } catch (SystemExitTrap.Exited expected) {
            assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        }
    }

    @Test
    public void registerAndForgottenPasswordOpenFromLogin() throws Exception {
        Activity login = start(new Intent(app(), LoginActivity.class));
        login.findViewById(R.id.layout_region_btn).performClick();
        Activity register = next();
        assertTrue(register instanceof RegisterActivity);
        assertEquals("注册", text(register, R.id.actionbar_title_tv));
        // Each link must start exactly one screen: after the one next() took, nothing more may be
        // queued on the application.
        assertNull(shadowOf(app()).getNextStartedActivity());
        login.findViewById(R.id.layout_login_forgetPwd_btn).performClick();
        Activity forget = next();
        assertTrue(forget instanceof UpdatePwdActivity);
        assertEquals("找回密码", text(forget, R.id.actionbar_title_tv));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
