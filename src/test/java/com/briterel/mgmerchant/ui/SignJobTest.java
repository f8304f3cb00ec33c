/*
 * Signs a buyer in for the day and checks that a second tap on the same day is refused. The
 * screen's points label, its streak count, the buyer's pay_points and the backend's signs table
 * all move only with the first tap.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J20: the daily sign-in; a second one on the same day is refused. */
public class SignJobTest extends AppHarness {

    @Test
    public void signingInGivesTheDaysPointsOncePerDay() {
        JSONObject buyer = signIn("13800000001");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        View screen = sign.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("签到领5积分"));
        // The streak text puts non-breaking spaces around the day count, so the expected text must
        // use them too.
        assertTrue(texts(screen).contains("连续签到\u00a00\u00a0天"));

        sign.findViewById(R.id.havaFl).performClick();
        waitFor(() -> texts(screen).contains("连续签到\u00a01\u00a0天"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The buyer object returned by signIn is updated by the backend, so its pay_points reads
        // the 5 just granted.
        assertEquals("5", buyer.getString("pay_points"));
        assertEquals("5\n", texts(sign.findViewById(R.id.haveTv)));

        // The second tap on the same day gets the already-signed toast, and the signs table still
        // holds a single row.
        sign.findViewById(R.id.havaFl).performClick();
        assertEquals("亲,您已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.table("signs").size());
    }
}
