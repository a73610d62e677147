/*
 * A notice dialog that, on each show, requests content with getFloatViewNoticeAndAgreement,
 * passing the InitBeanmayi given at construction and the argument "3". The result goes into a
 * scrollable TextView. With state true the view shows data.content, and with state false it shows
 * the response's message field. JSON errors and request failures appear in a FloatShowActionDialog
 * popup instead.
 */
package com.zalbetro.floatview;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.bravaRa.view.com.BaseDialog;
import com.bravaRa.view.com.FloatShowActionDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FloatViewNoticeDialog
 * 公告协议弹框
 */
public class FloatViewNoticeDialog extends BaseDialog {
    private Context mContext;

    // 展示公告内容
    private TextView tv_content;

    //关闭弹框
    private ImageView iv_close;
    /**
     * Null when the one-argument constructor is used; it is passed to the request unchanged.
     */
    private InitBeanmayi initBeanmayi;


    public FloatViewNoticeDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public FloatViewNoticeDialog(Context context, InitBeanmayi initBeanmayi) {
        super(context);
        this.mContext = context;
        this.initBeanmayi = initBeanmayi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_floatview_notice_dialog", "layout", mContext.getPackageName(), mContext));
        oncreateView();
        oncreateListener();
    }

    private void oncreateView() {
        tv_content = findViewById(OutilTool.getIdByName("tv_content", "id", mContext.getPackageName(), mContext));
        // Lets long notice text scroll inside the TextView.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        iv_close = findViewById(OutilTool.getIdByName("iv_close", "id", mContext.getPackageName(), mContext));

    }


    private void oncreateListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }


        });
    }

    @Override
    public void show() {
        super.show();
        getNoticeContent();
    }

    public void getNoticeContent() {
        new RequestManager(mContext).getFloatViewNoticeAndAgreement(initBeanmayi, new RequestCallBack() {
            @Override
            public void success(String result) throws IOException {
                try {
                    JSONObject object = new JSONObject(result);
                    // getBoolean, getJSONObject and getString throw when a key is missing, so a
                    // response without "state", "data.content" or "message" ends in the catch and
                    // shows a network-error popup.
                    boolean state = object.getBoolean("state");
                    if (state) {
                        JSONObject data = new JSONObject(result).getJSONObject("data");
                        String content = data.getString("content");
                        tv_content.setText(content);
                        System.out.println("悬浮窗公告返回的data" + data);

                    } else {
                        tv_content.setText(object.getString("message"));
                    }


                } catch (JSONException e) {
                    System.out.println("请求公告异常" + e);
                    e.printStackTrace();
                    showTost("网络错误");
                }
            }

            @Override
            public void failed(String msg, IOException e) {
                // Unlike the customer-service dialog, this shows the failure message supplied by
                // the request.
                showTost(msg);
            }
        }, "3", true);
    }

    public void showTost(String msg) {
        FloatShowActionDialog floatShowActionDialog = new FloatShowActionDialog(mContext);
        floatShowActionDialog.show();
        floatShowActionDialog.setActionText(msg);
    }

}
