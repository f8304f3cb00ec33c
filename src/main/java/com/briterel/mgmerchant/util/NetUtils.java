/*
 * Sends form POSTs to the backend and returns each outcome to the caller as a single Handler
 * message. The three public senders differ only in how they build the body text: formText for
 * plain fields, protect to wrap text in an encrypted two-field form, and fastjson for nested data;
 * all three then go through post. post checks connectivity on the caller's thread, rewrites the
 * address with resolve, and runs the HTTP exchange on a shared thread pool. Encryption reads the
 * handshake key and token from UserSp on every call, so a later handshake affects only requests
 * made after it.
 */
package com.briterel.mgmerchant.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.briterel.mgmerchant.application.AFApplication;
import com.briterel.mgmerchant.parse.UserSp;
import com.briterel.mgmerchant.ui.NetWorkErrorActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 网络请求工具。每个请求在工作线程上 POST 到接口，结果发给调用方的 Handler（在创建它的线程，
 * 即主线程上处理）：what 301 (Constant.NET_REQUEST_SUCCESS) 时 obj 是响应正文（String）；
 * what 302 (Constant.NET_REQUEST_FAIL) 时 obj 是错误描述（String，如 "HTTP 500"）。
 * 只有 HTTP 200 算成功。设备没有已连接的网络时不发请求：从 Application 打开网络错误页
 * (NetWorkErrorActivity)，本次请求回复 302。
 * <p>
 * 请求正文都是 application/x-www-form-urlencoded（UTF-8），字段文本 k=v&amp;k=v 由 URLEncoder(UTF-8)
 * 编码，值为 null 时发空串：
 * <ul>
 * <li>postRequestNoEncryPtion：参数直接作为表单字段发送（参数为 null 时正文为空）。</li>
 * <li>postRequest：参数的字段文本加密后发送。密钥是 Hello 握手保存的 secret_key
 * (UserSp.getEncryPtion()，握手前为空串) 的 UTF-8 字节的 MD5 原始 16 字节；算法
 * AES/ECB/PKCS5Padding；密文用标准 Base64（不换行）。正文为两个字段：
 * hello_token=UserSp.getHelloToken()&amp;data=密文Base64。参数为 null 时加密的是空串。</li>
 * <li>postRequestObj：同 postRequest，只是加密的文本是参数 Map 的 JSON 对象（fastjson），
 * 值可以是嵌套的数组/对象。</li>
 * </ul>
 * 服务端只用 JDK 即可读回：按 hello_token 找到握手时发出的 secret_key，MessageDigest("MD5")
 * 得到密钥，java.util.Base64 解码 data，Cipher("AES/ECB/PKCS5Padding") 解密得 UTF-8 文本；
 * 以 "{" 开头的是 JSON（postRequestObj），否则是表单字段文本。
 * <p>
 * 后端根地址：所有地址经过 {@link #resolve(String)}。设置了系统属性 mgmerchant.backend
 * （如 "http://127.0.0.1:8765"）时，地址的协议和主机（含端口）换成它，路径和查询串保留。
 */
public class NetUtils {
    /**
     * A cached pool reuses idle threads and starts a new one whenever all are busy, so concurrent
     * requests do not queue behind each other.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /**
     * 参数加密后发送
     */
    public static void postRequest(String url, Map<String, String> params, Handler handler) {
        post(url, protect(formText(params)), handler);
    }

    /**
     * 参数以 JSON 对象加密后发送，用于带嵌套数据的请求（如提交订单）
     */
    public static void postRequestObj(String url, Map<String, Object> params, Handler handler) {
        // fastjson serializes the map itself, so values that are lists or JSON arrays stay nested
        // instead of being flattened to text.
        post(url, protect(JSON.toJSONString(params)), handler);
    }

    /**
     * 参数不加密，直接以表单字段发送（握手、版本检查等）
     */
    public static void postRequestNoEncryPtion(String url, Map<String, String> params, Handler handler) {
        post(url, formText(params), handler);
    }

    /**
     * 按系统属性 mgmerchant.backend 改写地址的协议和主机，例如设置为 "http://127.0.0.1:8765" 时
     * "https://api.merchant.example/app/user/login?a=1" 变为 "http://127.0.0.1:8765/app/user/login?a=1"。
     * 未设置或地址没有 "://" 时原样返回。
     */
    public static String resolve(String url) {
        String root = System.getProperty("mgmerchant.backend");
        int start = url == null ? -1 : url.indexOf("://");
        if (root == null || root.isEmpty() || start < 0) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        // A trailing slash on the root is dropped so that it does not double up with the slash
        // that begins the kept path.
        if (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        return root + url.substring(end);
    }

    private static String formText(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys are encoded as well as values, and entries follow the map's iteration
                // order, which for a HashMap is not fixed.
                sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    private static String protect(String text) {
        try {
            // MD5 yields 16 bytes, so the cipher runs as AES with a 128-bit key.
            byte[] key = MessageDigest.getInstance("MD5").digest(UserSp.getEncryPtion().getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            String data = Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
            // Both values are URL-encoded because Base64 text contains '+', '/' and '=', and form
            // decoding would turn '+' into a space.
            return "hello_token=" + encode(UserSp.getHelloToken()) + "&data=" + encode(data);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(String url, final String body, final Handler handler) {
        // The connectivity check and the no-network reply both happen on the calling thread,
        // before anything reaches the pool.
        if (!connected()) {
            AFApplication app = AFApplication.getmApplication();
            app.startActivity(new Intent(app, NetWorkErrorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            handler.sendMessage(handler.obtainMessage(Constant.NET_REQUEST_FAIL, "no network"));
            return;
        }
        // Resolved once on the caller's thread, so the worker uses the address as it stood when
        // the request was made.
        final String target = resolve(url);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                // Every branch below assigns msg, so each request that reaches the pool sends
                // exactly one reply.
                Message msg;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    // Connecting and each read are limited to 15 seconds; a timeout surfaces as an
                    // IOException and becomes a 302 reply.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    int code = conn.getResponseCode();
                    // Any other status, 201 or 204 included, is reported as a failure with text
                    // such as "HTTP 204".
                    if (code == HttpURLConnection.HTTP_OK) {
                        msg = handler.obtainMessage(Constant.NET_REQUEST_SUCCESS, read(conn.getInputStream()));
                    } else {
                        msg = handler.obtainMessage(Constant.NET_REQUEST_FAIL, "HTTP " + code);
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    // The failure text is the exception's toString, that is, its class name
                    // followed by its message.
                    msg = handler.obtainMessage(Constant.NET_REQUEST_FAIL, e.toString());
                }
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 与网络错误页的刷新按钮同一规则：任一网络处于 CONNECTED 即为有网
     */
    private static boolean connected() {
        ConnectivityManager manager = (ConnectivityManager) AFApplication.getmApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the device is treated as online and the request is
        // attempted.
        if (manager == null) {
            return true;
        }
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the whole body in memory and decodes it as UTF-8, whatever charset the response
     * declares.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
