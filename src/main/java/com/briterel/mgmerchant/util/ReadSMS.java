/*
 * Watches the SMS content provider and pulls a verification code out of unread inbox messages. A
 * caller must call setSmsHandler before registContentObserver; SmsObserver then posts
 * ACTION_READ_SMS to that handler on every change. The caller can then call readSMS, which
 * unregisters the observer once a matching code is found.
 */
package com.briterel.mgmerchant.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.lang.reflect.Method;

/**
 * 读短信工具类
 */
public class ReadSMS {

    /**
     * Shared by registration and SmsObserver; a later setSmsHandler changes where the observer
     * posts messages.
     */
    private Handler smsHandler; // 发送短信消息
    private static ReadSMS instance;

    private ReadSMS() {

    }

    /**
     * One process-wide instance, so handler and observer state are shared by every screen that
     * uses it.
     */
    public static synchronized ReadSMS getInstance() {
        if (instance == null) {
            instance = new ReadSMS();
        }
        return instance;
    }

    public void setSmsHandler(Handler smsHandler){

        this.smsHandler = smsHandler;
    }

    private SmsObserver smsObserver;
    /**
     * 读取短信内容的uri
     */
    public static final String SMS_URI = "content://sms";

    /**
     * handler消息类型:读取短信
     */
    public static final int ACTION_READ_SMS = 1999;



    /**
     * 注册短信数据库监听
     *
     */
    public void registContentObserver(Context mContext) {



        // Without a handler the observer could not report changes, so registering fails fast.
        if (smsHandler == null){
            throw new IllegalArgumentException("==============please setSmsHandler first===============");
        }

        // The observer is created once and reused, also after unregistering.
        if (smsObserver == null) {
            smsObserver = new SmsObserver(mContext, smsHandler);
        }
        // notifyForDescendants is true, so changes under child URIs such as inbox rows also
        // trigger onChange.
        mContext.getContentResolver().registerContentObserver(Uri.parse(SMS_URI),
                true, smsObserver);
    }

    /**
     * 解除短信数据库监听
     */
    public void unregistContentObserver(Context mContext) {
        // Does nothing if registration never happened.
        if (smsObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(smsObserver);
        }
    }



    /**
     * 读取短信信息
     */
    public String readSMS(Context mContext) {

        Cursor cur;
        try {
            // The Telephony query method is looked up by reflection; any lookup or call failure
            // returns null.
            Class<?> smsClass = Class.forName("android.provider.Telephony$Sms");
            Method method = smsClass.getMethod("query", ContentResolver.class, String[].class, String.class, String.class);


            // Selects unread (read=0) received (type=1) messages, newest first, so the most recent
            // matching code wins.
            cur = (Cursor) method.invoke(null, mContext.getContentResolver(), null,
                    "type=1 and read=0 and protocol=0", "date desc");
            if (null == cur) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        while (cur.moveToNext()) {
            String address = cur.getString(cur.getColumnIndex("address"));
            String smsDate = cur.getString(cur.getColumnIndex("date"));
            String smsbody = cur.getString(cur.getColumnIndex("body"));

            LogUtil.e("短信内容"+address+"@"+smsDate);

            if (smsbody.contains("【示例商城网】您的验证码是")) {
                String number = "";
                // Every ASCII digit in the body is collected, not only the code, e.g.
                // "...验证码是4821，5分钟内有效" gives "48215".
                for (int i = 0; i < smsbody.length(); i++) {
                    if (smsbody.charAt(i) >= 48 && smsbody.charAt(i) <= 57) {
                        number += smsbody.charAt(i);
                    }
                }
                // Stops listening once a code is found so later SMS changes don't post more read
                // requests.
                unregistContentObserver(mContext);
                cur.close();
                return number;
            }

        }
        cur.close();
        return null;
    }

    /**
     * 内容观察者：监听短信数据库变化
     *
     */
    public class SmsObserver extends ContentObserver {

        /**
         * The context is unused; the handler passed to super decides which thread runs onChange.
         */
        public SmsObserver(Context context, Handler handler) {
            super(handler);

        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtil.e("devtag","devtag======new sms");

            if (smsHandler != null) {
                smsHandler.sendEmptyMessage(ACTION_READ_SMS);
            }

        }
    }


}
