/*
 * Stand-in for the Baichuan IM conversation list screen (the IM service is not available here, see
 * YWAPI). It shows the title bar of the custom UI class bound with AdviceBinder, if any, over an
 * empty list.
 */
package com.alibaba.mobileim;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;

/**
 * Shows a conversation list that is always empty: onCreate adds the list fragment only on a fresh
 * start, and the fragment sets, above an empty-state text, the title from the UI class bound to
 * CONVERSATION_FRAGMENT_UI_POINTCUT, or a default title when none is bound or it returns null.
 */
public class ConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ConversationListFragment()).commit();
        }
    }

    /** The list itself; it is the point cut a custom UI class is made for. */
    public static class ConversationListFragment extends Fragment implements Pointcut {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            View title = null;
            Class<?> uiClass = AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT);
            if (uiClass != null) {
                try {
                    IMConversationListUI ui = (IMConversationListUI) uiClass.getConstructor(Pointcut.class).newInstance(this);
                    title = ui.getCustomConversationListTitle(this, getActivity(), inflater);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("can't make " + uiClass.getName(), e);
                }
            }
            if (title == null) {
                TextView defaultTitle = new TextView(getActivity());
                defaultTitle.setText("最近联系人");
                defaultTitle.setGravity(Gravity.CENTER);
                defaultTitle.setPadding(0, 24, 0, 24);
                title = defaultTitle;
            }
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView empty = new TextView(getActivity());
            empty.setText("暂无会话");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            return root;
        }
    }
}
