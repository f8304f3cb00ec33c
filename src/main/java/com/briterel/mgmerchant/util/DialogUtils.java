/*
 * Shows bottom-anchored popup dialogs (share choice, cancel reason, delete confirmation, update
 * notice, home coupon ad, quantity input) and reports the user's choice back as a single string.
 * Each method inflates its own layout into a full-screen PopupWindow, wires its buttons, and calls
 * ShareTypeCallback.getShareType at most once per confirmation. The meaning of that string depends
 * on the dialog: a share key, typed text, or "" as a bare confirmation. Nothing is kept between
 * calls; each popup is held only by its own click listeners.
 */
package com.briterel.mgmerchant.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.bean.RegisterResultEntity;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.ui.H5Activity;
import com.briterel.mgmerchant.ui.LoginActivity;

import java.util.List;

import org.xutils.x;

public class DialogUtils {

    //通用的底部弹窗dialog
    public static void shareTypeSelect(Context context, final ShareTypeCallback callback) {
        // Tapping an icon dismisses the popup and passes a fixed key ("weixinPv", "pyqPv" or
        // "copyPv"); the cancel text dismisses without calling back.
        View localView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        // The popup fills the screen, so the layout decides where the visible sheet sits;
        // Gravity.BOTTOM with zero offsets only anchors the window.
        final PopupWindow sharepop = new PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // Focusability is set before showAtLocation because PopupWindow settings changed after
        // showing take effect only after an update.
        sharepop.setFocusable(true);
        // A non-null background drawable lets the focusable popup handle outside touches and the
        // back key by dismissing itself.
        sharepop.setBackgroundDrawable(new BitmapDrawable());
        sharepop.showAtLocation(localView, Gravity.BOTTOM, 0, 0);
        TextView sharecencleTv = (TextView) localView.findViewById(R.id.cencleTv);
        sharecencleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharepop.dismiss();
            }
        });
        ImageView weixinPv = (ImageView) localView.findViewById(R.id.weixinPv);
        weixinPv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback may open another dialog without this one
                // still on screen.
                sharepop.dismiss();
                callback.getShareType("weixinPv");
            }
        });
        ImageView pyqPv = (ImageView) localView.findViewById(R.id.pyqPv);
        pyqPv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharepop.dismiss();
                callback.getShareType("pyqPv");
            }
        });
        ImageView copyPv = (ImageView) localView.findViewById(R.id.copyPv);
        copyPv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharepop.dismiss();
                callback.getShareType("copyPv");
            }
        });
    }

    //关闭订单
    public static void cancelOrder(final Context context,final ShareTypeCallback callback) {
        // The callback gets the typed reason; an empty field only shows a toast and keeps the
        // popup open, so the callback never sees "".
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel, null);
        final PopupWindow sharepopT = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        sharepopT.setFocusable(true);
        sharepopT.setBackgroundDrawable(new BitmapDrawable());
        sharepopT.showAtLocation(view, Gravity.BOTTOM, 0, 0);



        final EditText inputReason = (EditText) view.findViewById(R.id.et_input);

        TextView cancleTv = (TextView) view.findViewById(R.id.tv_cancel);
        TextView submitTv = (TextView) view.findViewById(R.id.tv_confirm);

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason=inputReason.getText().toString();
                if(TextUtils.isEmpty(reason)){
                    ToastUtil.ToastInfo.getShortToast(context, "请输入理由");
                }else {
                    // The keyboard is hidden while the EditText is still attached, before the
                    // popup is dismissed.
                    CommonUtil.hideInputMethod(context,inputReason);
                    callback.getShareType(reason);
                    sharepopT.dismiss();
                }

            }
        });

        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharepopT.dismiss();
            }
        });

    }

    //删除demo
    public static void deleteDemo(final Context context, String message, String confirmText, final ShareTypeCallback callback) {
        // Cancel dismisses without calling back, so callers act only inside the callback.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
        final PopupWindow sharepopT = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        sharepopT.setFocusable(true);
        sharepopT.setBackgroundDrawable(new BitmapDrawable());
        sharepopT.showAtLocation(view, Gravity.BOTTOM, 0, 0);


        TextView okTv = (TextView) view.findViewById(R.id.tv_confirm);
        // confirmText becomes the confirm button's label and message the text above it. The callback
        // always receives "", so it only signals confirmation.
        okTv.setText(confirmText);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_shanchu);
        contentTv.setText(message);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharepopT.dismiss();
                callback.getShareType("");
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharepopT.dismiss();
            }
        });
    }

    //升级提示框
    public static void updatPack(final Context context, List<String> info, String isForceUpdate, final ShareTypeCallback callback) {
        // info lines are shown joined by blank lines; isForceUpdate must be non-null, and "2"
        // hides the close icon so only the confirm button dismisses.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        final PopupWindow sharepopT = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        sharepopT.setBackgroundDrawable(new BitmapDrawable());
        sharepopT.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        TextView upInfo = (TextView) view.findViewById(R.id.upInfo);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirmTv);
        ImageView closeIv = (ImageView) view.findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharepopT.dismiss();
            }
        });
        if (isForceUpdate.equals("2")) {
            closeIv.setVisibility(View.GONE);
        }
        // Joins without a trailing separator, e.g. ["A","B","C"] becomes "A\n\nB\n\nC"; an empty
        // list leaves the text "".
        String text = "";
        for (int i = 0; i < info.size(); i++) {
            if (i == info.size() - 1) {
                text = text + info.get(i);
            } else {
                text =text + info.get(i) + "\n\n" ;
            }
        }

        upInfo.setText(text);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharepopT.dismiss();
                // Called with "" after dismissal; the caller starts the actual update.
                callback.getShareType("");
            }
        });
        if (isForceUpdate.equals("2")) {
            upInfo.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    return false;
                }

            });
        }
    }

    //首页优惠券活动弹窗
    public static void homeBonus(final Context context, String backgroundImg, final String typeMon, final String type, final String bonusdes, final String actname, final String actdesc, final String actUrl,String actTv) {
        // type "1" shows the coupon amount and description and claims the coupon on tap; type "2"
        // hides them and opens actUrl in H5Activity; any other type makes the background tap do
        // nothing.
        View view = LayoutInflater.from(context).inflate(R.layout.home_bonus, null);

        final PopupWindow sharepop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        sharepop.setFocusable(true);
        sharepop.setBackgroundDrawable(new BitmapDrawable());
        sharepop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        RelativeLayout backgroundRl = (RelativeLayout) view.findViewById(R.id.backgroundRl);

        ImageView backgroundIv = (ImageView) view.findViewById(R.id.backgroundIv);

        TextView typeTv = (TextView) view.findViewById(R.id.typeTv);
        TextView bonusdexTv = (TextView) view.findViewById(R.id.bonusdexTv);
        TextView actName = (TextView) view.findViewById(R.id.actName);
        TextView actDesc = (TextView) view.findViewById(R.id.actDesc);
        ImageView cloceIv = (ImageView) view.findViewById(R.id.cloceIv);

        TextView actionTv=(TextView)view.findViewById(R.id.actionTv);
        actionTv.setText(actTv);

        // typeMon is wrapped as a price label, e.g. "20" becomes "¥20元".
        typeTv.setText("¥" + typeMon + "元");
        if (type.equals("1")) {
            typeTv.setVisibility(View.VISIBLE);
            bonusdexTv.setVisibility(View.VISIBLE);
        } else {
            typeTv.setVisibility(View.GONE);
            bonusdexTv.setVisibility(View.GONE);
        }
        bonusdexTv.setText(bonusdes);
        actName.setText(actname);
        actDesc.setText(actdesc);

        //背景
        x.image().bind(backgroundIv, backgroundImg, AFApplication.getImageOptions());

        //背景点击事件
        backgroundRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type.equals("1")) {
                    // Only a stored login flag of "1" counts as logged in; otherwise the login
                    // screen opens and the popup closes without a request.
                    if (!UserSp.getIsLogin().equals("1")) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        sharepop.dismiss();
                    } else {
                        //请求接口
                        String url = "https://api-release.merchant.example/app/bonus/receive";
                        // The Handler is created in the click listener on the main thread, so
                        // handleMessage can toast and dismiss directly.
                        NetUtils.postRequest(url, RequestParams.startAd(UserSp.getToken()), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    // Only a successful network reply dismisses the popup; any
                                    // other message leaves it open for another tap.
                                    case Constant.NET_REQUEST_SUCCESS:
                                        RegisterResultEntity entity = JSON.parseObject(msg.obj.toString(), RegisterResultEntity.class);
                                        // The server status decides the toast; either way the
                                        // popup closes once a reply is parsed.
                                        if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                                            ToastUtil.ToastInfo.getShortToast(context, "已放入优惠券");
                                        } else {
                                            ToastUtil.ToastInfo.getShortToast(context, "领取红包失败");
                                        }
                                        sharepop.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                } else if (type.equals("2")) {
                    Intent intent2 = new Intent(context, H5Activity.class);
                    intent2.putExtra("url", actUrl);
                    intent2.putExtra("title", "示例商城");
                    intent2.putExtra("type", "home");
                    context.startActivity(intent2);
                    sharepop.dismiss();
                }
            }
        });

        //关闭按钮事件
        cloceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharepop.dismiss();
            }
        });
    }

    //输入数量
    public static void inputNumber(final Context context,final ShareTypeCallback callback) {
        // The quantity is returned as typed text with only an emptiness check; parsing and range
        // checks are the caller's job.
        View view = LayoutInflater.from(context).inflate(R.layout.dalig_input_number, null);
        final PopupWindow sharepop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        sharepop.setFocusable(true);
        sharepop.setBackgroundDrawable(new BitmapDrawable());
        sharepop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final EditText et_codes=(EditText)view.findViewById(R.id.et_input);
        // The keyboard opens as soon as the popup is shown so the user can type straight away.
        CommonUtil.showInputMethod(context,et_codes);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharepop.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number=et_codes.getText().toString();
                if(TextUtils.isEmpty(number)){
                    ToastUtil.ToastInfo.getShortToast(context,"请输入数量");
                }else {
                    CommonUtil.hideInputMethod(context, et_codes);
                    callback.getShareType(number);
                    sharepop.dismiss();
                }
            }
        });

    }

    //回调函数--类型
    public interface ShareTypeCallback {
        /**
         * One callback type serves every dialog here; the string's meaning is set by the method
         * that shows the dialog.
         */
        void getShareType(String shareType);
    }

}
