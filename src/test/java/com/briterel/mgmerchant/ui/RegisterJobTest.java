package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.parse.UserSp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J2: register with phone, the SMS code that arrives in the inbox, and a password; then signed in. */
public class RegisterJobTest extends AppHarness {

    @Test
    public void registerWithTheSmsCodeSignsTheNewUserIn() {
        hello();
        RegisterActivity first = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.phoneEt)).setText("1370000");
        first.findViewById(R.id.regisNextBt).performClick();
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());

        ((EditText) first.findViewById(R.id.phoneEt)).setText("13700000003");
        first.findViewById(R.id.regisNextBt).performClick();
        RegisterPwdActivity second = next(RegisterPwdActivity.class);

        // the SMS that user/regSms issued arrives in the inbox, where ReadSMS finds it
        String[] sms = {"106900000000", "0", backend.find("sms", "mobile_phone", "13700000003").getString("text")};
        boolean[] closed = {false};
        shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://sms"), new BaseCursor() {
            // row starts before the first row, so the first moveToNext gives true and every later
            // one gives false, serving one message.
            int row = -1;

            @Override
            public void close() {
                // Recording close lets the test check that the reader releases the cursor.
                closed[0] = true;
            }

            @Override
            public boolean moveToNext() {
                return ++row == 0;
            }

            @Override
            public int getColumnIndex(String column) {
                // Names outside the three columns give -1, the same answer an index lookup gives
                // for a missing column.
                return Arrays.asList("address", "date", "body").indexOf(column);
            }

            @Override
            public String getString(int column) {
                return sms[column];
            }
        });
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        EditText code = second.findViewById(R.id.codeEt);
        waitFor(() -> code.getText().length() > 0);
        // The code put in the field must equal the code the backend issued.
        assertEquals(backend.find("sms", "mobile_phone", "13700000003").getString("code"), code.getText().toString());
        assertTrue(closed[0]);

        ((EditText) second.findViewById(R.id.passwordEt)).setText("abc123");
        second.findViewById(R.id.confirmBt).performClick();
        next(HomeActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = backend.find("users", "mobile_phone", "13700000003");
        assertNotNull(user);
        waitFor(AFApplication::getIsLogin);
        assertEquals(user.getString("token"), UserSp.getToken());
    }

    @Test
    public void theServiceTermsWaitForTheSettingsThatFailedToLoad() {
        hello();
        network(false);
        RegisterPwdActivity second = Robolectric.buildActivity(RegisterPwdActivity.class,
                new Intent(app, RegisterPwdActivity.class).putExtra("phone", "13700000003")).setup().get();
        settle();
        // Failing to load the settings opens the network error screen.
        assertEquals(NetWorkErrorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        second.findViewById(R.id.serviceTv).performClick();
        // With no settings loaded, the terms tap starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
