/*
 * Lists, opens and clears a signed-in buyer's system messages. Two messages are added straight
 * into the backend table. The list shows them with the larger add_time first, and tapping the
 * order message starts the order screen. Clearing through the confirm popup empties both the table
 * and the list. On a fresh screen with nothing listed, clearing is refused with a toast.
 */
package com.briterel.mgmerchant.ui;

import static com.briterel.mgmerchant.backend.Backend.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J23: the system messages listed, one opened, all cleared; clearing an empty list is refused. */
public class SystemMessageJobTest extends AppHarness {

    @Test
    public void listOpenAndClearTheMessages() {
        signIn("13800000001");
        // An order message of type 1 whose param is 2.
        backend.table("messages").add(obj("user_id", "1", "info_title", "订单2025121600002已发货", "info_icon",
                backend.root() + "/img/message1.png", "type", "1", "param", "2", "add_time", "1765886400"));
        // A plain notice of type 0 with an empty param, with a larger add_time than the order
        // message.
        backend.table("messages").add(obj("user_id", "1", "info_title", "欢迎注册示例商城", "info_icon",
                backend.root() + "/img/message0.png", "type", "0", "param", "", "add_time", "1765972800"));
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.listView);
        waitFor(() -> texts(list).contains("欢迎注册示例商城"));
        // newest first
        assertTrue(texts(list), texts(list).contains("通知消息\n2025-12-17\n欢迎注册示例商城\n订单消息\n2025-12-16\n订单2025121600002已发货"));

        // One past the headers is the second row, which after the newest-first ordering is the
        // order message.
        View orderRow = list.getChildAt(list.getHeaderViewsCount() + 1);
        orderRow.performClick();
        // An order message's row starts the buyer's order screen.
        assertEquals(MineOrderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        messages.findViewById(R.id.rightTv).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        // Once the clear is answered, the empty view becomes visible.
        waitFor(() -> messages.findViewById(R.id.kongPv).getVisibility() == View.VISIBLE);
        assertEquals("清空信息成功", ShadowToast.getTextOfLatestToast());
        // The clear removed the messages from the backend, not only from the list.
        assertTrue(backend.table("messages").isEmpty());

        SystemMessageActivity again = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.kongPv).getVisibility() == View.VISIBLE);
        // With nothing listed, the clear button only shows a toast.
        again.findViewById(R.id.rightTv).performClick();
        assertEquals("系统消息已经为空", ShadowToast.getTextOfLatestToast());
    }
}
