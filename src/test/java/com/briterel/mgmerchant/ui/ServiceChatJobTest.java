package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.mobileim.ConversationListActivity;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J32: the home page's customer-service button opens the IM conversation list with the app's title. */
public class ServiceChatJobTest extends AppHarness {

    @Test
    public void kefuOpensTheConversationList() {
        signIn("13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.kefuPv) != null);
        home.findViewById(R.id.kefuPv).performClick();
        ConversationListActivity list = next(ConversationListActivity.class);
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("暂无会话"));
        // the title bar is the app's own (ui.alibaichuan.ConversationList), with its back button
        assertEquals("最近联系人\n", texts(list.findViewById(R.id.common_title_center_name)));
        list.findViewById(R.id.common_title_left_icon).performClick();
        assertTrue(list.isFinishing());
    }
}
