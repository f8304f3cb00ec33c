/*
 * Follows the app's start. A launcher intent carrying a deep link goes through WelcomeActivity to
 * the guide on first open, or to the start ad on later opens, then on to home. With the network
 * off, the error screen appears and only closes on refresh once the network is back. The last test
 * checks that AdSplashActivity opens home at once when the backend answers with no ad. It also
 * checks that a skipped ad opens home exactly once.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.parse.UserSp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J1: the start, from the launcher through the hello handshake, the guide or the ad, to home. */
public class StartJobTest extends AppHarness {

    @Test
    public void firstOpenShowsTheGuideThenHomeWithTheThemesTheBackendAnswered() {
        // The launcher's own intent with a deep link uri as its data, as a link from outside the
        // app would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .setData(Uri.parse("mgmerchant://start?key=abc"));
        Robolectric.buildActivity(WelcomeActivity.class, launch).setup();

        GuideActivity guide = next(GuideActivity.class);
        // By the time the guide is up, a non-empty value is held in UserSp.
        assertFalse(UserSp.getEncryPtion().isEmpty());
        // The guide's button is hidden on the first page; the pager is moved to item 3 before the
        // button is tapped.
        assertEquals(View.GONE, guide.findViewById(R.id.guide_button).getVisibility());
        ((ViewPager) guide.findViewById(R.id.sliding_viewpager)).setCurrentItem(3);
        guide.findViewById(R.id.guide_button).performClick();

        HomeActivity home = next(HomeActivity.class);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("冬季水果节"));
        // Reaching home through the guide leaves the user not logged in.
        assertFalse(AFApplication.getIsLogin());
    }

    @Test
    public void laterOpensShowTheStartAdBeforeHome() {
        // Marking first_open false skips the guide, so the welcome screen goes to the start ad
        // instead.
        AFApplication.getmApplication().getmSharedPre().edit().putBoolean("first_open", false).commit();
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        AdSplashActivity splash = next(AdSplashActivity.class);
        splash.findViewById(R.id.tv_jump).performClick();
        assertEquals(HomeActivity.class.getName(), org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoNetworkTheErrorScreenShowsUntilTheNetworkIsBack() {
        network(false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        NetWorkErrorActivity error = next(NetWorkErrorActivity.class);
        // A refresh while still offline shows a toast and keeps the error screen open.
        error.findViewById(R.id.network_error_refresh).performClick();
        assertEquals("请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(error.isFinishing());
        network(true);
        error.findViewById(R.id.network_error_refresh).performClick();
        assertTrue(error.isFinishing());
    }

    @Test
    public void theAdOpensHomeAtOnceWhenTheAnswerHoldsNoAdAndOnceWhenSkipped() {
        hello();
        // with no start ad set, the answer's body has no start_ad
        Object ad = backend.db.put("start_ad", null);
        AdSplashActivity none = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        // With no ad in the answer, the splash finishes by itself and starts home.
        waitFor(none::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        backend.db.put("start_ad", ad);
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        settle();
        // With an ad set, the ad image gets a click listener once the answer has been handled.
        assertTrue(splash.findViewById(R.id.adsplash_iv).hasOnClickListeners());
        splash.findViewById(R.id.tv_jump).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Four more seconds on the main looper; no further start shows that skipping stopped
        // whatever would have opened home again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
