/*
 * Collects a real name and an ID number, submits them for real-name verification and reports the
 * result to the real-name listener. onCreate sets the layout, then finds the views, then wires the
 * submit button; this order matters because the listeners and the keyboard handling need the
 * views. A submit with both fields filled calls sendMsg. Its callback parses the JSON reply:
 * success reports code 1 with the adult flag and allowed time and closes the dialog, while any
 * other answer reports code 2 and leaves it open for another try. A layout listener scrolls the
 * form so the submit button stays above the soft keyboard, and Back is ignored.
 */
package com.zalbetro.realname;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.zalbetro.floatview.TipDialog;
import com.bravaRa.view.com.BaseDialog;
import com.bravaRa.view.com.FloatShowActionDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNamedDialog extends BaseDialog {
    private Context mContext;
    private EditText et_realname;
    private EditText et_card;
    private Button btn_submit;
    private TipDialog tipDialog;
    private InitBeanmayi initBeanmayi;
    private RequestManager requestManager;
    private LinearLayout ll_realname_root;
    private TgListener_real_name_single tgListener_real_name_single;

    /**
     * Leaves initBeanmayi, requestManager and the listener null, while a submit passes them on;
     * the four-argument constructor supplies them.
     */
    public RealNamedDialog(Context context) {
        super(context);
        mContext = context;
    }

    public RealNamedDialog(Context context, InitBeanmayi initBeanmayi, RequestManager requestManager, TgListener_real_name_single tgListener_real_name_single) {
        super(context);
        mContext = context;
        this.initBeanmayi = initBeanmayi;
        this.tgListener_real_name_single = tgListener_real_name_single;
        this.requestManager = requestManager;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(OutilTool.getIdByName(
                "miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        this.setContentView(OutilTool.getIdByName("miya_realname_dialog", "layout", mContext.getPackageName(), mContext));
        oncreateView();
        oncreateListener();
    }

    private void oncreateView() {
        ll_realname_root =findViewById(OutilTool.getIdByName("ll_realname_root", "id", mContext.getPackageName(), mContext));
        et_realname = findViewById(OutilTool.getIdByName("et_realname", "id", mContext.getPackageName(), mContext));
        et_card = findViewById(OutilTool.getIdByName("et_card", "id", mContext.getPackageName(), mContext));
        btn_submit = findViewById(OutilTool.getIdByName("btn_submit", "id", mContext.getPackageName(), mContext));
        controlKeyboardLayout(ll_realname_root, btn_submit);
    }

    private void oncreateListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed values are both checked and sent, so input of only spaces counts as
                // empty and shows the tip dialog instead of sending a request.
                if (!TextUtils.isEmpty(et_realname.getText().toString().trim()) && !TextUtils.isEmpty(et_card.getText().toString().trim())){
                    sendMsg(et_realname.getText().toString().trim(), et_card.getText().toString().trim());
                }else {
                    tipDialog = new TipDialog(mContext,"请把信息填写完整");
                    tipDialog.show();
                }
            }
        });
    }

    /**
     * Runs on every global layout of root. The part of the root view below the visible frame is
     * taken as the keyboard height, and more than 100 px counts as open. Example: the root view is
     * 1920 px high and rect.bottom is 1100, so 820 px are hidden. With the button at y 1000 once
     * the scroll is added back, and 120 px high, the scroll is 1000 + 120 + 50 - 1100 = 70. That
     * puts the button's bottom 50 px above the visible edge.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                                                        /* 获取root在窗体的可视区域 */
                        int height = getWindow().getDecorView().getRootView().getHeight();
                        // height feeds only this log line; the keyboard test below measures root's
                        // root view instead.
                        System.out.println("屏幕的高度=="+height);
                        root.getWindowVisibleDisplayFrame(rect);
                                                        /* 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度) */
                        int rootInvisibleHeight = root.getRootView().getHeight()
                                - rect.bottom;
                                                        /* 若不可视区域高度大于阈值，则认为软键盘处于弹起状态 */
                        if (rootInvisibleHeight >100) {
                                                                /* 获取scrollToView在窗体的坐标 */
                            int[] location = new int[2];
                            scrollToView.getLocationInWindow(location);
                            // 加回root已滚动的距离，按未滚动时的位置计算
                            location[1] += root.getScrollY();
                                                                /* 计算root滚动高度，使scrollToView在可见区域 */
                            int scrollHeight = ( location[1] > 0 ? location[1] : 0)
                                    + scrollToView.getHeight() + 50 - rect.bottom;
                            System.out.println(" RECT.BOTTOM = "+rect.bottom + " rootInvisibleHeight = "+ rootInvisibleHeight + " location[1] = "+location[1]+ " location[0] = "+location[0]);
                            System.out.println("子控件的高度="+scrollToView.getHeight());
                            System.out.println("滚动高度--"+scrollHeight);
                            root.scrollTo(0, scrollHeight);
                        } else {
                                                                /* 键盘收起，root滚动高度复位 */
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }

    /**
     * The uid and token are read at submit time from LoginInfomayi's static fields, so they must
     * already be set when the user submits.
     */
    private void sendMsg(String realname, String cardid) {

        requestManager.getRealNameResult(LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken,
                realname, cardid,
                initBeanmayi, new RequestCallBack() {
                    @Override
                    public void success(String result) throws IOException {
                        try {
                            JSONObject object = new JSONObject(result);
                            // getBoolean and getString throw JSONException when a key is missing,
                            // which sends the whole response to the catch below. Here info is read
                            // as text for the failure messages; on success it is read again as an
                            // object.
                            Boolean status = object.getBoolean("status");
                            int flag = Integer.valueOf(object.getString("flag"));
                            String info = object.getString("info");
                            if (status) {
                                Bundle bundle = new Bundle();
                                // The raw response travels under newRealName in both the success
                                // and the failure bundles.
                                bundle.putString("newRealName", result);
                                JSONObject infoJson = object.getJSONObject("info");
                                int is_adult = infoJson.getInt("is_adult");
                                //通知游戏层状态改变
                                bundle.putInt("is_adult", is_adult);
                                bundle.putInt("allow_time", object.getJSONObject("info").getInt("allow_time"));
                                // The listener hears of the success before the dialog closes.
                                tgListener_real_name_single.onCallback_sucees(1, bundle);
                                dismiss();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("newRealName", result);
                                // Each listed flag shows the server's info text, and any other
                                // flag shows nothing. In every case failure code 2 follows and the
                                // dialog stays open.
                                switch (flag) {
                                    case 1001:
                                        showTost(info);
                                        break;
                                    case 1002:
                                        showTost(info);
                                        break;
                                    case 1003:
                                        showTost(info);
                                        break;
                                    case 1004:
                                        showTost(info);
                                        break;
                                    case 1005:
                                        showTost(info);
                                        break;
                                    case 2001:
                                        showTost(info);
                                        break;
                                    case 2002:
                                        showTost(info);
                                        break;
                                    case 2003:
                                        showTost(info);
                                        break;
                                    case 2004:
                                        showTost(info);
                                        break;
                                    case 2005:
                                        showTost(info);
                                        break;
                                    case 2006:
                                        showTost(info);
                                        break;
                                }
                                tgListener_real_name_single.onCallback_fail(2, bundle);
                            }
                        } catch (JSONException e) {
                            // A malformed response is reported as a failure, and the dialog stays
                            // open.
                            e.printStackTrace();
                            Bundle bundle = new Bundle();
                            bundle.putString("newRealName", result);
                            tgListener_real_name_single.onCallback_fail(2, bundle);
                        }
                    }

                    @Override
                    public void failed(String result, IOException e) {
                        // Network failures only show a message. The listener is not called, and
                        // the dialog stays open for a retry.
                        showTost("网络错误，请重试");
                    }
                }, true);

    }


    /**
     * Each call opens a new floating dialog, and the text is set after show().
     */
    public void showTost(String msg) {
        FloatShowActionDialog floatShowActionDialog = new FloatShowActionDialog(mContext);
        floatShowActionDialog.show();
        floatShowActionDialog.setActionText(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling the Dialog implementation keeps Back from being tracked,
        // so its key-up never cancels the form.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
