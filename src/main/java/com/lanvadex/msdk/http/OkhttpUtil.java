package com.lanvadex.msdk.http;

import android.os.Handler;
import android.os.Message;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.thirdsdk.okhttp3.Call;
import com.lanvadex.msdk.thirdsdk.okhttp3.Callback;
import com.lanvadex.msdk.thirdsdk.okhttp3.FormBody;
import com.lanvadex.msdk.thirdsdk.okhttp3.MediaType;
import com.lanvadex.msdk.thirdsdk.okhttp3.OkHttpClient;
import com.lanvadex.msdk.thirdsdk.okhttp3.Request;
import com.lanvadex.msdk.thirdsdk.okhttp3.RequestBody;
import com.lanvadex.msdk.thirdsdk.okhttp3.Response;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class OkhttpUtil {
    /**
     * Built once in the private constructor and reused by every request, so all calls share its
     * timeouts and socket factory.
     */
    private OkHttpClient mOkHttpClient;

    private String contentString = "";
    private static OkhttpUtil mInstance;
    private static final byte[] LOCKER = new byte[0];

    private OkhttpUtil() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20, TimeUnit.SECONDS);//设置读取超时时间  
        builder.connectTimeout(6, TimeUnit.SECONDS);//设置连接超时时间
        builder.writeTimeout(60, TimeUnit.SECONDS);//设置写的超时时间 
        builder.sslSocketFactory(createSSLSocketFactory());
        mOkHttpClient = builder.build();
    }

    public static OkhttpUtil getInstance() {
        // The outer check skips locking once the instance exists; the inner check under LOCKER
        // stops two racing first callers from each building a client.
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new OkhttpUtil();
                }
            }
        }
        return mInstance;
    }



    public void postDataAsynToNet(String url, HashMap<String,Object> mParam, final RequestCallBack callBack, final Handler handler) {
            // A null map posts an empty form body.
            RequestBody requestBody = setRequestBody(mParam);
            Request request = new Request.Builder()
                    .post(requestBody)
                    .url(url)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport failures such as a timeout are reported as what=-1 with the
                    // exception as obj; with a null handler they are only printed.
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = e;
                    System.out.println("请求错误" + e.getMessage());
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Message msg = new Message();
                    msg.what = 1;
                    // Only a 2xx response has its body read; any other status, e.g. 404, still
                    // arrives as what=1 but with empty text, just like an empty reply.
                    msg.obj = response.isSuccessful() ? response.body().string() : "";
                    msg.obj = msg.obj == null ? "" : msg.obj;
                    System.out.println("msg.obj=" + msg.obj);
                    if (handler != null) {
                        System.out.println("msg=" + msg);
                        handler.sendMessage(msg);
                    }
                }
            });
    }

    /**
     * 请求网络 post请求
     *
     * @param cert        //未使用
     */
    public void createHttpsPostByjson(String requestUrl, String json, String cert, final RequestCallBack callBack, final Handler handler) {
        // The JSON text is sent unchanged with a UTF-8 JSON content type; results reach the
        // handler as in postDataAsynToNet.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Request request = new Request.Builder().url(requestUrl).post(body).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = e;
                System.out.println("请求错误" + e.getMessage());
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = response.isSuccessful() ? response.body().string() : "";
                msg.obj = msg.obj == null ? "" : msg.obj;
                System.out.println("msg.obj=" + msg.obj);

                if (handler != null) {
                    System.out.println("msg=" + msg);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * unicode 转字符串
     */
    public static String encodingtoStr(String unicode) {
        String value = unicode;
        // Group 1 is the whole escape including the backslash and u, and group 2 is its four hex
        // digits.
        Pattern p = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher m = p.matcher(value);
        while (m.find()) {
            int parseInt = Integer.parseInt(m.group(2), 16);
            char c = (char) parseInt;
            // Matching runs over the original string while value is edited, so every copy of an
            // escape is replaced at once and characters produced by decoding are never scanned
            // again.
            value = value.replace(m.group(1), "" + c);
        }
        return value;
    }

    /**
     * Fields are added in HashMap iteration order, which need not match insertion order.
     */
    private RequestBody setRequestBody(HashMap<String,Object> mParam) {
        FormBody.Builder formBody = new FormBody.Builder();
        if (mParam != null) {
            // Values go through String.valueOf, so a null value is sent as the text "null".
            for (String key : mParam.keySet()) {
                formBody.add(key, String.valueOf(mParam.get(key)));
            }
        }
        return formBody.build();
    }

    /**
     * 认证https证书（使用系统默认的信任证书）
     */
    public SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform defaults, so servers
            // are checked against the system's trusted certificates.
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        // If creating or initialising the context throws, the exception is dropped and null is
        // returned.
        return ssfFactory;
    }

}
