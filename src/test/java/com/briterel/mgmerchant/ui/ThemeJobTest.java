/*
 * Drives the theme screens under Robolectric against the harness backend, whose tables each test
 * edits before opening a screen. The first test goes from home into a running theme, sorts its
 * goods by price, then pages through the past themes to the end. The second test opens a theme id
 * the backend lacks and checks the loading dialog is gone. The third test cuts the network during
 * a load-more and checks that the next scroll fetches the lost page.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.bean.ThemesBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J11: a running theme's detail with its goods, and the past themes of its series. */
public class ThemeJobTest extends AppHarness {

    @Test
    public void aThemeFromHomeShowsItsGoodsAndItsPastThemes() {
        hello();
        for (int i = 0; i < 10; i++) { // ten more past themes: the past list has two pages
            // Each copy keeps every field of theme 2 except the three overwritten below.
            JSONObject copy = (JSONObject) backend.find("themes", "act_id", "2").clone();
            copy.put("act_id", "3" + i);
            copy.put("act_name", "往期" + i);
            // Each copy ends one day (86400 s) earlier than the one before: i=0 ends 86400 s
            // before the base time and i=9 ends 864000 s before it, so 往期0 is the newest copy and
            // 往期9 the oldest.
            copy.put("end_time", 1761955200 - (i + 1) * 86400);
            backend.table("themes").add(copy);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The list is read only once it exists and holds its four rows.
        waitFor(() -> home.findViewById(R.id.themeLv) != null && ((ListView) home.findViewById(R.id.themeLv)).getAdapter().getCount() == 4);
        ListView themes = home.findViewById(R.id.themeLv);
        // Scrolling to the third row makes sure a row with rootCv is laid out before the lookup
        // below.
        themes.setSelection(2);
        waitFor(() -> home.findViewById(R.id.rootCv) != null);
        // findViewById returns the first rootCv in the hierarchy, so this opens whichever laid-out
        // row comes first.
        home.findViewById(R.id.rootCv).performClick();

        ThemesDetailActivity theme = next(ThemesDetailActivity.class);
        View root = theme.getWindow().getDecorView();
        // The goods arrive after the header, so the header text is checked only once a product
        // name shows.
        waitFor(() -> texts(root).contains("红富士苹果"));
        assertTrue(texts(root).startsWith("冬季水果节\n冬季水果节\n当季鲜果限时特惠\n第12期\n"));
        assertTrue(texts(root).contains("2025-12-17 08:00\n距截止\n新品\n销量\n价格\n"
                + "赣南脐橙\n剩30件\n红富士苹果\n剩70件\n红富士苹果\n剩70件\n赣南脐橙\n剩30件\n赣南脐橙\n剩30件\n红富士苹果\n"));
        // price, then price again: dearest first
        RecyclerView byPrice = theme.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.goodRcl);
        // The first tap on sortRl loads the price order; the second tap below reverses it.
        theme.findViewById(R.id.sortRl).performClick();
        waitFor(() -> byPrice.getAdapter().getItemCount() == 3);
        theme.findViewById(R.id.sortRl).performClick();
        // findViewByPosition is null until row 0 is laid out, so the wait covers that as well as
        // the count.
        waitFor(() -> byPrice.getAdapter().getItemCount() == 3 && byPrice.getLayoutManager().findViewByPosition(0) != null);
        assertEquals("阿克苏冰糖心苹果", ((TextView) byPrice.getLayoutManager().findViewByPosition(0).findViewById(R.id.goodNameOneTv)).getText());

        // The past themes are opened from home's beforeLl, not from the theme screen.
        home.findViewById(R.id.beforeLl).performClick();
        BeforeThemeActivity past = next(BeforeThemeActivity.class);
        ListView pastList = past.findViewById(R.id.themeLv);
        waitFor(() -> pastList.getCount() == 12);
        assertTrue(texts(past.getWindow().getDecorView()).startsWith("往期回顾\n下拉刷新\n第11期\n秋装上新\n秋季服饰上新\n2025-10-01 08:00\n查看往期专题\n第11期\n往期0"));
        // Asking the adapter for the last view builds the "more" footer even if the list has not
        // laid it out.
        View more = pastList.getAdapter().getView(pastList.getCount() - 1, null, pastList);
        more.performClick();
        waitFor(() -> pastList.getCount() == 13);
        // 往期9 ends earliest, so it comes only with the second page, at position 11.
        assertEquals("往期9", ((ThemesBean.BodyBean.DatasBean) pastList.getItemAtPosition(11)).getAct_name());
        // The second page was the last one, so another tap only shows the no-more toast.
        more.performClick();
        assertEquals("暂无更多商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aThemeTheServerNoLongerHasClosesItsLoadingDialog() {
        hello();
        // The backend has no theme 999, so the detail request fails.
        Intent open = new Intent(app, ThemesDetailActivity.class).putExtra("actId", "999").putExtra("actName", "冬季水果节").putExtra("status", "1");
        Robolectric.buildActivity(ThemesDetailActivity.class, open).setup();
        // settle lets the failed request finish before the dialog is checked.
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNextPageLostToTheNetworkComesWithTheNextScroll() {
        hello();
        JSONObject winter = backend.find("themes", "act_id", "1");
        // The theme already lists 3 goods; 20 more give 23, more than one page of 20.
        for (JSONObject copy : moreApples(20)) { // twenty more apples: the theme's goods have two pages
            winter.getJSONArray("goods").add(copy.getString("goods_id"));
        }
        ThemesDetailActivity theme = Robolectric.buildActivity(ThemesDetailActivity.class, new Intent(app, ThemesDetailActivity.class)
                .putExtra("actId", "1").putExtra("actName", "冬季水果节").putExtra("status", "1")).setup().get();
        RecyclerView newest = theme.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.goodRcl);
        waitFor(() -> newest.getAdapter().getItemCount() == 20);

        // With the network off, the load-more set off by this scroll fails and adds nothing.
        network(false);
        newest.scrollBy(0, 100000);
        settle();
        assertEquals(20, newest.getAdapter().getItemCount());
        network(true);
        // Scrolling back a little and then to the end again sets off a fresh load-more, which now
        // brings the last 3 goods (20 + 3 = 23).
        newest.scrollBy(0, -100);
        newest.scrollBy(0, 100000);
        waitFor(() -> newest.getAdapter().getItemCount() == 23);
    }
}
