/*
 * Drives the shop screens end to end in Robolectric: each test logs in or first seeds the server's
 * cart and address book through the AppRun helpers, then clicks real views. It checks both the
 * text on screen and the server state, read back with cartOf or HomeDataOperate. Screens follow
 * each other through next(), which gives the activity the last click started, so a click that
 * opens a screen must come before its next(). idle() follows each click whose outcome is then read
 * from a toast or from the server, so that the queued work has run first.
 */
package com.calnetia.pub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.calnetia.pub.activity.AddressSelectActivity;
import com.calnetia.pub.activity.CartActivity;
import com.calnetia.pub.activity.GoodDetailActivity;
import com.calnetia.pub.activity.HomeFragmentActivity;
import com.calnetia.pub.activity.OrderConfirmActivity;
import com.calnetia.pub.entity.Port_Good;
import com.calnetia.pub.entity.Port_Order;
import com.lorronor.view.HeadImageViewPager;

import org.junit.Test;

import java.util.List;

import static com.calnetia.pub.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 to 11: good detail, cart, order. */
public class ShopJobsTest extends AppTest {
    /** The detail screen of the first slide, opened from the home's ad slider. */
    static Activity firstSlideDetail() throws Exception {
        // The slide opened here must be good g1 at 25.5, as the detail test below expects.
        Activity home = login("test", "123456");
        HeadImageViewPager ads = (HeadImageViewPager) home.findViewById(R.id.home_adSliderVP_hivp);
        ads.getChildAt(0).performClick();
        return next();
    }

    @Test
    public void detailShowsGoodAndAddsQuantityToCart() throws Exception {
        Activity detail = firstSlideDetail();
        assertTrue(detail instanceof GoodDetailActivity);
        assertEquals("牛肉干", text(detail, R.id.layout_gooddetail_title_btn));
        assertEquals("25.5", text(detail, R.id.layout_gooddetail_price_btn));
        // Two images for the good must give two pager pages and two indicator views in
        // guidLIlnflater, one per page.
        assertEquals(2, ((HeadImageViewPager) detail.findViewById(R.id.guidViewPager)).getAdapter().getCount());
        assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.guidLIlnflater)).getChildCount());
        WebView web = (WebView) detail.findViewById(R.id.layout_gooddetail_webview);
        // Robolectric's WebView shadow records the last URL and its extra headers: the page must
        // be the good's own page, and the requestinfo header must carry AppName JCSP in its JSON.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/good/g1.html"));
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("requestinfo").contains("\"AppName\":\"JCSP\""));

        // Three clicks on the two stepper buttons must leave the count field at 2. The cart then
        // holds SaleCout 2 on a single line for this good, so the whole count is sent at once and
        // not one unit per click.
        detail.findViewById(R.id.layout_gooddetail_2_btn).performClick();
        detail.findViewById(R.id.layout_gooddetail_2_btn).performClick();
        detail.findViewById(R.id.layout_gooddetail_1_btn).performClick();
        assertEquals("2", text(detail, R.id.layout_gooddetail_count_et));
        detail.findViewById(R.id.layout_gooddetail_cat_btn).performClick();
        idle();
        assertEquals("成功添加到购物车!", latestToast());
        // The action bar counter shows 1, the number of distinct goods in the cart, while cartOf
        // shows the quantity 2 on that one line.
        assertEquals("1", text(detail, R.id.actionbar_goodCount_tv));
        assertEquals(2, cartOf("test").get(0).getSaleCout());
    }

    @Test
    public void typedZeroIsRefused() throws Exception {
        Activity detail = firstSlideDetail();
        ((EditText) detail.findViewById(R.id.layout_gooddetail_count_et)).setText("0");
        // Typing 0 straight into the field skips the stepper buttons, so the check must happen on
        // the add click, and the server cart must stay empty.
        detail.findViewById(R.id.layout_gooddetail_cat_btn).performClick();
        idle();
        assertEquals("购买数量必须大于0", latestToast());
        assertTrue(cartOf("test").isEmpty());
    }

    /**
     * getChildAt indexes the views on screen, which match adapter positions only while the list
     * shows its first row at the top, as these short lists do.
     */
    static View row(ListView list, int position) {
        return list.getChildAt(position);
    }

    @Test
    public void cartTicksCountsDeletesAndOrders() throws Exception {
        // Seeds the server cart with g1 and g3 before login, so the cart screen loads two rows and
        // the counter reads 2; both rows start at quantity 1, as the row checks below show.
        addToCart("test", "g1", "g3");
        Activity home = login("test", "123456");
        home.findViewById(R.id.actionbar_cart_ib).performClick();
        Activity cart = next();
        assertTrue(cart instanceof CartActivity);
        ListView list = (ListView) cart.findViewById(R.id.layout_cartList_lv);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2", text(cart, R.id.actionbar_goodCount_tv));

        // With nothing ticked, submit must only warn and open no screen.
        cart.findViewById(R.id.layout_cart_submit_bt).performClick();
        assertEquals("请先选择商品", latestToast());

        // One click on row 0's goodCount2 button raises it from 1 to 2 and must leave row 1, and
        // its adapter item, at 1.
        row(list, 0).findViewById(R.id.layout_cart_item_goodCount2_bt).performClick();
        idle();
        assertEquals("2", ((EditText) row(list, 0).findViewById(R.id.layout_cart_item_goodCount_et)).getText().toString());
        assertEquals("1", ((EditText) row(list, 1).findViewById(R.id.layout_cart_item_goodCount_et)).getText().toString());
        assertEquals(1, ((Port_Good) list.getAdapter().getItem(1)).getSaleCout());

        // Ticking row 0 alone gives 2 × 25.5 = 51.0, and the submit label counts units, 2, not
        // rows. Select all then adds row 1: 54.5 − 51.0 leaves 3.5 for its single g3.
        row(list, 0).findViewById(R.id.layout_cart_item_goodCK_cb).performClick();
        assertEquals("￥51.0", text(cart, R.id.layout_cart_sum_tv));
        assertEquals("下单(2)", text(cart, R.id.layout_cart_submit_bt));
        cart.findViewById(R.id.layout_cart_select_cb).performClick();
        assertEquals("￥54.5", text(cart, R.id.layout_cart_sum_tv));
        assertEquals("取消", ((CheckBox) cart.findViewById(R.id.layout_cart_select_cb)).getText().toString());

        // Deleting row 1, which is ticked, removes it on the server and takes its 3.5 back off the
        // sum, leaving 51.0.
        row(list, 1).findViewById(R.id.layout_cart_item_goodDelete_ll).performClick();
        idle();
        assertEquals("删除成功!", latestToast());
        assertEquals(1, cartOf("test").size());
        assertEquals("￥51.0", text(cart, R.id.layout_cart_sum_tv));

        // The confirm screen gets only the remaining ticked line and repeats its quantity 2 and
        // its sum of 51.0.
        cart.findViewById(R.id.layout_cart_submit_bt).performClick();
        Activity confirm = next();
        assertTrue(confirm instanceof OrderConfirmActivity);
        assertEquals("确认(2)", text(confirm, R.id.layout_orderconfirm_submit_bt));
        assertEquals("￥51.0", text(confirm, R.id.layout_orderconfirm_sum_tv));
    }

    @Test
    public void orderTakesChosenAddressAndLeavesTheCart() throws Exception {
        // a1 is the default address, and the confirm screen must preselect it, so 张三 shows before
        // any choice is made.
        addAddress("test", "a1", "张三", true);
        addAddress("test", "a2", "李四", false);
        addToCart("test", "g6");
        Activity home = login("test", "123456");
        home.findViewById(R.id.actionbar_cart_ib).performClick();
        Activity cart = next();
        cart.findViewById(R.id.layout_cart_select_cb).performClick();
        cart.findViewById(R.id.layout_cart_submit_bt).performClick();
        Activity confirm = next();
        assertEquals("张三", text(confirm, R.id.layout_orderconfirm_AcceptName_tv));

        confirm.findViewById(R.id.layout_orderconfirm_address_ll).performClick();
        // The address row starts AddressSelectActivity for a result. Robolectric does not run it,
        // so the test starts that intent itself, clicks a row and passes the selector's result
        // code and intent back to confirm with receiveResult.
        Intent choose = shadowOf(confirm).getNextStartedActivityForResult().intent;
        Activity select = start(choose);
        assertTrue(select instanceof AddressSelectActivity);
        ListView addresses = (ListView) select.findViewById(R.id.layout_addressselect_list_lv);
        assertEquals(2, addresses.getAdapter().getCount());
        // Position 1 must be 李四's address, the non-default one, so the list shows the default
        // address first.
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        shadowOf(confirm).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("李四", text(confirm, R.id.layout_orderconfirm_AcceptName_tv));

        // A successful order returns to home and empties the server cart. The stored order keeps
        // the chosen address's name and the g6 total as the string 199.0.
        confirm.findViewById(R.id.layout_orderconfirm_submit_bt).performClick();
        idle();
        assertEquals("下单成功", latestToast());
        assertTrue(next() instanceof HomeFragmentActivity);
        assertTrue(cartOf("test").isEmpty());
        Calls<List<Port_Order>> orders = new Calls<List<Port_Order>>();
        new com.calnetia.pub.data.HomeDataOperate().GetOrder(1, "test", orders);
        Port_Order order = orders.last().get(0);
        assertEquals("李四", order.getAcceptName());
        assertEquals("199.0", order.getPrice());
    }

    @Test
    public void orderWithoutAddressWarns() throws Exception {
        // buyer has no address, so the confirm screen is opened directly, with the cart's goods as
        // the goods extra. They are copied into an ArrayList so the extra is Serializable.
        addToCart("buyer", "g2");
        login("buyer", "abc");
        Intent intent = new Intent(app(), OrderConfirmActivity.class);
        java.util.ArrayList<Port_Good> goods = new java.util.ArrayList<Port_Good>(cartOf("buyer"));
        intent.putExtra("goods", goods);
        Activity confirm = start(intent);
        assertEquals("无收货地址，请先到【地址管理】中添加至少一条收货地址", latestToast());
        // Submitting without an address must not place an order: the cart keeps its one line.
        confirm.findViewById(R.id.layout_orderconfirm_submit_bt).performClick();
        idle();
        assertEquals(1, cartOf("buyer").size());
    }
}
