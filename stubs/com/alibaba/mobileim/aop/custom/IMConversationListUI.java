/*
 * Stand-in for the Baichuan IM base class that customises the conversation list screen (the IM
 * service is not available here, see com.alibaba.mobileim.YWAPI).
 */
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;

/** Subclasses may replace the title bar of the conversation list. */
public abstract class IMConversationListUI {

    /** pointcut is the IM screen this class customises; nothing here needs to keep it. */
    public IMConversationListUI(Pointcut pointcut) {
    }

    /** The title bar view of the list, or null to keep the default one. */
    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }
}
