/*
 * Test helpers that run the app under Robolectric as a device would. Each screen is built from the
 * intent the app sent and driven to resumed. idle then pumps the main looper in 50 ms steps while
 * the xUtils HTTP pool still has work, so replies from the stub server reach their callbacks. Data
 * helpers call HomeDataOperate directly and collect results through Calls, and view helpers read
 * texts and toasts back out.
 */
package com.calnetia.pub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as Android would: the launcher activity from the manifest, then each screen the
 * app starts, built with the intent the app sent. Shared by the tests and the start command.
 */
public class AppRun {
    /** An address of the shop's API where no server answers. */
    public static final String NO_SERVER = "http://127.0.0.1:1/shop/api/Api.aspx?";

    /** The stub server, in the state of a fresh start. */
    public static ShopServer server() {
        try {
            // Starts the stub server once and resets its state on every call, so each caller gets
            // the fresh-start data.
            ShopServer server = ShopServer.ensureStarted();
            server.reset();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The update config the stub server hands out now. */
    public static com.google.gson.JsonObject update() throws Exception {
        // Reads the live data without a reset, so changes made earlier in a test are visible.
        return ShopServer.ensureStarted().data.getAsJsonObject("update");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        // Asks the package manager for this package's main launcher activities, as the device
        // launcher would; the first match is started, and finding none throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app(), found.get(0).activityInfo.name);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The class is loaded by component name, so the intent must be explicit; one with a null
        // component throws here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible; the idle after it lets
        // requests made during startup finish.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Builds the next screen the app started, or returns null when it started none. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Only the next queued intent is consumed; one without a component yields null instead of
        // throwing.
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** Runs the main thread until the replies of the stub server have come back. */
    public static void idle() {
        // Runs at least 40 rounds, about two seconds of looper time, and keeps going while
        // requests are active, up to 400 rounds. Each round advances the clock 50 ms and sleeps 10
        // ms of real time so the pool threads can deliver.
        for (int i = 0; i < 40 || (requestsRunning() && i < 400); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the loop early and skips the final idle.
                return;
            }
        }
        // The final idle runs whatever the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean requestsRunning() {
        try {
            // Reads the private static EXECUTOR of xUtils by reflection; if that field is missing,
            // the helper throws instead of returning a guess.
            java.lang.reflect.Field field = com.lidroid.xutils.HttpUtils.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor executor = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
            // Both running tasks and queued tasks count as requests in flight.
            return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    public static Activity login(String userId, String password) throws Exception {
        // Logs in through the real login screen; the result is whatever activity the app started
        // after the reply, or null if it started none.
        Activity login = start(new Intent(app(), com.calnetia.pub.activity.LoginActivity.class));
        ((EditText) login.findViewById(R.id.layout_login_userName_et)).setText(userId);
        ((EditText) login.findViewById(R.id.layout_login_userPwd_et)).setText(password);
        login.findViewById(R.id.layout_login_login_btn).performClick();
        idle();
        return next();
    }

    /** A pull on the view: down, a move past the touch slop, a long move, then up. */
    public static void pull(View view, int dy) {
        // Touches start 20 px inside the edge in the pull direction: near the top for a pull down,
        // near the bottom for a pull up.
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 20 : view.getHeight() - 20;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Steps of 20 and 40 px first pass the 5 px threshold in PullToRefreshView, then the last
        // move goes out to dy.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x, y + Integer.signum(dy) * 20, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 15, android.view.MotionEvent.ACTION_MOVE, x, y + Integer.signum(dy) * 40, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** Records the callbacks of the app's data layer: code, message and data of each. */
    public static class Calls<T> implements com.lorronor.util.Action3<Integer, String, T> {
        /**
         * The three lists stay in step: index i of each list belongs to the i-th callback.
         */
        public final java.util.List<Integer> codes = new java.util.ArrayList<Integer>();
        public final java.util.List<String> messages = new java.util.ArrayList<String>();
        public final java.util.List<T> datas = new java.util.ArrayList<T>();

        @Override
        public void doCallBack(Integer code, String message, T data) {
            codes.add(code);
            messages.add(message);
            datas.add(data);
        }

        public T last() {
            // Idles first so that pending replies land; if no callback ever came, datas is empty
            // and get(-1) throws.
            idle();
            return datas.get(datas.size() - 1);
        }
    }

    public static java.util.List<com.calnetia.pub.entity.Port_Good> cartOf(String userId) {
        Calls<java.util.List<com.calnetia.pub.entity.Port_Good>> calls = new Calls<java.util.List<com.calnetia.pub.entity.Port_Good>>();
        new com.calnetia.pub.data.HomeDataOperate().GetGood_Cart(userId, calls);
        return calls.last();
    }

    /** Puts goods into the user's cart through the app's data layer. */
    public static void addToCart(String userId, String... goodIds) {
        java.util.List<com.calnetia.pub.entity.Port_Good> goods = new java.util.ArrayList<com.calnetia.pub.entity.Port_Good>();
        for (String id : goodIds) {
            com.calnetia.pub.entity.Port_Good good = new com.calnetia.pub.entity.Port_Good();
            good.setId(id);
            // setSaleCout gets 1 for every good.
            good.setSaleCout(1);
            goods.add(good);
        }
        // With a null callback the result is not checked; the idle after it waits for the save to
        // finish.
        new com.calnetia.pub.data.HomeDataOperate().SaveGood_Cart(goods, userId, null);
        idle();
    }

    /** Saves an address for the user through the app's data layer. */
    public static com.calnetia.pub.entity.Port_Address addAddress(String userId, String id, String name, boolean isDefault) {
        com.calnetia.pub.entity.Port_Address address = new com.calnetia.pub.entity.Port_Address();
        address.setId(id);
        address.setAcceptName(name);
        address.setContactMobile("13800000000");
        address.setContactPhone("020-12345678");
        address.setSheng("广东省");
        address.setShi("广州市");
        address.setXian("天河区");
        address.setLu("");
        address.setAddress("体育西路1号");
        address.setIsDefault(isDefault);
        // With a null callback the result is not checked; the idle after it waits for the save to
        // finish.
        new com.calnetia.pub.data.HomeDataOperate().SaveEAddress(java.util.Collections.singletonList(address), userId, null);
        idle();
        return address;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String latestToast() {
        // Returns null when no toast has been shown.
        if (ShadowToast.getLatestToast() == null)
            return null;
        View view = ShadowToast.getLatestToast().getView();
        // A toast with a custom view is read from its view_toast_message text; a plain toast gives
        // its text directly.
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.view_toast_message)).getText().toString();
    }

    /** The screen's name and the texts a person sees on it. */
    public static String describe(Activity activity) {
        // Starts with the activity's simple class name, followed by each visible text, with spaces
        // between them.
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(":");
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Skips views that are not shown or are fully off screen, together with all their
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect()))
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText shows its hint in brackets, as a person would see it.
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null)
                text = "[" + ((EditText) view).getHint() + "]";
            // Newlines become spaces so the description stays on one line.
            if (text.length() > 0)
                out.append(" ").append(text.toString().replace('\n', ' '));
        }
        // Walks the children depth first, in child order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
