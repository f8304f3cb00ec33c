/*
 * Asks the update service whether the installed version is current and acts on the reply, which
 * arrives through a Handler. On a success status it stores the packet number in UserSp, and
 * update_mode then decides between reporting the app as current and showing an update dialog. The
 * dialog's callback opens or downloads the package URL. needShowToast only controls the "already
 * latest" toast, which is also shown for a non-success status or a failed request.
 */
package com.briterel.mgmerchant.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.bean.HotFixEntity;
import com.briterel.mgmerchant.parse.UserSp;

/**
 * 检查版本的接口
 */

public class CheckVersion {


    public static void checkVersion(final Context mContext,final boolean needShowToast) {
        String url = "https://api.example/app/hotfix/AutoUpdate";
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the UI thread. msg.obj holds the reply text and is
        // logged before the switch.
        NetUtils.postRequestNoEncryPtion(url, RequestParams.checkUpdate(Utils.getVersionName(mContext)), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Mlog.debug(msg.obj.toString() + "MMM");
                switch (msg.what) {
                    case Constant.NET_REQUEST_SUCCESS:
                        final HotFixEntity entity = JSON.parseObject(msg.obj.toString(), HotFixEntity.class);
                        if (entity.getStatus() == Constant.RESULT_SUCCESS) {
                            // The packet number is saved before the mode is examined, so it is
                            // updated even when no update is offered.
                            UserSp.setPackNumber(entity.getBody().getPacket_number());
                            //"-1"表示已是最新版本
                            String mode = entity.getBody().getUpdate_mode();
                            // Only "-1" counts as up to date; any other mode, such as
                            // Constant.HOTFIX "1" or UPDATE "2", is passed to the dialog unchanged
                            // along with the server's info text.
                            switch (mode) {
                                case "-1":
                                    if (needShowToast) {
                                        Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                default:
                                    DialogUtils.updatPack(mContext, entity.getBody().getInfo(), mode, new DialogUtils.ShareTypeCallback() {
                                        @Override
                                        public void getShareType(String scoreType) {
                                            // A URL that does not contain "http" makes the
                                            // callback do nothing.
                                            if (entity.getBody().getUrl().contains("http")) {
                                                // From API 24 the URL is opened through ACTION_VIEW
                                                // in a new task, a flag that starting from a
                                                // non-Activity context requires. Older systems
                                                // download in-app behind a loading dialog.
                                                if (Build.VERSION.SDK_INT >= 24) {
                                                    Uri uri = Uri.parse(entity.getBody().getUrl());
                                                    Intent intent= new Intent(Intent.ACTION_VIEW, uri);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mContext.startActivity(intent);
                                                } else{
                                                    Utils.downloadApp(entity.getBody().getUrl());
                                                    Utils.createLoadingDialog(mContext, "正在下载...", false, false).show();
                                                }

                                            }
                                        }
                                    });
                                    break;
                            }
                        } else {
                            if (needShowToast) {
                                Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case Constant.NET_REQUEST_FAIL:
                        if (needShowToast) {
                            Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }
}
