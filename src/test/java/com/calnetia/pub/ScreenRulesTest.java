package com.calnetia.pub;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.calnetia.pub.activity.AddressEditActivity;
import com.calnetia.pub.activity.CartActivity;
import com.calnetia.pub.activity.UpdatePwdActivity;

import org.junit.Test;

import static com.calnetia.pub.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules inside the screens: the address form's checks, quantity bounds, cart selection. */
public class ScreenRulesTest extends AppTest {
    @Test
    public void addressFormChecksEachFieldInOrder() throws Exception {
        login("test", "123456");
        Activity form = start(new Intent(app(), AddressEditActivity.class));
        int[] fields = {R.id.layout_addressedit_acceptName_et, R.id.layout_addressedit_mobile_et, R.id.layout_addressedit_phone_et};
        String[] refusals = {"收货人不能为空", "手机号不能为空", "座机电话不能为空"};
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.layout_adressedit_save_bt).performClick();
            assertEquals(refusals[i], latestToast());
            ((EditText) form.findViewById(fields[i])).setText("x" + i);
        }
        form.findViewById(R.id.layout_adressedit_save_bt).performClick();
        assertEquals("地区不能为空", latestToast());
        form.findViewById(R.id.layout_addressedit_ssx_ll).performClick();
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.view_region_listView)).performItemClick(null, 0, 0);
        ((ListView) popup.getContentView().findViewById(R.id.view_region_listView2)).performItemClick(null, 0, 0);
        ((ListView) popup.getContentView().findViewById(R.id.view_region_listView3)).performItemClick(null, 0, 0);
        form.findViewById(R.id.layout_adressedit_save_bt).performClick();
        assertEquals("详细收货地址不能为空", latestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void quantityNeverGoesBelowOne() throws Exception {
        Activity detail = ShopJobsTest.firstSlideDetail();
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
        assertEquals("￥9.5", text(cart, R.id.layout_cart_sum_tv));
        idle();
        ListView list = (ListView) cart.findViewById(R.id.layout_cartList_lv);
        list.getChildAt(1).findViewById(R.id.layout_cart_item_goodCK_ll).performClick();
        assertFalse(all.isChecked());
        assertEquals("全选", all.getText().toString());
        assertEquals("￥6.0", text(cart, R.id.layout_cart_sum_tv));
        all.performClick();
        all.performClick();
        assertEquals("￥0.0", text(cart, R.id.layout_cart_sum_tv));
    }

    @Test
    public void changingPasswordFromMenuNeedsLogin() throws Exception {
        Intent change = new Intent(app(), UpdatePwdActivity.class).putExtra("isForget", false);
        Activity screen = start(change);
        assertEquals("修改密码", text(screen, R.id.actionbar_title_tv));
        assertEquals(com.calnetia.pub.activity.LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
