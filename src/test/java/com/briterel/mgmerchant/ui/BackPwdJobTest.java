/*
 * Runs password recovery. A number that is not registered is refused on the first screen. For a
 * registered number, the SMS code is read from the backend's sms table and entered on the second
 * screen with a new password. The login screen that follows must reject the old password and
 * accept the new one.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J4: recover the password with the SMS code and set a new one; the old one stops working. */
public class BackPwdJobTest extends AppHarness {

    @Test
    public void newPasswordReplacesTheOldOne() {
        // hello() starts without signing in, since recovery runs signed out.
        hello();
        BackPwdActivity first = Robolectric.buildActivity(BackPwdActivity.class).setup().get();
        EditText phone = first.findViewById(R.id.edi_backpwd_phone);
        phone.setText("13700000009");
        first.findViewById(R.id.btn_backpwd_next).performClick();
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        phone.setText("13800000001");
        first.findViewById(R.id.btn_backpwd_next).performClick();
        BackPwdActivityTwo second = next(BackPwdActivityTwo.class);
        // The code is read from the record the backend stored for this number, so it is only valid
        // after the first screen's request.
        String code = backend.find("sms", "mobile_phone", "13800000001").getString("code");
        ((EditText) second.findViewById(R.id.edi_backpwdtwo_code)).setText(code);
        ((EditText) second.findViewById(R.id.edi_backpwdtwo_pwd)).setText("newpass1");
        second.findViewById(R.id.btn_backpwdtwo_ok).performClick();

        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edi_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edi_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The old password fails with the wrong-password toast before the new one succeeds.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.edi_password)).setText("newpass1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
