/*
 * Builds loading dialogs through Utils; the shared dialog and its page are kept in static fields
 * from one call to the next.
 */
package com.briterel.mgmerchant.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载框。createLoadingDialog 每次新建; getInstance 对同一个页面复用同一个加载框, 便于在别处 dismiss。
 */
public class ProgressDialogUtil {

    private static Dialog sDialog;
    private static Context sContext;

    /**
     * 新建一个可取消的加载框, msg 为空时只有转圈。调用方负责 show()。
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        return Utils.createLoadingDialog(context, msg, true, false);
    }

    /**
     * 该页面共用的加载框; 换了页面就新建一个。
     */
    public static synchronized Dialog getInstance(Context context, String msg) {
        // Pages are compared by identity, so a request from another context replaces the shared
        // dialog, and msg is ignored while the context stays the same.
        if (sDialog == null || sContext != context) {
            sDialog = createLoadingDialog(context, msg);
            sContext = context;
        }
        return sDialog;
    }
}
