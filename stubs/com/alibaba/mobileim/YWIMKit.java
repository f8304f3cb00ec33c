/*
 * Stand-in for the Baichuan IM kit of a signed-in user (the IM service is not available here, see
 * YWAPI): it has no conversations.
 */
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

/** A user's IM session, made by {@link YWAPI#getIMKitInstance}. */
public class YWIMKit {

    private final Context context;

    YWIMKit(Context context) {
        this.context = context;
    }

    /** Opens the user's conversation list, which is always empty here. */
    public Intent getConversationActivityIntent() {
        return new Intent(context, ConversationListActivity.class);
    }
}
