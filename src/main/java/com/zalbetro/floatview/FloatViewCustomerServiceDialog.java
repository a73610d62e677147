/*
 * A customer-service dialog that fetches contact entries from the server with getFloatKefuInfo
 * each time it is shown and lists them in one TextView. The response needs a true status and an
 * info object; its count decides how many items of the data array are read. Each item adds a
 * "contact_way:number" line unless its contact_way is empty. Errors appear in a separate
 * FloatShowActionDialog popup rather than inside this dialog.
 */
package com.zalbetro.floatview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.bravaRa.view.com.BaseDialog;
import com.bravaRa.view.com.FloatShowActionDialog;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FloatViewCustomerServiceDialog
 * 客服和帮助中心弹框
 */
public class FloatViewCustomerServiceDialog extends BaseDialog {
    private Context mContext;
    // 展示客服联系方式
    private TextView tv_service_title;
    //关闭弹框
    private ImageView iv_close;

    // 客服联系方式
    private static String[] serviceNumbers = {"", "", "", ""};
    /**
     * Both arrays are static, so the last fetched contacts are shared by every instance; each
     * successful response replaces them with new arrays of length count.
     */
    private static String[] serviceContactWays = {"", "", "", ""};


    public FloatViewCustomerServiceDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_floatview_customer_service_dialog", "layout", mContext.getPackageName(), mContext));
        oncreateView();
        oncreateListener();
    }

    private void oncreateView() {

        tv_service_title = findViewById(OutilTool.getIdByName("tv_service_title", "id", mContext.getPackageName(), mContext));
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
        // The fetch starts after super.show(), so the views found in onCreate exist before the
        // callback writes to tv_service_title.
        kefuGetinfo();
    }


    /**
     * 获取客服联系方式
     */
    public void kefuGetinfo() {
        RequestManager requestManager = new RequestManager(mContext);
        requestManager.getFloatKefuInfo("all", new RequestCallBack() {
            @Override
            public void success(String result) throws IOException {
                try {
                    // The body is parsed twice, once for status and once for info; when status is
                    // false nothing changes and no message is shown.
                    boolean status = new JSONObject(result).optBoolean("status");
                    if (status) {
                        JSONObject info = new JSONObject(result).optJSONObject("info");
                        // count, not the array's own length, drives the loop; if data holds fewer
                        // items, getString throws a JSONException that is caught below and shown
                        // as a network error.
                        int count = info.optInt("count");
                        JSONArray jsonArray = info.optJSONArray("data");
                        // 服务器给几条就放几条
                        serviceNumbers = new String[count];
                        serviceContactWays = new String[count];
                        String contactText = "";
                        for (int i = 0; i < count; i++) {
                            JSONObject contact = new JSONObject(jsonArray.getString(i));
                            serviceNumbers[i] = contact.optString("number");
                            serviceContactWays[i] = contact.optString("contact_way");
                            // Example: items {contact_way "QQ", number "123"} and {contact_way "",
                            // number "456"} give the text "QQ:123\n"; the second item is stored in
                            // the arrays but not displayed.
                            if (!serviceContactWays[i].equals("")) {
                                contactText = contactText + serviceContactWays[i] + ":" + serviceNumbers[i] + "\n";
                            }


                        }

                        System.out.println(contactText);
                        tv_service_title.setText(contactText);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTost("网络错误");
                }

            }

            @Override
            public void failed(String msg, IOException e) {
                // Every transport failure shows the same fixed message; msg and e are not used.
                showTost("网络超时");
            }
        }, true);

    }


    /**
     * The text is set after show(), which creates the popup's views first.
     */
    public void showTost(String msg) {
        FloatShowActionDialog floatShowActionDialog = new FloatShowActionDialog(mContext);
        floatShowActionDialog.show();
        floatShowActionDialog.setActionText(msg);
    }
}
