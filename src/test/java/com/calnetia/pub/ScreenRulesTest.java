/*
 * Checks rules inside the shop screens after logging in as test. It covers the address form's
 * field-by-field refusals, the detail screen's lower quantity bound, and cart selection and sums.
 * It also checks adapters that reuse a recycled row for another item, and the loading dialog after
 * requests that get no answer. Helpers such as addToCart, addAddress, login, start and next come
 * from AppRun. assertSecondRowShows and the two reflection helpers here read adapters and
 * BaseActivity's private fields. One test points the shop.url system property at NO_SERVER and
 * restores it in a finally block.
 */
package com.calnetia.pub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnetia.pub.activity.AddressEditActivity;
import com.calnetia.pub.activity.AddressMangerActivity;
import com.calnetia.pub.activity.AddressSelectActivity;
import com.calnetia.pub.activity.BaseActivity;
import com.calnetia.pub.activity.CartActivity;
import com.calnetia.pub.activity.GoodListActivity;
import com.calnetia.pub.activity.LoginActivity;
import com.calnetia.pub.activity.MyOrderActivity;
import com.calnetia.pub.activity.MyOrderDetailActivity;
import com.calnetia.pub.activity.UpdatePwdActivity;
import com.calnetia.pub.adapter.BrandAdapter;
import com.calnetia.pub.adapter.CategoryAdapter;
import com.calnetia.pub.adapter.CategoryGoodAdapter;
import com.calnetia.pub.adapter.GoodAdapter;
import com.calnetia.pub.adapter.HomeBrandItemAdapter;
import com.calnetia.pub.data.HomeDataOperate;
import com.calnetia.pub.entity.Port_Address;
import com.calnetia.pub.entity.Port_Brand;
import com.calnetia.pub.entity.Port_Category;
import com.calnetia.pub.entity.Port_Good;
import com.calnetia.pub.entity.Port_Order;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static com.calnetia.pub.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules inside the screens: the address form's checks, quantity bounds, cart selection and sums,
 * recycled rows, and failed requests.
 */
public class ScreenRulesTest extends AppTest {
    @Test
    public void addressFormChecksEachFieldInOrder() throws Exception {
        login("test", "123456");
        Activity form = start(new Intent(app(), AddressEditActivity.class));
        // Fields and refusals pair by index; each save click must name the first empty field, and
        // the loop then fills that field so the next click moves on.
        int[] fields = {R.id.layout_addressedit_acceptName_et, R.id.layout_addressedit_mobile_et, R.id.layout_addressedit_phone_et};
        String[] refusals = {"收货人不能为空", "手机号不能为空", "座机电话不能为空"};
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.layout_adressedit_save_bt).performClick();
            assertEquals(refusals[i], latestToast());
            ((EditText) form.findViewById(fields[i])).setText("x" + i);
        }
        form.findViewById(R.id.layout_adressedit_save_bt).performClick();
        // With the three text fields filled, the region is the next field refused.
        assertEquals("地区不能为空", latestToast());
        form.findViewById(R.id.layout_addressedit_ssx_ll).performClick();
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.view_region_listView)).performItemClick(null, 0, 0);
        ((ListView) popup.getContentView().findViewById(R.id.view_region_listView2)).performItemClick(null, 0, 0);
        ((ListView) popup.getContentView().findViewById(R.id.view_region_listView3)).performItemClick(null, 0, 0);
        form.findViewById(R.id.layout_adressedit_save_bt).performClick();
        assertEquals("详细收货地址不能为空", latestToast());
        // Every refusal keeps the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void quantityNeverGoesBelowOne() throws Exception {
        Activity detail = ShopJobsTest.firstSlideDetail();
        // Starting at one, the minus button refuses with a toast and the count stays at 1.
        detail.findViewById(R.id.layout_gooddetail_1_btn).performClick();
        assertEquals("购买数量不能再少了哦...", latestToast());
        assertEquals("1", text(detail, R.id.layout_gooddetail_count_et));
    }

    @Test
    public void untickingOneGoodClearsSelectAllAndItsSum() throws Exception {
        addToCart("test", "g2", "g3");
        login("test", "123456");
        Activity cart = start(new Intent(app(), CartActivity.class));
        CheckBox all = (CheckBox) cart.findViewById(R.id.layout_cart_select_cb);
        all.performClick();
        // Select-all over g2 and g3 gives ￥9.5.
        assertEquals("￥9.5", text(cart, R.id.layout_cart_sum_tv));
        // The rows are read with getChildAt after idle(), so they must be laid out by then.
        idle();
        ListView list = (ListView) cart.findViewById(R.id.layout_cartList_lv);
        list.getChildAt(1).findViewById(R.id.layout_cart_item_goodCK_ll).performClick();
        assertFalse(all.isChecked());
        assertEquals("全选", all.getText().toString());
        // Unticking the second row clears select-all, resets its label and takes that good out of
        // the sum: 9.5 minus 6.0 leaves 3.5 for it.
        assertEquals("￥6.0", text(cart, R.id.layout_cart_sum_tv));
        all.performClick();
        // Two clicks tick and then untick select-all, and with nothing selected the sum is ￥0.0.
        all.performClick();
        assertEquals("￥0.0", text(cart, R.id.layout_cart_sum_tv));
    }

    @Test
    public void sumsAddPricesExactly() throws Exception {
        addToCart("test", "g7");
        login("test", "123456");
        Activity cart = start(new Intent(app(), CartActivity.class));
        ListView list = (ListView) cart.findViewById(R.id.layout_cartList_lv);
        list.getChildAt(0).findViewById(R.id.layout_cart_item_goodCount2_bt).performClick();
        list.getChildAt(0).findViewById(R.id.layout_cart_item_goodCount2_bt).performClick();
        cart.findViewById(R.id.layout_cart_select_cb).performClick();
        // After two plus clicks the sum must read exactly ￥179.7, with no floating-point tail,
        // both in the cart and on the order confirmation screen.
        assertEquals("￥179.7", text(cart, R.id.layout_cart_sum_tv));
        cart.findViewById(R.id.layout_cart_submit_bt).performClick();
        assertEquals("￥179.7", text(next(), R.id.layout_orderconfirm_sum_tv));
    }

    @Test
    public void recycledRowsShowAndActForTheirOwnItem() throws Exception {
        addToCart("test", "g1", "g3");
        login("test", "123456");
        Activity cart = start(new Intent(app(), CartActivity.class));
        BaseAdapter rows = (BaseAdapter) ((ListView) cart.findViewById(R.id.layout_cartList_lv)).getAdapter();
        // Row 0's view is handed back as the convert view for row 1. The row must show item 1's
        // title, and its plus button must change item 1's count while item 0 stays at 1.
        View row = rows.getView(1, rows.getView(0, null, null), null);
        assertEquals("绿茶", ((TextView) row.findViewById(R.id.layout_cart_item_goodTitle_tv)).getText().toString());
        row.findViewById(R.id.layout_cart_item_goodCount2_bt).performClick();
        assertEquals(1, ((Port_Good) rows.getItem(0)).getSaleCout());
        assertEquals(2, ((Port_Good) rows.getItem(1)).getSaleCout());

        Port_Good g1 = new Port_Good(), g3 = new Port_Good();
        g1.setTitle("牛肉干");
        g3.setTitle("绿茶");
        assertSecondRowShows(new GoodAdapter(app(), Arrays.asList(g1, g3), null), R.id.layout_goodlist_goodTitle_tv, "绿茶");
        Port_Brand b1 = new Port_Brand(), b2 = new Port_Brand();
        b1.setTitle("红星");
        b2.setTitle("蓝天");
        assertSecondRowShows(new BrandAdapter(app(), new ArrayList<Port_Brand>(Arrays.asList(b1, b2))), R.id.layout_goodList_brandgrid_item_tv, "蓝天");
        assertSecondRowShows(new HomeBrandItemAdapter(app(), Arrays.asList(b1, b2)), R.id.layout_home_brandgrid_item_tv, "蓝天");
        Port_Category c1 = new Port_Category(), c2 = new Port_Category();
        c1.setTitle("食品");
        c1.setTag1(Arrays.asList(g1, g3, g1));
        c2.setTitle("家居");
        c2.setTag1(Arrays.asList(g3));
        // The same reuse is checked on each list adapter, using plain in-memory items.
        assertSecondRowShows(new CategoryAdapter(app(), new ArrayList<Port_Category>(Arrays.asList(c1, c2)), null), R.id.name, "家居");
        View category = assertSecondRowShows(new CategoryGoodAdapter(app(), Arrays.asList(c1, c2), null, null), R.id.layout_home_categoryTitle_tv, "家居");
        // A reused category row must drop the first category's three goods and hold only the
        // second category's one.
        assertEquals(1, ((ViewGroup) category.findViewById(R.id.layout_home_category_ll)).getChildCount());
    }

    static View assertSecondRowShows(BaseAdapter adapter, int titleId, String title) {
        // Builds row 0 first and passes it as the convert view for row 1, with a null parent.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(title, ((TextView) row.findViewById(titleId)).getText().toString());
        return row;
    }

    @Test
    public void failedRequestsHideTheLoading() throws Exception {
        login("test", "123456");
        Activity select = start(new Intent(app(), AddressSelectActivity.class));
        // The selection screen must have a loading dialog, and it must not be showing once the
        // screen has started.
        assertLoadingHidden(select);
        Port_Address address = addAddress("test", "a1", "张三", true);
        addToCart("test", "g2");
        Activity cart = start(new Intent(app(), CartActivity.class));
        // Only this cart's data layer is pointed at NO_SERVER, so the delete fails while the other
        // screens still reach the stub.
        unanswered(cart);
        ((ListView) cart.findViewById(R.id.layout_cartList_lv)).getChildAt(0).findViewById(R.id.layout_cart_item_goodDelete_ll).performClick();
        idle();
        assertLoadingHidden(cart);

        String live = System.getProperty("shop.url");
        // Screens started from here are expected to fail their requests while shop.url is
        // NO_SERVER; the finally block restores the live value for later tests.
        System.setProperty("shop.url", NO_SERVER);
        try {
            cart = start(new Intent(app(), CartActivity.class));
            assertLoadingHidden(cart);
            cart.findViewById(R.id.layout_cart_select_cb).performClick();
            cart.findViewById(R.id.layout_cart_submit_bt).performClick();
            // The cart's load failed, so select-all picks nothing and submitting is refused with a
            // toast.
            assertEquals("请先选择商品", latestToast());
            assertLoadingHidden(start(new Intent(app(), MyOrderActivity.class)));
            // The order detail screen gets an empty Port_Order as its extra.
            assertLoadingHidden(start(new Intent(app(), MyOrderDetailActivity.class).putExtra("order", new Port_Order())));
            assertLoadingHidden(start(new Intent(app(), AddressMangerActivity.class)));
            Activity form = start(new Intent(app(), AddressEditActivity.class).putExtra("address", address));
            form.findViewById(R.id.layout_adressedit_save_bt).performClick();
            idle();
            assertLoadingHidden(form);
            Activity goods = start(new Intent(app(), GoodListActivity.class));
            EditText key = (EditText) goods.findViewById(R.id.actionbar_key_tv);
            int toasts = ShadowToast.shownToastCount();
            key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            idle();
            assertLoadingHidden(goods);
            // The Enter key's down and up events together must show exactly one failure toast.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            Activity login = start(new Intent(app(), LoginActivity.class));
            ((EditText) login.findViewById(R.id.layout_login_userName_et)).setText("test");
            ((EditText) login.findViewById(R.id.layout_login_userPwd_et)).setText("123456");
            login.findViewById(R.id.layout_login_login_btn).performClick();
            idle();
            assertLoadingHidden(login);
            // A failed login shows a toast that starts with its fixed prefix, ending in an opening
            // parenthesis.
            assertTrue(latestToast().startsWith("登录失败，请重试("));
        } finally {
            System.setProperty("shop.url", live);
        }
    }

    /** The screen's data layer asks an address where no server answers. */
    static void unanswered(Activity screen) throws Exception {
        // getDeclaredField is called on BaseActivity because the private field is declared there;
        // it does not search superclasses, so the screen's own class would not find it.
        Field field = BaseActivity.class.getDeclaredField("DataOperate");
        field.setAccessible(true);
        ((HomeDataOperate) field.get(screen)).ServerUrl = NO_SERVER;
    }

    static void assertLoadingHidden(Activity screen) throws Exception {
        Field field = BaseActivity.class.getDeclaredField("loading");
        field.setAccessible(true);
        Dialog loading = (Dialog) field.get(screen);
        // A null dialog fails here, and so does one still showing.
        assertNotNull(loading);
        assertFalse(loading.isShowing());
    }

    @Test
    public void changingPasswordFromMenuNeedsLogin() throws Exception {
        // With isForget false, the screen opens in change-password mode under that title.
        Intent change = new Intent(app(), UpdatePwdActivity.class).putExtra("isForget", false);
        Activity screen = start(change);
        assertEquals("修改密码", text(screen, R.id.actionbar_title_tv));
        // This test never logs in, so the screen must ask for a login by starting LoginActivity
        // for a result.
        assertEquals(com.calnetia.pub.activity.LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
