/*
 * Base fragment that caches its hosting activity on attach and offers a loading dialog and short
 * toasts. Subclasses show and dismiss the dialog around their requests.
 */
package com.briterel.mgmerchant.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.briterel.mgmerchant.util.Utils;

/**
 * 页面内 fragment 的基类: 所在页面 activity(挂上页面时设置)、加载框和文字提示。
 */
public class BaseFragment extends Fragment {

    protected Activity activity;
    protected Dialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read after super.onAttach, when the fragment is attached, so getActivity() returns the
        // host here.
        activity = getActivity();
    }

    /**
     * 显示可取消的 "数据加载中..." 加载框。
     */
    protected void showLoadingDialog(Context context) {
        // Each call replaces the stored dialog, so dismissLoadingDialog only reaches the most
        // recent one.
        dialog = Utils.createLoadingDialog(context, "数据加载中...", true, false);
        dialog.show();
    }

    protected void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void showText(String text) {
        // Uses getActivity() rather than the cached field.
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
