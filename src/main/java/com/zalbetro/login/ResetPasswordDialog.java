/*
 * Collects a new password twice, checks it and sends it through the presenter for the given
 * account; when the presenter reports success, it logs that account in again with the new
 * password. The re-login records timing and memory on InitBeanmayi and sends the encrypted
 * password with device and game data. On the server reply it either stores the session (static
 * LoginInfomayi fields, a summary JSON, the local account list) and reports success, or records
 * the error and reports failure. Statistics calls follow. Results reach the caller only through
 * the real-name listener, and showActionDialog, created in onfailture, carries the error popups.
 */
package com.zalbetro.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.zalbetro.floatview.TipDialog;
import com.zalbetro.util.TgSPUtils;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.com.ShowActionDialog;
import com.bravaRa.view.imview.TgFindView;
import com.bravaRa.view.presenter.TgBasePresenter;
import com.bravaRa.view.presenter.TgFindPresenter;

import java.io.IOException;
import java.sql.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 重置密码界面Dialog
 */
public class ResetPasswordDialog extends TgBaseDialog<TgFindView, TgBasePresenter<TgFindView>> implements TgFindView {
    /**
     * Set by createPresenter; the submit handler calls passWordChang on it.
     */
    private TgFindPresenter findPresenter;
    private EditText et_new_password;
    private EditText et_new_password_confirm;
    private Context mContext;
    private Button btn_submit;
    private ImageView iv_close;
    /**
     * Empty unless the long constructor supplies the account whose password is changed and which
     * is logged in afterwards.
     */
    private String account = "";
    /**
     * The only failure code whose message onfailture shows to the user.
     */
    public final static int RESETPASSWORD_FAIL = 2;

    private TipDialog tipDialog;
    /**
     * Created only in onfailture, so the login error and network-error popups below appear only if
     * onfailture has run first.
     */
    private ShowActionDialog showActionDialog;

    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi initBeanmayi;
    private RequestManager requestManager;
    private TgListener_real_name_single tgListener_real_name_single;

    public ResetPasswordDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ResetPasswordDialog(Context context, String account, TgPlatFormListener tgPlatFormListener,
                               InitBeanmayi initBeanmayi, RequestManager requestManager, TgListener_real_name_single tgListener_real_name_single) {
        super(context);
        this.mContext = context;
        this.tgPlatFormListener = tgPlatFormListener;
        this.initBeanmayi = initBeanmayi;
        this.requestManager = requestManager;
        this.tgListener_real_name_single = tgListener_real_name_single;
        this.account = account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_reset_password_dialog", "layout", mContext.getPackageName(), mContext));
        oncreateView();
        oncreateListener();
    }

    /**
     * 获取控件
     */
    private void oncreateView() {
        et_new_password = findViewById(OutilTool.getIdByName("et_new_password", "id", mContext.getPackageName(), mContext));
        et_new_password_confirm = findViewById(OutilTool.getIdByName("et_new_password_confirm", "id", mContext.getPackageName(), mContext));
        btn_submit = findViewById(OutilTool.getIdByName("btn_submit", "id", mContext.getPackageName(), mContext));
        iv_close = findViewById(OutilTool.getIdByName("iv_close", "id", mContext.getPackageName(), mContext));
    }

    /**
     * 控件监听
     */
    private void oncreateListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {//提交
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure with a tip: both fields
                // filled, both identical as typed, then a trimmed length between 6 and 16
                // inclusive.
                if (TextUtils.isEmpty(et_new_password.getText().toString()) || TextUtils.isEmpty(et_new_password_confirm.getText().toString())) {
                    tipDialog = new TipDialog(mContext, "请将数据填写完整");
                    tipDialog.show();
                    return;
                }
                // Equality uses the untrimmed text, while the length check and the submitted value
                // use the trimmed text; for example "abcdef " typed in both fields passes and
                // "abcdef" is sent.
                if(!et_new_password.getText().toString().equals(et_new_password_confirm.getText().toString())){
                    tipDialog = new TipDialog(mContext, "填写的新密码不一致");
                    tipDialog.show();
                    return;
                }
                // Example: "abc12" (5 characters) and any 17-character value are rejected, while 6
                // or 16 characters pass.
                if(et_new_password_confirm.getText().toString().trim().length()<6 ||et_new_password_confirm.getText().toString().trim().length()>16){
                    tipDialog = new TipDialog(mContext, "密码必须大于6小于16位");
                    tipDialog.show();
                    return;
                }
                findPresenter.passWordChang(mContext,requestManager,account,et_new_password_confirm.getText().toString().trim());
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Hands the presenter to the base class and also keeps it as findPresenter so the click
     * handler can reach it.
     */
    @Override
    protected TgBasePresenter<TgFindView> createPresenter() {
        findPresenter = new TgFindPresenter(this);
        return findPresenter;
    }

    /**
     * Creates the action dialog on the first failure whatever the code; codes other than
     * RESETPASSWORD_FAIL show nothing.
     */
    @Override
    public void onfailture(int code, String error) {
        if (showActionDialog == null){
            showActionDialog = new ShowActionDialog(mContext);
        }
        if (code == RESETPASSWORD_FAIL){
            tipDialog = new TipDialog(mContext, error);
            tipDialog.show();
        }
    }

    @Override
    public void getCodeOnsuccess(int code, Bundle bundle) {

    }

    /**
     * Runs after the password change succeeds and logs in again with the new password, which is
     * still read from the confirm field after dismiss.
     */
    @Override
    public void changPwsSuccess(Bundle bundle) {
        dismiss();
        // java.sql.Date serves only to take the current time in milliseconds; logintime1 is stored
        // both as a number and as a string.
        Date logintime1 = new Date(System.currentTimeMillis());
        initBeanmayi.setLogintime1(logintime1.getTime());
        initBeanmayi.setLogintime3(logintime1.getTime() + "");
        initBeanmayi.setLoginmemory1(OutilTool.getMemory(mContext));
        dismiss();
        LoginInfomayi loginInfomayi = new LoginInfomayi();
        loginInfomayi.putUserName(account);
        // The login request carries the password encrypted with OutilTool.encryptByPublic, while
        // the local account list later receives the plain trimmed value.
        loginInfomayi.putpwWord(OutilTool.encryptByPublic(et_new_password_confirm.getText().toString().trim()));
        loginInfomayi.putthisIp(initBeanmayi.getWifiIp());
        loginInfomayi.putgameId(initBeanmayi.getGameid());
        loginInfomayi.putplamId(initBeanmayi.getplatform());
        loginInfomayi.putchannel(initBeanmayi.getchannel());
        loginInfomayi.putareaId(initBeanmayi.getarea());
        // commonInfo is built once and reused as the request's Pdata and as the value for both
        // statistics calls.
        String commonInfo = OutilTool.addcommantinfo(mContext, initBeanmayi.getWifiIp(), initBeanmayi.getversion());
        loginInfomayi.putPdata(commonInfo);
        //发送登录请求
        requestManager.loginRequst(initBeanmayi, loginInfomayi, new RequestCallBack() {
            @Override
            public void success(String data) throws IOException {
                try {
                    // logintime2 and loginmemory2 record the moment the reply arrives, pairing
                    // with logintime1 and loginmemory1 set before sending.
                    Date logintime2 = new Date(System.currentTimeMillis());
                    initBeanmayi.setLogintime2(logintime2.getTime());
                    initBeanmayi.setLoginmemory2(OutilTool.getMemory(mContext));
                    JSONObject jsonObject_total = new JSONObject(data);
                    // getBoolean throws when status is missing or not a boolean, which lands in
                    // the catch below like any other parse error.
                    Boolean status = jsonObject_total.getBoolean("status");
                    if (status) {
                        initBeanmayi.setStatus("1");
                        JSONObject jsonObject = new JSONObject(data).getJSONObject("info");
                        // The summary kept in oufo holds status, flag, url and only uid and
                        // account from info; the token goes into the bundle and the static
                        // LoginInfomayi fields instead.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        HashMap<String, Object> mapinfo = new HashMap<String, Object>();
                        map.put("status", jsonObject_total.get("status"));
                        map.put("flag", jsonObject_total.get("flag"));
                        map.put("url", jsonObject_total.get("url"));
                        mapinfo.put("uid", jsonObject.get("uid"));
                        mapinfo.put("account", jsonObject.get("account"));
                        map.put("info", mapinfo);
                        String infoJson = OutilTool.mapToJson(map);
                        initBeanmayi.setOufo(infoJson);
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", "" + jsonObject.getString("uid"));
                        bundle.putString("name", "" + jsonObject.getString("account"));
                        bundle.putString("token", "" + jsonObject.getString("token"));
                        LoginInfomayi.zhognshangAccount = jsonObject.getString("account");
                        LoginInfomayi.zhognshangUid = jsonObject.getString("uid");
                        LoginInfomayi.zhognshangToken = jsonObject.getString("token");
                        //本地记录登录账号
                        TgSPUtils.putUserToList(mContext,
                                jsonObject.getString("account"),
                                et_new_password_confirm.getText().toString().trim(), false);
                        logininfo(requestManager, mContext, initBeanmayi, commonInfo);
                        // A loginType of 1 reports code 1 and any other value code 2, along with
                        // the bundle of uid, name and token.
                        if (loginType == 1) {
                            tgListener_real_name_single.onCallback_sucees(1, bundle);
                        } else {
                            tgListener_real_name_single.onCallback_sucees(2, bundle);
                        }
                    } else {
                        // On a false status, info is read as a string for oufo and the static
                        // token is cleared, so later code sees no session token.
                        JSONObject jsonObject_error = new JSONObject(data);
                        initBeanmayi.setStatus("0");
                        initBeanmayi.setOufo("" + jsonObject_error.getString("info"));
                        LoginInfomayi.zhognshangToken = "";
                        // The server's info is shown only when the action dialog exists and is not
                        // already on screen, and it is made non-cancelable.
                        if (showActionDialog != null) {
                            if (!showActionDialog.isShowing()) {
                                showActionDialog.show();
                                showActionDialog.setActionText(jsonObject_error.get("info") + "");
                                showActionDialog.setCancelable(false);
                            }
                        }
                        Bundle bundle = new Bundle();
                        if (loginType == 1) {
                            // The error message carries the raw response after a fixed prefix.
                            bundle.putString("errorMessage", "登陆失败" + data);
                            tgListener_real_name_single.onCallback_fail(1, bundle);
                        } else {
                            bundle.putString("errorMessage", "切换账号失败" + data);
                            tgListener_real_name_single.onCallback_fail(2, bundle);
                        }
                    }
                    // Runs after both status branches, but is skipped when parsing throws before
                    // reaching it.
                    loginPower(requestManager, mContext, initBeanmayi, commonInfo);
                } catch (Exception e) {
                    if (showActionDialog != null) {
                        if (!showActionDialog.isShowing()) {
                            showActionDialog.show();
                            showActionDialog.setActionText("网络错误！");
                            showActionDialog.setCancelable(false);
                        }
                    }
                }
            }

            // Transport failure: the same popup rule as above, then a failure callback whose
            // message includes the exception text, using the same loginType code mapping.
            @Override
            public void failed(String function, IOException e) {
                if (showActionDialog != null) {
                    if (!showActionDialog.isShowing()) {
                        showActionDialog.show();
                        showActionDialog.setActionText("网络错误！");
                        showActionDialog.setCancelable(false);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "登陆失败登录请求失败" + e.getMessage());
                if (loginType == 1) {
                    tgListener_real_name_single.onCallback_fail(1, bundle);
                } else {
                    tgListener_real_name_single.onCallback_fail(2, bundle);
                }
            }
        }, true);
    }
    /**
     * Sends login statistics with commonInfo as the value; both callbacks are empty, so the
     * outcome is ignored.
     */
    public void logininfo(RequestManager requestManager, Context mContext, InitBeanmayi initBeanmayi, String value) {

        //数据采集，登陆数据
        requestManager.statisticsLoginInfo(initBeanmayi, new RequestCallBack() {
            @Override
            public void success(String data) throws IOException {

            }

            @Override
            public void failed(String function, IOException e) {

            }
        }, value);
    }

    /**
     * Same pattern for the power statistics call, whose result is ignored as well.
     */
    public void loginPower(RequestManager requestManager, Context mContext, InitBeanmayi initBeanmayi, String value) {
        //数据采集，登陆数据
        requestManager.statisticsLoginPower(initBeanmayi, new RequestCallBack() {
            @Override
            public void success(String data) throws IOException {
            }
            @Override
            public void failed(String function, IOException e) {
            }
        }, value);

    }
    @Override
    public void verifyCodesuccess(Bundle bundle) {

    }
}
