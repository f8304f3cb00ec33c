/*
 * Shows a full-screen popup with three choices and reports the choice as an int through
 * SelectServiceCallback: the pre view sends 0, the post view sends 1, and cancel only dismisses.
 * The constructor inflates and wires the views, then initThis sets size, focus, animation and a
 * translucent background. The caller must show the popup itself.
 */
package com.briterel.mgmerchant.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.mgmerchant.R;

public class SelectService extends PopupWindow implements View.OnClickListener {
    private final View selectServiceView;
    private final TextView tvCancel;
    private final TextView tvPost;
    private final TextView tvPre;
    /**
     * Must be non-null unless only cancel is ever pressed, since the other two choices call it
     * without a check.
     */
    private SelectServiceCallback callback;

    public SelectService(Context context, SelectServiceCallback callback) {
        super(context);
        selectServiceView = LayoutInflater.from(context).inflate(R.layout.popup_select_service, null);
        tvCancel = (TextView) selectServiceView.findViewById(R.id.select_service_cancel);
        tvPost = (TextView) selectServiceView.findViewById(R.id.select_service_post);
        tvPre = (TextView) selectServiceView.findViewById(R.id.select_service_pre);
        tvCancel.setOnClickListener(this);
        tvPost.setOnClickListener(this);
        tvPre.setOnClickListener(this);
        this.callback = callback;
        initThis();
    }

    private void initThis() {

        setContentView(selectServiceView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popup_window);
        // An ARGB colour of black at about two-thirds opacity, dimming whatever lies behind the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0xaa000000));

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through with no effect.
        switch (v.getId()) {
            case R.id.select_service_pre:
                // The callback runs before dismiss, so it sees the popup still showing.
                callback.select(0);
                dismiss();
                break;
            case R.id.select_service_post:
                callback.select(1);
                dismiss();
                break;
            case R.id.select_service_cancel:
                dismiss();
                break;
        }
    }

    /**
     * position is 0 for pre and 1 for post; cancel never calls it.
     */
    public interface SelectServiceCallback {
        void select(int position);
    }
}
