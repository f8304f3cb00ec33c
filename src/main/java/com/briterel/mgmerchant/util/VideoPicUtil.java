/*
 * Uploads a local file to an OSS bucket and gives the OSS client temporary credentials fetched
 * over HTTP. upLoad builds a put request, logs its progress, sends it asynchronously through the
 * given OSS client and reports the outcome to an UpLoadCallBack. provider is a static credential
 * provider whose getFederationToken reads an access key, secret, security token and expiration
 * from a JSON response.
 */
package com.briterel.mgmerchant.util;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class VideoPicUtil {


    /**
     * Returns at once and reports the outcome later on callBack. callBack must be non-null,
     * because both the success and failure paths call it without a check.
     */
    public static void upLoad(OSS oss,String testBucket,String uploadObject, String filePath, final UpLoadCallBack callBack){
         /* 创建上传请求 */
        PutObjectRequest put = new PutObjectRequest(testBucket, uploadObject, filePath);
        // 上传进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged and never passed to callBack, so callers cannot show it.
                LogUtil.i("------当前进度"+currentSize+"总进度"+totalSize);
            }
        });
        // 异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.i("------success");
                // The SDK's request and result are passed through unchanged, so the caller can
                // read the object key and the response from them.
                callBack.success(request,result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // fail() carries no cause; the client and service exceptions, either of which may
                // be null, are only logged after the caller has been told.
                callBack.fail();
                // 请求异常
                if (clientExcepion != null) {
                    LogUtil.i("------"+clientExcepion.getMessage());
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.i("------"+serviceException.getRawMessage());
                }
            }
        });

    }

    public interface UpLoadCallBack{
        void success(PutObjectRequest request, PutObjectResult result);
        void fail();
    }

    /**
     * Shared static instance; the OSS SDK calls getFederationToken when it needs credentials, and
     * each call makes a fresh blocking HTTP request.
     */
    public static OSSCredentialProvider provider = new OSSFederationCredentialProvider() {
        @Override
        public OSSFederationToken getFederationToken() {
            OSSFederationToken token=null;
            try {
                // The endpoint passes through NetUtils.resolve before it is opened. The response
                // must be JSON with a body object holding AccessKeyId, AccessKeySecret,
                // SecurityToken and Expiration.
                URL url = new URL(NetUtils.resolve("https://api-release.merchant.example/app/AliyunOss/Accredit"));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // The whole response is read as UTF-8 before parsing; an HTTP error status makes
                // getInputStream throw, which lands in the catch below.
                String jsonText = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
                JSONObject jsonObjs = new JSONObject(jsonText);
                String ak = jsonObjs.getJSONObject("body").getString("AccessKeyId");
                String sk = jsonObjs.getJSONObject("body").getString("AccessKeySecret");
                String securityToken = jsonObjs.getJSONObject("body").getString("SecurityToken");
                String expiration = jsonObjs.getJSONObject("body").getString("Expiration");
                 token = new OSSFederationToken(ak, sk, securityToken, expiration);
            } catch (Exception e) {
                // Any failure, whether network, JSON shape or a missing key, is only printed, and
                // token stays null.
                e.printStackTrace();
            }
            return token;
        }
    };






}
