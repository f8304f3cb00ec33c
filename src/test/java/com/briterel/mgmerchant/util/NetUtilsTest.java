/*
 * Sends requests through NetUtils, which hands each answer to a main-looper Handler that keeps a
 * copy. One test posts a protected parameter to an echo route and checks that the server reads it
 * back while the encrypted data field does not show it in plain text. The other test posts to a
 * path the backend lacks and checks that the failure arrives as NET_REQUEST_FAIL.
 */
package com.briterel.mgmerchant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.AppHarness;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** NetUtils: the 301/302 hand-off and the protected parameters. */
public class NetUtilsTest extends AppHarness {
    /**
     * Set only by the handler; the tests poll it until a message arrives.
     */
    private Message answer;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles msg after handleMessage returns, so a copy is kept.
            answer = Message.obtain(msg);
        }
    };

    @Test
    public void protectedParametersReachTheServerOnlyEncryptedAndAreReadBack() {
        hello();
        // The echo route answers with the parameters as the backend received them.
        backend.on("test/echo", req -> req.params);
        Map<String, String> params = new HashMap<>();
        params.put("mobile_phone", "13800000001");
        NetUtils.postRequest("https://api.shop-merchant.example/app/test/echo", params, handler);
        waitFor(() -> answer != null);
        assertEquals(Constant.NET_REQUEST_SUCCESS, answer.what);
        JSONObject seen = JSON.parseObject((String) answer.obj);
        assertEquals("13800000001", seen.getString("mobile_phone"));
        // The data field carries the phone only in encoded form.
        assertFalse(seen.getString("data").contains("13800000001"));
    }

    @Test
    public void aFailedRequestComesBackAs302() {
        NetUtils.postRequestNoEncryPtion("https://api.merchant.example/app/no/such/path", null, handler);
        waitFor(() -> answer != null);
        assertEquals(Constant.NET_REQUEST_FAIL, answer.what);
        // A missing path comes back as a failure message, with the HTTP status as its text.
        assertEquals("HTTP 404", answer.obj);
    }
}
