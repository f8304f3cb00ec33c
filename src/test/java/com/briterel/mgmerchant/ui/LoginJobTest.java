/*
 * Logs in through the login screen against the backend, first with a wrong password and then with
 * the right one, checking the login flag, the saved token and the start of the home screen. It
 * then starts the welcome screen twice. The first time startup must sign in again with the saved
 * password. The second time, with the password cleared and a WeChat union id saved on both sides,
 * it must sign in with that id. Each time the backend issues a new token. It ends by logging out
 * from the settings screen through the confirm popup.
 */
package com.briterel.mgmerchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;
import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.utility.SharedPre;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J3: log in with phone and password, the automatic log-in at the next start, log out. */
public class LoginJobTest extends AppHarness {

    @Test
    public void logInThenAutoLogInAtStartThenLogOut() {
        hello();
        // user is the backend's own row, so later reads of its token show the tokens issued by
        // later logins.
        JSONObject user = backend.find("users", "mobile_phone", "13800000001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edi_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edi_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // After the failed attempt's toast the app must still not count as logged in.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AFApplication.getIsLogin());

        ((EditText) login.findViewById(R.id.edi_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity takes the started intent off the queue, so the later next() calls
        // see only activities started after this point.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AFApplication.getIsLogin());
        assertEquals(user.getString("token"), UserSp.getToken());

        // the next start signs in again with the saved password, or else with the saved WeChat id
        AFApplication.getmApplication().getmSharedPre().edit().putBoolean("first_open", false).commit();
        String before = user.getString("token");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        next(AdSplashActivity.class);
        assertTrue(AFApplication.getIsLogin());
        // A changed backend token proves a real sign-in happened, not just a reuse of the saved
        // token.
        assertFalse(before.equals(user.getString("token")));
        assertEquals(user.getString("token"), UserSp.getToken());

        // The backend user and the device must hold the same union id, and the saved password is
        // emptied so that the password path cannot sign in.
        user.put("wx_union_id", "wx-1");
        SharedPre.saveString("password", "");
        SharedPre.saveString("WX_UNION_ID", "wx-1");
        before = user.getString("token");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        next(AdSplashActivity.class);
        assertTrue(AFApplication.getIsLogin());
        assertEquals(user.getString("token"), UserSp.getToken());
        // The token saved on the device must differ from the one issued by the password sign-in
        // before it.
        assertFalse(before.equals(UserSp.getToken()));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.logoutTv).performClick();
        // Logging out asks for confirmation in a popup, and tv_confirm in its content view
        // confirms it.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AFApplication.getIsLogin());
    }
}
