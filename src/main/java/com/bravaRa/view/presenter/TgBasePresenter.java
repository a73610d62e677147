/*
 * Base for presenters: keeps the view to report to and defines Result. Result's ok and fail are
 * package-private, so only classes in this package can implement them.
 */
package com.bravaRa.view.presenter;

import com.lanvadex.core.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * presenter 基类：持有界面，把服务器结果分成成功（status 为 true）和失败（info 为提示）
 */
public abstract class TgBasePresenter<V> {
    protected V view;

    public TgBasePresenter(V view) {
        this.view = view;
    }

    protected abstract static class Result extends RequestCallBack {
        abstract void ok(JSONObject response) throws JSONException;

        abstract void fail(String message);

        @Override
        public void success(String data) {
            // A reply with status true goes to ok, and status false calls fail with info.
            // Unparsable text, a missing status, or a JSONException thrown inside ok all end in
            // fail with the fixed network-error text.
            try {
                JSONObject response = new JSONObject(data);
                if (response.getBoolean("status")) {
                    ok(response);
                } else {
                    fail(response.optString("info"));
                }
            } catch (JSONException e) {
                fail("网络错误！");
            }
        }

        @Override
        public void failed(String msg, IOException e) {
            fail(msg);
        }
    }
}
