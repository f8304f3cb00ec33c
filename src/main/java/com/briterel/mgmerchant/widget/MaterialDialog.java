/*
 * Wraps a platform AlertDialog that is created empty in the constructor. Each setter forwards to
 * that dialog and returns this for chaining. Settings must come before show() to take effect on
 * first display, and dismiss() closes the same dialog.
 */
package com.briterel.mgmerchant.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A simple dialog with a title and a custom content view, set up with chained calls:
 * {@code new MaterialDialog(ctx).setTitle(t).setContentView(v).setOnDismissListener(l).show()}.
 */
public class MaterialDialog {
    private final AlertDialog mDialog;
    private final int mPadding;

    public MaterialDialog(Context context) {
        mDialog = new AlertDialog.Builder(context).create();
        // 24dp converted to pixels, truncated.
        mPadding = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public MaterialDialog setTitle(CharSequence title) {
        mDialog.setTitle(title);
        return this;
    }

    public MaterialDialog setContentView(View view) {
        // Spacing around the content is 24dp at left, right and bottom and 12dp at the top, e.g.
        // at density 3 that is 72px and 36px.
        mDialog.setView(view, mPadding, mPadding / 2, mPadding, mPadding);
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
