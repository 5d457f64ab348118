/*
 * Robolectric tests that drive the account screens through the AppRun helpers against the stub
 * shop server. Each test seeds data through the app's own data layer, logs in, starts a screen and
 * acts on its views. It then checks the screen, the latest toast and the stored data, read back
 * through HomeDataOperate.
 */
package com.calnetia.pub;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calnetia.pub.activity.AboutActivity;
import com.calnetia.pub.activity.AddressEditActivity;
import com.calnetia.pub.activity.AddressMangerActivity;
import com.calnetia.pub.activity.MyMessageActivity;
import com.calnetia.pub.activity.MyOrderActivity;
import com.calnetia.pub.activity.MyOrderDetailActivity;
import com.calnetia.pub.entity.Port_Address;
import com.calnetia.pub.entity.Port_Good;
import com.calnetia.pub.entity.Port_Order;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static com.calnetia.pub.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 to 16: addresses, the address form, orders, messages, about. */
public class AccountJobsTest extends AppTest {
    /**
     * Reads a user's addresses through the same data layer the screens use; Calls.last idles until
     * the reply arrives, then returns the latest data.
     */
    static List<Port_Address> addressesOf(String userId) {
        Calls<List<Port_Address>> calls = new Calls<List<Port_Address>>();
        new com.calnetia.pub.data.HomeDataOperate().GetEAddress(1, userId, calls);
        return calls.last();
    }

    @Test
    public void addressManagerListsSetsDefaultDeletesEditsAndAdds() throws Exception {
        // Seeds two addresses with the first as default, so the list starts with 张三 on top.
        addAddress("test", "a1", "张三", true);
        addAddress("test", "a2", "李四", false);
        login("test", "123456");
        Activity manager = start(new Intent(app(), AddressMangerActivity.class));
        ListView list = (ListView) manager.findViewById(R.id.layout_addressmanager_list_lv);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三", ((Port_Address) list.getAdapter().getItem(0)).getAcceptName());

        // Making the second row the default moves it to the top both on screen and on the server,
        // which the checks after the toast confirm.
        list.getChildAt(1).findViewById(R.id.layout_addressmanager_item_default_ll).performClick();
        idle();
        assertEquals("地址信息保存成功!", latestToast());
        assertEquals("李四", ((Port_Address) list.getAdapter().getItem(0)).getAcceptName());
        assertEquals("李四", addressesOf("test").get(0).getAcceptName());

        // After the reorder, row 0 holds a2, so editing it must start the form with that address
        // in the extra.
        list.getChildAt(0).findViewById(R.id.layout_addressmanager_item_edit_ll).performClick();
        Intent edit = shadowOf(app()).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("a2", ((Port_Address) edit.getSerializableExtra("address")).getId());

        // Deleting row 1, which is a1 after the reorder, leaves one address in the list and on the
        // server.
        list.getChildAt(1).findViewById(R.id.layout_addressmanager_item_delete_ll).performClick();
        idle();
        assertEquals("地址信息删除成功!", latestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, addressesOf("test").size());

        manager.findViewById(R.id.layout_addressmanager_add_bt).performClick();
        // Adding starts the form without an address extra, unlike editing.
        assertNull(shadowOf(app()).getNextStartedActivity().getSerializableExtra("address"));
    }

    @Test
    public void addressFormPicksAreaAndSaves() throws Exception {
        login("test", "123456");
        Activity form = start(new Intent(app(), AddressEditActivity.class));
        ((EditText) form.findViewById(R.id.layout_addressedit_acceptName_et)).setText("王五");
        ((EditText) form.findViewById(R.id.layout_addressedit_mobile_et)).setText("13900000000");
        ((EditText) form.findViewById(R.id.layout_addressedit_phone_et)).setText("010-1234567");
        ((EditText) form.findViewById(R.id.layout_addressedit_address_et)).setText("中山路8号");

        // Tapping the area row opens the cascading picker in a PopupWindow, and the shadow returns
        // the latest popup shown.
        form.findViewById(R.id.layout_addressedit_ssx_ll).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView provinces = (ListView) popup.getContentView().findViewById(R.id.view_region_listView);
        ListView cities = (ListView) popup.getContentView().findViewById(R.id.view_region_listView2);
        ListView areas = (ListView) popup.getContentView().findViewById(R.id.view_region_listView3);
        // The stub data has two provinces; picking the second one gives two cities, then the test
        // picks the first city and that city's second area.
        assertEquals(2, provinces.getAdapter().getCount());
        provinces.performItemClick(null, 1, 1);
        assertEquals(2, cities.getAdapter().getCount());
        cities.performItemClick(null, 0, 0);
        areas.performItemClick(null, 1, 1);
        // After the area tap, the form joins province, city and area into one text and dismisses
        // the popup.
        assertEquals("广东省广州市天河区", text(form, R.id.layout_addressedit_ssx_et));
        assertFalse(popup.isShowing());

        // Saving must show the toast, finish the form and store the address with the picked area
        // as xian.
        form.findViewById(R.id.layout_adressedit_save_bt).performClick();
        idle();
        assertEquals("地址信息保存成功!", latestToast());
        assertTrue(form.isFinishing());
        Port_Address saved = addressesOf("test").get(0);
        assertEquals("王五", saved.getAcceptName());
        assertEquals("天河区", saved.getXian());
    }

    @Test
    public void ordersListAndDetailShowGoods() throws Exception {
        addAddress("test", "a1", "张三", true);
        addToCart("test", "g1", "g2");
        // An order made from the cart's goods is saved through the data layer before login, so the
        // order list has exactly one entry.
        Port_Order order = new Port_Order();
        order.setGoods(cartOf("test"));
        new com.calnetia.pub.data.HomeDataOperate().SaveOrder(Collections.singletonList(order), "test", "a1", null);
        idle();
        login("test", "123456");
        Activity orders = start(new Intent(app(), MyOrderActivity.class));
        ListView list = (ListView) orders.findViewById(R.id.layout_myorder_list_lv);
        assertEquals(1, list.getAdapter().getCount());
        // The row shows how many goods the order holds: two here.
        assertEquals("共[2]件商品", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.layout_myorder_item_sumcount_tv)).getText().toString());
        // Tapping the row starts the detail screen, and next() builds it from the intent that was
        // sent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = next();
        assertTrue(detail instanceof MyOrderDetailActivity);
        // The total and the second good's title come from the stub server's data for g1 and g2.
        assertEquals("合计:￥31.5", text(detail, R.id.layout_myorderdetail_orderPrice_tv));
        ListView goods = (ListView) detail.findViewById(R.id.layout_myorderdetail_goodList_lv);
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("薯片", ((Port_Good) goods.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void messagesAndAboutOpenWithTheirTitles() throws Exception {
        login("test", "123456");
        Activity messages = start(new Intent(app(), MyMessageActivity.class));
        assertEquals("我的消息", text(messages, R.id.actionbar_title_tv));
        Activity about = start(new Intent(app(), AboutActivity.class));
        assertEquals("关于我们", text(about, R.id.actionbar_title_tv));
        // describe collects the visible texts, so this checks that the about layout shows 商城.
        assertTrue(describe(about).contains("商城"));
        // The action bar's back button must finish the activity.
        about.findViewById(R.id.actionbar_back_ib).performClick();
        assertTrue(about.isFinishing());
    }
}
