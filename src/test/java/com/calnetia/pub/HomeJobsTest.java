/*
 * Exercises the home screen after logging in as user test: the brand and ad sliders, the category
 * list, the search box, pull-to-refresh, the left menu and the back key. It then covers the goods
 * list reached from a category, with its brand and category popups and its paging. Each test
 * starts from the login helper or a direct start and acts through real view clicks and key events.
 * It checks adapter counts, texts and the intents the screens start. Expected counts come from the
 * stub server's data, so changing that data changes these numbers.
 */
package com.calnetia.pub;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.calnetia.pub.activity.AboutActivity;
import com.calnetia.pub.activity.AddressMangerActivity;
import com.calnetia.pub.activity.GoodDetailActivity;
import com.calnetia.pub.activity.GoodListActivity;
import com.calnetia.pub.activity.LoginActivity;
import com.calnetia.pub.activity.MyMessageActivity;
import com.calnetia.pub.activity.MyOrderActivity;
import com.calnetia.pub.activity.UpdatePwdActivity;
import com.calnetia.pub.entity.Port_Brand;
import com.calnetia.pub.entity.Port_Category;
import com.lorronor.view.ClumnViewPager;
import com.lorronor.view.HeadImageViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import static com.calnetia.pub.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 8: the home screen, its left menu and the goods list. */
public class HomeJobsTest extends AppTest {
    @Test
    public void homeShowsBrandsAdsCategoriesAndOpensThem() throws Exception {
        Activity home = login("test", "123456");
        ClumnViewPager brands = (ClumnViewPager) home.findViewById(R.id.home_brandSliderVP_cvp);
        // Two brand pages with one indicator dot each; the first page's grid below holds five
        // brands.
        assertEquals(2, brands.getAdapter().getCount());
        assertEquals(2, ((android.view.ViewGroup) home.findViewById(R.id.home_brandSliderIndicate_ll)).getChildCount());
        assertEquals(3, ((HeadImageViewPager) home.findViewById(R.id.home_adSliderVP_hivp)).getAdapter().getCount());
        // The total is shown with two digits, so three ads read as 03, and the title shown is the
        // first ad's.
        assertEquals("03", text(home, R.id.home_adSliderIndicateTotal_tv));
        assertEquals("牛肉干", text(home, R.id.home_adSliderTitle_tv));
        assertEquals("0", text(home, R.id.actionbar_goodCount_tv));
        ListView categories = (ListView) home.findViewById(R.id.home_category_lv);
        assertEquals(2, categories.getAdapter().getCount());
        // The category list must end with a positive layout height, not zero and not the negative
        // wrap_content or match_parent constants.
        assertTrue(categories.getLayoutParams().height > 0);

        GridView firstPage = (GridView) brands.getChildAt(0).findViewById(R.id.home_brand_gv);
        assertEquals(5, firstPage.getAdapter().getCount());
        firstPage.performItemClick(firstPage.getAdapter().getView(0, null, firstPage), 0, 0);
        // The brand tap starts a screen that carries the tapped Port_Brand as the serializable
        // extra brand.
        assertEquals("红星", ((Port_Brand) shadowOf(app()).getNextStartedActivity().getSerializableExtra("brand")).getTitle());

        View category = categories.getAdapter().getView(0, null, categories);
        // Tapping a category's header passes that category; tapping a good inside it opens the
        // good's detail screen instead.
        category.findViewById(R.id.layout_home_categoryLL_ll).performClick();
        assertEquals("食品", ((Port_Category) shadowOf(app()).getNextStartedActivity().getSerializableExtra("category")).getTitle());
        category.findViewById(R.id.layout_home_category_gooditem_ll).performClick();
        assertEquals(GoodDetailActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        ((EditText) home.findViewById(R.id.actionbar_key_tv)).setText("牛");
        // Both the down and the up Enter event are sent; after next() opens the list no second
        // start is queued, so the pair searches only once.
        home.findViewById(R.id.actionbar_key_tv).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        home.findViewById(R.id.actionbar_key_tv).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Activity list = next();
        assertTrue(list instanceof GoodListActivity);
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Two goods match the key typed into the search box.
        assertEquals(2, ((GridView) list.findViewById(R.id.layout_goodlist_goodList_gv)).getAdapter().getCount());
    }

    @Test
    public void pullDownRefreshesTheHome() throws Exception {
        // Before login, every brand after the first is made non-red on the stub server, so the
        // home shows one brand page and hides the indicator.
        com.google.gson.JsonArray brands = server().data.getAsJsonArray("brands");
        for (int i = 1; i < brands.size(); i++)
            brands.get(i).getAsJsonObject().addProperty("IsRed", false);
        Activity home = login("test", "123456");
        assertEquals(View.GONE, home.findViewById(R.id.home_brandSliderIndicate_ll).getVisibility());
        server();
        // server() is called again and the cached brand rows are deleted, so after the pull the
        // slider and indicator must come from a new fetch showing two pages.
        XHApplication.Instance.DBUtils_Basic.deleteAll(Port_Brand.class);
        // A downward pull of 300 refreshes, and afterwards the last-refresh label starts with its
        // fixed prefix.
        pull(home.findViewById(R.id.main_pull_refresh_view), 300);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_brandSliderVP_cvp).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_brandSliderIndicate_ll).getVisibility());
        assertTrue(text(home, R.id.pull_to_refresh_updated_at).startsWith("上次刷新:"));
        assertEquals(2, ((ListView) home.findViewById(R.id.home_category_lv)).getAdapter().getCount());
    }

    @Test
    public void leftMenuShowsUserAndOpensItsRows() throws Exception {
        FragmentActivity home = (FragmentActivity) login("test", "123456");
        home.findViewById(R.id.actionbar_leftMenu_ib).performClick();
        // The menu is a fragment inside the home layout, so its rows are reached through the
        // fragment's view.
        View menu = home.getSupportFragmentManager().findFragmentById(R.id.lhl_HomeLeftMenu).getView();
        // The login button shows the user's name with the login name in parentheses.
        assertEquals("测试用户(test)", ((android.widget.Button) menu.findViewById(R.id.layout_homeLeft_login_bt)).getText().toString());
        // Rows and screens are matched by index; keep both arrays the same length and order when
        // adding a row.
        int[] rows = {R.id.layout_homeLeft_login_rl, R.id.layout_homeLeft_address_ll, R.id.layout_homeLeft_myOrder_ll,
                R.id.layout_homeLeft_mymessage_ll, R.id.layout_homeLeft_updatepwd_ll, R.id.layout_homeLeft_aboutus_ll};
        Class<?>[] screens = {LoginActivity.class, AddressMangerActivity.class, MyOrderActivity.class,
                MyMessageActivity.class, UpdatePwdActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backWithMenuShowingHidesItAndStays() throws Exception {
        Activity home = login("test", "123456");
        home.findViewById(R.id.actionbar_leftMenu_ib).performClick();
        // Back sent through the window while the menu shows only hides the menu: the screen stays
        // open and no toast appears.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
        // Sent straight to onKeyDown after the menu is hidden, back shows the press-again toast
        // instead of closing the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsListPagesFiltersAndEnds() throws Exception {
        Activity home = login("test", "123456");
        ListView categories = (ListView) home.findViewById(R.id.home_category_lv);
        categories.getAdapter().getView(0, null, categories).findViewById(R.id.layout_home_categoryLL_ll).performClick();
        // next() gives the list screen that the category tap started, titled with the category and
        // showing four goods and three ads.
        Activity list = next();
        assertEquals("食品", text(list, R.id.layout_goodlist_categoryTitle_tv));
        GridView grid = (GridView) list.findViewById(R.id.layout_goodlist_goodList_gv);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(3, ((HeadImageViewPager) list.findViewById(R.id.layout_goodlist_adSliderVP_hivp)).getAdapter().getCount());

        list.findViewById(R.id.layout_goodlist_brand_ll).performClick();
        GridView brandGrid = (GridView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_goodlist_brandGrid_rl);
        // The brand popup lists eight entries; as the asserts below show, index 0 resets to all
        // brands and index 1 filters to the first brand.
        assertEquals(8, brandGrid.getAdapter().getCount());
        brandGrid.performItemClick(brandGrid.getAdapter().getView(1, null, brandGrid), 1, 1);
        idle();
        assertEquals("红星", text(list, R.id.layout_goodlist_brandTitle_tv));
        assertEquals(2, grid.getAdapter().getCount());
        list.findViewById(R.id.layout_goodlist_brand_ll).performClick();
        brandGrid = (GridView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_goodlist_brandGrid_rl);
        brandGrid.performItemClick(brandGrid.getAdapter().getView(0, null, brandGrid), 0, 0);
        idle();
        assertEquals("全部品牌", text(list, R.id.layout_goodlist_brandTitle_tv));
        assertEquals(4, grid.getAdapter().getCount());

        View pullView = list.findViewById(R.id.main_pull_refresh_view);
        ((ScrollView) ((android.view.ViewGroup) pullView).getChildAt(1)).scrollTo(0, 10000);
        pull(pullView, -300);
        // The next page holds one good, and the grid shows that page alone; a further upward pull
        // finds no more and shows a toast.
        assertEquals(1, grid.getAdapter().getCount());
        pull(pullView, -300);
        assertEquals("已经没有更多数据了", latestToast());
        ((ScrollView) ((android.view.ViewGroup) pullView).getChildAt(1)).scrollTo(0, 0);
        // Back at the top, a downward pull reloads the first page of four.
        pull(pullView, 300);
        assertEquals(4, grid.getAdapter().getCount());

        list.findViewById(R.id.layout_goodlist_brand_ll).performClick();
        brandGrid = (GridView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_goodlist_brandGrid_rl);
        brandGrid.performItemClick(brandGrid.getAdapter().getView(1, null, brandGrid), 1, 1);
        idle();
        // The brand filter still narrows the list to two after paging and refreshing.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void categoryPopupWalksTheTree() throws Exception {
        login("test", "123456");
        // Started without extras, so the list opens with no category chosen.
        Activity list = start(new android.content.Intent(app(), GoodListActivity.class));
        list.findViewById(R.id.layout_goodlist_category_ll).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView parents = (ListView) popup.getContentView().findViewById(R.id.layout_goodlist_category_root_lv);
        ListView children = (ListView) popup.getContentView().findViewById(R.id.layout_goodlist_category_child_lv);
        // Four root categories; the second has three children, and choosing its third child leaves
        // three goods in the grid.
        assertEquals(4, parents.getAdapter().getCount());
        parents.performItemClick(parents.getAdapter().getView(1, null, parents), 1, 1);
        assertEquals(3, children.getAdapter().getCount());
        children.performItemClick(children.getAdapter().getView(2, null, children), 2, 2);
        idle();
        assertEquals("饮料", text(list, R.id.layout_goodlist_categoryTitle_tv));
        assertEquals(3, ((GridView) list.findViewById(R.id.layout_goodlist_goodList_gv)).getAdapter().getCount());

        list.findViewById(R.id.layout_goodlist_category_ll).performClick();
        popup = shadowOf(app()).getLatestPopupWindow();
        parents = (ListView) popup.getContentView().findViewById(R.id.layout_goodlist_category_root_lv);
        children = (ListView) popup.getContentView().findViewById(R.id.layout_goodlist_category_child_lv);
        parents.performItemClick(parents.getAdapter().getView(1, null, parents), 1, 1);
        // Picking the first child of the same root shows 食品 again, and the popup must close after
        // the choice.
        children.performItemClick(children.getAdapter().getView(0, null, children), 0, 0);
        idle();
        assertEquals("食品", text(list, R.id.layout_goodlist_categoryTitle_tv));
        assertFalse(popup.isShowing());
    }
}
