/*
 * Base callback whose hooks all do nothing, so subclasses override only what they need.
 * RequestManager.post decides which hooks run and in what order.
 */
package com.lanvadex.core;

import java.io.IOException;

/**
 * 网络请求回调：两种写法都会被调用，调用方只重写自己用到的方法
 */
public class RequestCallBack {

    public void success(String result) throws IOException {
    }

    public void failed(String msg, IOException e) {
    }

    public void onRequestSuccess(String result) {
    }

    public void onRequestError(String errorMsg) {
    }

    public void onRequestTimeout(String message) {
    }
}
