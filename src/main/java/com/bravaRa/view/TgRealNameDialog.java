/*
 * Shows a dialog that collects a real name and an ID number, filters each field as the user types,
 * and sends both for verification through RequestManager. Each edit passes through a watcher that
 * strips disallowed characters. The submit handler checks for empty fields and a bad ID format
 * before sending the request with the uid, token and init values given to the constructor.
 * Outcomes reach the TgPlatFormListener's RealNameCallback: 1 with the raw response on success,
 * and 2 with a Bundle message on cancel, failure, error or timeout.
 */
package com.bravaRa.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.IndentyIDCard;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.bravaRa.view.com.TgFloatShowActionDialog;
import com.bravaRa.view.com.Tg_com_dialog;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class TgRealNameDialog extends Tg_com_dialog {
    private Context mContext;
    private TgPlatFormListener initListener;
    private Button btn_back, btn_submit;
    private EditText et_name, et_card;
    private String uid,token,real_name,id_card;
    private InitBeanmayi init;
    RequestManager requestManager;

    public TgRealNameDialog(Context context) {
        super(context);
    }

    /**
     * Keeps the session values that are later sent with the verification request; mContext must be
     * set here because onCreate resolves every theme, layout and view through it.
     */
    public TgRealNameDialog(Context context, String uid, String token, InitBeanmayi init, RequestManager requestManager , TgPlatFormListener initListener) {
        super(context);
        mContext = context;
        this.initListener = initListener;
        this.uid = uid;
        this.token = token;
        this.init = init;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resources are looked up by name in the host package, so the layout must define the
        // style, layout and view ids named here.
        getContext().setTheme(OutilTool.getIdByName("ZS_realNameDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("tg_landport_new_realname", "layout", mContext.getPackageName(), mContext));
        et_name = findViewById(OutilTool.getIdByName("et_name", "id", mContext.getPackageName(), mContext));
        et_card = findViewById(OutilTool.getIdByName("et_card", "id", mContext.getPackageName(), mContext));
        btn_back = findViewById(OutilTool.getIdByName("btn_back", "id", mContext.getPackageName(), mContext));
        btn_submit = findViewById(OutilTool.getIdByName("btn_submit", "id", mContext.getPackageName(), mContext));
        requestManager = new RequestManager(mContext);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input over 10 characters after trimming clears the whole field rather than
                // cutting it short; for example, an 11-character paste leaves it empty.
                if(et_name.getText().toString().trim().length()>10){ //10个汉字

                    showTost("姓名不得超过10个汉字");
                    et_name.setText("");
                }else {
                    String str = et_name.getText().toString().trim();
                    // Matches any character outside the CJK range U+4E00–U+9FA5, so the filter
                    // keeps only Chinese characters: "张3" becomes "张".
                    String regex="[^\u4e00-\u9fa5]";
                    String str_filter = stringFilter(regex,str);
                    // setText fires this watcher again, but the second pass finds the text already
                    // filtered, so the recursion stops after one round; setSelection moves the
                    // cursor back to the end.
                    if(!str.equals(str_filter)){
                        showTost("请输入正确的姓名，只允许输入汉字");
                        et_name.setText(str_filter);
                        et_name.setSelection(str_filter.length());
                    }
                }
            }
        });
        et_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = et_card.getText().toString().trim();
                // Only ASCII letters and digits survive, so "11010-x" becomes "11010x"; checking
                // the real ID structure is left to submit.
                String regex="[^a-zA-Z0-9]";
                String str_filter = stringFilter(regex,str);
                if(!str.equals(str_filter)){
                    showTost("请输入正确的身份证号，只允许输入字母和数字");
                    et_card.setText(str_filter);
                    et_card.setSelection(str_filter.length());
                }
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回退出实名界面，回调方式返回实名取消
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "用户取消了实名认证");
                // Code 2 marks cancellation, and the reason goes under "errorMessage".
                initListener.RealNameCallback(2, bundle);

            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                real_name = et_name.getText().toString().trim();
                id_card = et_card.getText().toString().trim();
                // IDCardValidate returns an empty string for a valid number and an error message
                // otherwise; it runs before the emptiness check, but its result is used only when
                // both fields are filled.
                String result = IndentyIDCard.IDCardValidate(id_card);

                if (!(real_name.isEmpty()) && !(id_card.isEmpty())) {
                    if (!("".equals(result))) {
                        showTost(result);
                    } else {
                        // On success the listener gets code 1 with the full response under
                        // "newRealName"; a false status or a bad parse uses the same key with a
                        // fixed text, while error and timeout use "errorMessage", so listeners
                        // must check both keys for code 2.
                        requestManager.getRealNameResult(uid, token, real_name, id_card, init, new RequestCallBack() {
                            @Override
                            public void onRequestSuccess(String response) {
                                try {
                                    JSONObject responseValue = new JSONObject(response);
                                    // getBoolean throws JSONException when "status" is missing or
                                    // not a boolean, which sends control to the catch below.
                                    Boolean status = responseValue.getBoolean("status");
                                    if (status) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("newRealName", response);
                                        initListener.RealNameCallback(1, bundle);
                                    } else {
                                        /*实名认证失败*/
                                        Bundle bundle = new Bundle();
                                        bundle.putString("newRealName", "认证失败");
                                        initListener.RealNameCallback(2, bundle);
                                    }
                                } catch (JSONException e) {
                                    // A response without a boolean "status" counts as a failed
                                    // verification.
                                    e.printStackTrace();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("newRealName", "认证失败");
                                    initListener.RealNameCallback(2, bundle);
                                }

                            }


                            @Override
                            public void onRequestError(String errorMsg) {
                                // Request errors reach the listener as a failure, as timeouts do.
                                Bundle bundle = new Bundle();
                                bundle.putString("errorMessage", errorMsg);
                                initListener.RealNameCallback(2, bundle);
                                System.out.println("实名认证错误：错误信息：" + errorMsg);
                            }

                            @Override
                            public void onRequestTimeout(String message) {

                                Bundle bundle = new Bundle();
                                bundle.putString("errorMessage", message);
                                initListener.RealNameCallback(2, bundle);

                                System.out.println("实名认证超时：错误信息：" + message);
                            }
                        },true);
                        // The dialog closes as soon as the request is sent, without waiting for a
                        // reply, so the result reaches the caller only through the listener.
                        dismiss();

                    }
                } else {
                    showTost("姓名或者身份证号不能为空");

                }
            }
        });
    }

    /*实名认证Toast提示*/
    public void showTost(String content) {
        // Each message builds its own floating dialog, so the Toast-like notice does not depend on
        // this dialog staying open.
        TgFloatShowActionDialog dialog = new TgFloatShowActionDialog(mContext);
        dialog.show();
        dialog.setActionText(content);
    }

    //过滤特殊字符
    public String stringFilter(String regEx, String str) throws PatternSyntaxException {
        // Removes every match of regEx and trims the result; an invalid pattern throws
        // PatternSyntaxException, though both callers pass fixed patterns.
        return Pattern.compile(regEx).matcher(str).replaceAll("").trim();
    }
}
