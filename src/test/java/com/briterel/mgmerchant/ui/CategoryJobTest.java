/*
 * Tests the category tab and the category goods screen. The first test opens fruit from the home
 * grid and pages its newest-goods list from 10 to 13 items. It then sorts by price twice for
 * dearest first, and narrows the goods to one child category through the drawer. The other tests
 * check that a kind ticked after the drawer scrolls stays ticked, and that a page lost while the
 * network is off loads on a later scroll.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J7: the category tab, a category's goods in pages and sort orders, its drawer of child categories. */
public class CategoryJobTest extends AppHarness {

    @Test
    public void aCategoryListsItsGoodsPagedSortedAndNarrowedToAChild() {
        hello();
        // moreApples(10) returns the added copies, and each is given the same add_time.
        for (JSONObject copy : moreApples(10)) { // ten more apples: the fruit list has two pages
            copy.put("add_time", "1765000000");
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.main_menu_category).performClick();
        // Two category tiles must be shown before the first, fruit, is clicked.
        waitFor(() -> home.findViewById(R.id.gv_kind) != null && ((GridView) home.findViewById(R.id.gv_kind)).getChildCount() == 2);
        ((GridView) home.findViewById(R.id.gv_kind)).getChildAt(0).performClick();

        AllGoodsActivity goods = next(AllGoodsActivity.class);
        View root = goods.getWindow().getDecorView();
        // Fragment 0 holds the newest-goods list, and fragment 2 is later used for the price sort.
        RecyclerView newest = (RecyclerView) goods.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        waitFor(() -> newest.getAdapter().getItemCount() == 10);
        // Pages hold ten items: the first shows ten, and scrolling to the end loads the remaining
        // three (10 + 3 = 13).
        assertTrue(texts(root).startsWith("生鲜水果\n新品\n销量\n价格\n筛选\n赣南脐橙\n￥35.00\n红富士苹果\n￥49.90\n阿克苏冰糖心苹果"));
        newest.scrollBy(0, 100000);
        waitFor(() -> newest.getAdapter().getItemCount() == 13);

        // price, then price again: dearest first
        RecyclerView byPrice = (RecyclerView) goods.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.recyclerview);
        goods.findViewById(R.id.sortRl).performClick();
        waitFor(() -> byPrice.getAdapter().getItemCount() == 10);
        // A second click on price reverses the order, so the dearest apple comes first.
        goods.findViewById(R.id.sortRl).performClick();
        waitFor(() -> byPrice.getAdapter().getItemCount() == 10);
        assertEquals("阿克苏冰糖心苹果", ((TextView) byPrice.getLayoutManager().findViewByPosition(0).findViewById(R.id.goodNameTv)).getText());

        goods.findViewById(R.id.selectLl).performClick();
        // Confirming with no child category chosen shows the choose-a-filter toast and filters
        // nothing.
        goods.findViewById(R.id.confirmTv).performClick();
        assertEquals("请选择筛选分类", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ((ViewGroup) goods.findViewById(R.id.categoryLv)).getChildCount() == 1);
        ViewGroup apples = ((ViewGroup) goods.findViewById(R.id.categoryLv)).getChildAt(0).findViewById(R.id.specRg);
        assertEquals("苹果", ((TextView) apples.getChildAt(0)).getText());
        apples.getChildAt(0).performClick();
        goods.findViewById(R.id.confirmTv).performClick();
        // Choosing the apple kind reloads the newest list as ten apples with no oranges, and the
        // title becomes the kind's name.
        waitFor(() -> newest.getAdapter().getItemCount() == 10 && !texts(root).contains("赣南脐橙"));
        assertTrue(texts(root).startsWith("苹果\n"));
    }

    @Test
    public void aKindCheckedInTheScrolledDrawerStaysChecked() {
        hello();
        // Adds twelve child categories, each with one kind, which with the one existing child
        // gives 13 drawer rows.
        for (int i = 0; i < 12; i++) { // twelve more child categories of fruit, each with one kind
            backend.table("categories").add(JSONObject.parseObject("{cat_id:'5" + i + "',parent_id:'1',cat_name:'果类" + i + "',cat_img:''}"));
            backend.table("categories").add(JSONObject.parseObject("{cat_id:'6" + i + "',parent_id:'5" + i + "',cat_name:'品种" + i + "',cat_img:''}"));
        }
        Intent open = new Intent(app, AllGoodsActivity.class).putExtra("catId", "1").putExtra("name", "生鲜水果").putExtra("cate", "cate");
        AllGoodsActivity goods = Robolectric.buildActivity(AllGoodsActivity.class, open).setup().get();
        goods.findViewById(R.id.selectLl).performClick();
        ListView drawer = goods.findViewById(R.id.categoryLv);
        waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() == 13 && drawer.getChildCount() > 0);
        // Position 0 is the existing child, so position 6 holds 果类5, and its first kind is 品种5.
        drawer.setSelection(6);
        waitFor(() -> drawer.getFirstVisiblePosition() == 6 && drawer.getChildCount() > 0);
        RadioButton kind = (RadioButton) ((ViewGroup) drawer.getChildAt(0).findViewById(R.id.specRg)).getChildAt(0);
        assertEquals("品种5", kind.getText().toString());
        kind.performClick();
        // The row has been scrolled to before the click, so the kind must stay checked in that
        // reached view.
        assertTrue(kind.isChecked());
    }

    @Test
    public void aNextPageLostToTheNetworkComesWithTheNextScroll() {
        hello();
        moreApples(10); // the fruit list has two pages
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.main_menu_category).performClick();
        waitFor(() -> home.findViewById(R.id.gv_kind) != null && ((GridView) home.findViewById(R.id.gv_kind)).getChildCount() == 2);
        ((GridView) home.findViewById(R.id.gv_kind)).getChildAt(0).performClick();
        AllGoodsActivity goods = next(AllGoodsActivity.class);
        RecyclerView newest = (RecyclerView) goods.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        waitFor(() -> newest.getAdapter().getItemCount() == 10);

        // With the network off, the scroll to the end fetches nothing and the list stays at 10.
        network(false);
        newest.scrollBy(0, 100000);
        settle();
        assertEquals(10, newest.getAdapter().getItemCount());
        network(true);
        // The small scroll back and the second scroll to the end trigger a new page request once
        // the network is back.
        newest.scrollBy(0, -100);
        newest.scrollBy(0, 100000);
        waitFor(() -> newest.getAdapter().getItemCount() == 13);
    }
}
