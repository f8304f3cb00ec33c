/*
 * Drives the home screen under Robolectric against the test backend and checks what it draws and
 * where its taps lead. The main test waits for the home texts, the offer popup and the theme rows.
 * It then takes the offer, follows the first shortcut and the first banner, and starts the
 * recommendation screen directly. The other tests check three things: a destroyed home screen
 * unregisters from EventBus, a page of recommendations that failed to load is asked for again
 * after a new scroll, and a pull redraws the home without adding a second copy of its news or
 * theme rows.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J6: the home page (banners, shortcuts, themes, the red-packet offer) and the recommendations. */
public class HomeJobTest extends AppHarness {

    @Test
    public void homeShowsBannersShortcutsThemesAndTheOfferThenRecommendations() {
        signIn("13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        ListView themes = home.findViewById(R.id.themeLv);
        // The theme list counts more than its header and footer only once theme rows have arrived,
        // and the popup must exist before its content view is read below.
        waitFor(() -> texts(root).contains("精选推荐") && shadowOf(app).getLatestPopupWindow() != null
                && themes.getCount() > themes.getHeaderViewsCount() + themes.getFooterViewsCount());
        assertTrue(texts(root).contains("活动商品\n冬季水果节火热进行中"));
        // Selecting position 2 moves the list so the later theme row is laid out, which lets its
        // texts appear in the decor view.
        themes.setSelection(2);
        waitFor(() -> texts(root).contains("第12期\n冬季水果节\n当季鲜果限时特惠"));

        // the red-packet offer: taking it gives the user the bonus
        View offer = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(texts(offer).startsWith("¥10.00元\n全场通用，2030-01-01前有效\n新人红包\n满50.00元可用"));
        offer.findViewById(R.id.backgroundRl).performClick();
        waitFor(() -> "已放入优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // The backend row shows that the offer reached the server, not only that a toast was
        // shown.
        assertNotNull(backend.find("user_bonus", "type_id", "1"));

        // the first shortcut lists the recommended goods, without the filter
        ((ViewGroup) home.findViewById(R.id.shortGv)).getChildAt(0).findViewById(R.id.rootRl).performClick();
        AllGoodsActivity recommended = next(AllGoodsActivity.class);
        // startsWith fixes the order: the tab labels come first, then the first two goods, each
        // followed by its price.
        waitFor(() -> texts(recommended.getWindow().getDecorView()).startsWith("精选推荐\n新品\n销量\n价格\n赣南脐橙\n￥35.00\n纯棉圆领T恤"));

        // the first banner is goods 101; its recommend tab lists goods of its category or tag
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.homeVp)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
        // Clicking the pager's first child must open the goods detail; next() expects that
        // activity and no other.
        banners.getChildAt(0).performClick();
        GoodsDetailsActivity goods = next(GoodsDetailsActivity.class);
        View goodsRoot = goods.getWindow().getDecorView();
        waitFor(() -> texts(goodsRoot).contains("推荐"));
        ((ViewPager) goods.findViewById(R.id.detailVp)).setCurrentItem(1);
        waitFor(() -> texts(goodsRoot).contains("纯棉圆领T恤"));
        assertTrue(texts(goodsRoot).contains("阿克苏冰糖心苹果"));

        // nothing in the app starts RecommentActivity: it is started here as it stands, no extras
        RecommentActivity more = Robolectric.buildActivity(RecommentActivity.class).setup().get();
        // Even without extras the screen loads a list, and the expected text fixes both the order
        // and the prices of its first goods.
        waitFor(() -> texts(more.getWindow().getDecorView()).contains("纯棉圆领T恤\n￥79.00\n红富士苹果\n￥49.90\n赣南脐橙"));
    }

    @Test
    public void aHomeScreenThatIsDestroyedLeavesTheEventBus() {
        hello();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        // The whole lifecycle down to destroy is run, because only after destroy must the activity
        // be gone from the bus.
        home.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(home.get()));
    }

    @Test
    public void aPageOfRecommendationsThatFailedToLoadIsAskedForAgain() {
        hello();
        moreApples(10); // ten more recommended goods: two pages
        RecommentActivity more = Robolectric.buildActivity(RecommentActivity.class).setup().get();
        RecyclerView list = more.findViewById(R.id.loadRlvGood);
        // The first page holds ten items, and the test waits for them before it breaks the
        // connection.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        String root = System.getProperty("mgmerchant.backend");
        // The old value is kept in root and put back in finally, so that later requests and tests
        // reach the backend again even if the scroll throws.
        System.setProperty("mgmerchant.backend", "http://127.0.0.1:1"); // the network fails
        try {
            // A scroll this large reaches the end of the list and asks for the next page; settle
            // lets that request fail while the property still points at the closed port.
            list.scrollBy(0, 100000);
            settle();
        } finally {
            System.setProperty("mgmerchant.backend", root);
        }
        // Moving up a little and down again reaches the end a second time, which must request the
        // failed page again; a count of 13 shows that it arrived once the backend was restored.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void aPullDrawsTheHomeAgainWithItsNewsOnce() {
        signIn("13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        ViewGroup news = home.findViewById(R.id.viewVf);
        ListView themes = home.findViewById(R.id.themeLv);
        // At least one child in viewVf means the news has been drawn once, so the counts taken
        // below are those of a loaded home.
        waitFor(() -> texts(root).contains("精选推荐") && news.getChildCount() > 0
                && themes.getCount() > themes.getHeaderViewsCount() + themes.getFooterViewsCount());
        // Letting pending work finish first makes shown and rows the settled counts, so a late
        // first load cannot be mistaken for the reload.
        settle();
        int shown = news.getChildCount();
        int rows = themes.getAdapter().getCount();

        // pulled down past the header and let go: the home loads again
        long now = SystemClock.uptimeMillis();
        // Down at y 10, a move to y 800 and up at y 800, 10 ms apart, drag the list 790 pixels,
        // which is past its header, and release it.
        themes.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        themes.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 800, 0));
        themes.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 800, 0));
        settle();
        // Unchanged counts mean the reload replaced the news and the theme rows instead of adding
        // a second set.
        assertEquals(shown, news.getChildCount());
        assertEquals(rows, themes.getAdapter().getCount());
    }
}
