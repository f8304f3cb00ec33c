/*
 * Walks through WeChat sign-in with the WeChat SDK counting as not installed. It sets
 * WXEntryActivity's union id by hand and then drives the phone binding screens directly. One
 * WXVerifyPhoneActivity is reused for two union ids. A new phone leads to the SMS-code and
 * password screen, which creates a user tied to the union id. A phone that already has an account
 * leads to the password screen, which ties the union id to that account.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J5: WeChat is not installed; the phone binding screens after a WeChat sign-in run on their own. */
public class WeChatJobTest extends AppHarness {

    @Test
    public void weChatNotInstalledThenBindNewAndExistingPhones() {
        hello();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_wx).performClick();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // WXEntryActivity is built and set up here, before its union id is set by hand below.
        Robolectric.buildActivity(WXEntryActivity.class).setup();
        // what WXEntryActivity.loginWX keeps from user/wxlogin for an account not yet tied to a phone
        WXEntryActivity.WX_UNION_ID = "wx-c1";

        WXVerifyPhoneActivity verify = Robolectric.buildActivity(WXVerifyPhoneActivity.class).setup().get();
        EditText phone = verify.findViewById(R.id.et_phone);
        phone.setText("137");
        // A three-digit number fails the format check before any request is made.
        verify.findViewById(R.id.bt_next).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13700000005");
        // 13700000005 has no account yet, so the set-password screen follows.
        verify.findViewById(R.id.bt_next).performClick();
        BackPwdActivityTwo setPwd = next(BackPwdActivityTwo.class);
        assertEquals("完善登录密码", ((TextView) setPwd.findViewById(R.id.tv_title)).getText().toString());
        // The code is read from the SMS row the backend stored for this phone, not from a message.
        JSONObject sms = backend.find("sms", "mobile_phone", "13700000005");
        String code = sms.getString("code");
        ((EditText) setPwd.findViewById(R.id.edi_backpwdtwo_code)).setText(code);
        ((EditText) setPwd.findViewById(R.id.edi_backpwdtwo_pwd)).setText("wxpass1");
        setPwd.findViewById(R.id.btn_backpwdtwo_ok).performClick();
        next(HomeActivity.class);
        JSONObject created = backend.find("users", "wx_union_id", "wx-c1");
        assertEquals("13700000005", created.getString("mobile_phone"));
        // The new account's token is the one saved as the signed-in user's.
        assertEquals(created.getString("token"), UserSp.getToken());
        shadowOf(app).clearNextStartedActivities(); // home's permission request

        WXEntryActivity.WX_UNION_ID = "wx-c2";
        // 13800000001 already has an account, so the password screen follows instead.
        phone.setText("13800000001");
        verify.findViewById(R.id.bt_next).performClick();
        WXInputPwdActivity pwd = next(WXInputPwdActivity.class);
        ((EditText) pwd.findViewById(R.id.edi_backpwdtwo_pwd)).setText("000000");
        pwd.findViewById(R.id.btn_backpwdtwo_ok).performClick();
        // A wrong password leaves the union id unbound and only shows the toast.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pwd.findViewById(R.id.edi_backpwdtwo_pwd)).setText("123456");
        pwd.findViewById(R.id.btn_backpwdtwo_ok).performClick();
        next(HomeActivity.class);
        // The right password ties the second union id to the existing account.
        assertEquals("wx-c2", backend.find("users", "mobile_phone", "13800000001").getString("wx_union_id"));
        assertTrue(AFApplication.getIsLogin());
    }
}
