package com.briterel.mgmerchant.pay.ali;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.briterel.mgmerchant.ui.PaySuccessActivity;

/**
 * 支付宝支付: hands the signed order string from the server (outparams) to the Alipay SDK on a
 * worker thread. The answer is the raw result string, read with {@link Result}.
 */
public class AlipayUtils {

    /** what of the message posted to the caller's handler; obj is the raw result string. */
    public static final int SDK_PAY_FLAG = 1;

    private final Activity activity;

    public AlipayUtils(Activity activity) {
        this.activity = activity;
    }

    /** Pays and posts the outcome to handler as message {@link #SDK_PAY_FLAG}. */
    public void pay(final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
            }
        }).start();
    }

    /**
     * Pays an order. When it is paid, opens PaySuccessActivity with the delivery address and sum
     * and closes the calling screen; otherwise tells the user why not.
     */
    public void pay(String orderInfo, final String addressName, final String address, final String totalMoney) {
        pay(orderInfo, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String status = new Result((String) msg.obj).getResultStatus();
                if (TextUtils.equals(status, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    bundle.putString("address", address);
                    bundle.putString("addressName", addressName);
                    bundle.putString("totalMoney", totalMoney);
                    Intent intent = new Intent(activity, PaySuccessActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (TextUtils.equals(status, "6001")) {
                    Toast.makeText(activity, "支付已取消！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(status, "6002")) {
                    Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(status, "8000")) {
                    Toast.makeText(activity, "支付结果确认中...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "支付失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
