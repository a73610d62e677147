package com.lanvadex.core;

import com.lanvadex.msdk.thirdsdk.okhttp3.Call;
import com.lanvadex.msdk.thirdsdk.okhttp3.Response;

import java.io.IOException;

/**
 * 网络回调
 */
public interface MyNetCall {

    /**
     * 请求失败回调
     */
    void failed(Call call, IOException e);

    /**
     * 请求成功回调
     */
    void success(Call call, Response response) throws IOException;
}
