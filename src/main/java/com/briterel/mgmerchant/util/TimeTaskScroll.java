/*
 * Scrolls a ListView by one pixel each time a Timer fires this task, forwarding each tick to the
 * view's thread through a Handler.
 */
package com.briterel.mgmerchant.util;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {


    private ListView listView;

    public TimeTaskScroll(ListView listView) {
        this.listView = listView;
    }

    /**
     * Bound to the constructing thread's Looper, so the task must be built on the main thread for
     * the scroll to run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Each tick moves the list 1 pixel over 0 ms, so the Timer period sets the scroll
            // speed.
            listView.smoothScrollBy(1, 0);
        }
    };

    @Override
    public void run() {
        // Timer threads can't touch views, so run only posts a message.
        Message message = handler.obtainMessage();
        handler.sendMessage(message);
    }

}
