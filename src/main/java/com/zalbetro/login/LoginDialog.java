/*
 * Password login dialog: onCreate loads its theme and layout by resource name, pre-fills the
 * newest saved account and wires the buttons. The login button checks the fields on the device and
 * hands them to the LoginPresenter, which reports back through the TgLoginView methods here;
 * success closes the dialog, failure shows a tip, and both forward to the shared result listener
 * with flag 1 or 2 taken from loginType. The forgot-password, register and phone links close this
 * dialog and open another one with the same listener, config, request manager and loginType.
 */
package com.zalbetro.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.imview.TgLoginView;
import com.bravaRa.view.presenter.LoginPresenter;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.UserInfomayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.zalbetro.agreement.RegisterAgreementView;
import com.zalbetro.agreement.RegisterPrivateAgreementView;
import com.zalbetro.floatview.TipDialog;
import com.zalbetro.threelogin.Tg_Three_Login;
import com.zalbetro.util.TgSPUtils;

import java.util.List;

/**
 * 账号密码登录界面（已有账号）
 */
public class LoginDialog extends TgBaseDialog<TgLoginView, LoginPresenter> implements TgLoginView {
    /**
     * Used for the resource lookups, the tips and the dialogs opened from here.
     */
    private Context mContext;
    private EditText et_user, et_password;
    private CheckBox cb_register_tip;
    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi initBeanmayi;
    private RequestManager requestManager;
    /**
     * Passed on to the forgot-password, register and phone dialogs so their results reach the same
     * place.
     */
    private TgListener_real_name_single tgListener_real_name_single;

    public LoginDialog(Context context, TgPlatFormListener tgPlatFormListener, InitBeanmayi initBeanmayi,
                       RequestManager requestManager, TgListener_real_name_single tgListener_real_name_single) {
        super(context);
        this.mContext = context;
        this.tgPlatFormListener = tgPlatFormListener;
        this.initBeanmayi = initBeanmayi;
        this.requestManager = requestManager;
        this.tgListener_real_name_single = tgListener_real_name_single;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the context before setContentView so the layout inflates with it.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_login_dialog", "layout", mContext.getPackageName(), mContext));
        et_user = (EditText) view("et_user");
        et_password = (EditText) view("et_password");
        cb_register_tip = (CheckBox) view("cb_register_tip");
        // 默认填入最近登录的账号
        List<UserInfomayi> users = TgSPUtils.getUserToList(mContext);
        if (!users.isEmpty()) {
            // Index 0 is the newest entry, and its saved password is filled in as well.
            et_user.setText(users.get(0).getUname());
            et_password.setText(users.get(0).getUpwd());
        }
        view("btn_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        view("tv_forgot_password").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ForgetPasswordDialog dialog = new ForgetPasswordDialog(mContext, tgPlatFormListener, initBeanmayi, requestManager, tgListener_real_name_single);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setLoginType(loginType);
                dialog.show();
            }
        });
        view("tv_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EasyToRegisterDialog dialog = new EasyToRegisterDialog(mContext, tgPlatFormListener, initBeanmayi, requestManager, tgListener_real_name_single);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setLoginType(loginType);
                dialog.show();
            }
        });
        view("tv_mobile_phone").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MobilePhoneLoginDialog dialog = new MobilePhoneLoginDialog(mContext, tgPlatFormListener, initBeanmayi, requestManager, tgListener_real_name_single);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setLoginType(loginType);
                dialog.show();
            }
        });
        view("tv_weixin").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box gates WeChat login just as it gates password login; the tip
                // leaves this dialog open.
                if (!cb_register_tip.isChecked()) {
                    new TipDialog(mContext, "请先阅读用户及隐私协议").show();
                } else {
                    dismiss();
                    // The WeChat flow receives only the game listener, not
                    // tgListener_real_name_single.
                    Tg_Three_Login.createLoginThree(tgPlatFormListener).WetchatLogin(mContext);
                }
            }
        });
        view("tv_user_agreement").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement views get a listener that ignores both outcomes, so closing them
                // changes nothing here.
                new RegisterAgreementView(mContext, emptyListener(), initBeanmayi).show();
            }
        });
        view("tv_private_agreement").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RegisterPrivateAgreementView(mContext, emptyListener(), initBeanmayi).show();
            }
        });
    }

    private View view(String name) {
        // Resolves the id by name in this context's package, then looks it up in the dialog's
        // layout.
        return findViewById(OutilTool.getIdByName(name, "id", mContext.getPackageName(), mContext));
    }

    private ZSResultListener emptyListener() {
        return new ZSResultListener() {
            @Override
            public void onSuccess(Bundle data) {
            }

            @Override
            public void onFailture(String errorMsg) {
            }
        };
    }

    /**
     * Checks run in order and only the first failing one is shown; for example user "abc" with
     * password "secret1" and the box ticked gives the 6 to 16 length tip for the user name. The
     * range is inclusive, so 6 and 16 characters pass.
     */
    private void login() {
        String user = et_user.getText().toString();
        String password = et_password.getText().toString();
        String tip = null;
        if (user.isEmpty()) {
            tip = "账户不能为空";
        } else if (password.isEmpty()) {
            tip = "密码不能为空";
        } else if (!cb_register_tip.isChecked()) {
            tip = "请先阅读用户及隐私协议";
        } else if (user.length() < 6 || user.length() > 16) {
            tip = "用户名需在6位到16位之间！";
        } else if (password.length() < 6 || password.length() > 16) {
            tip = "密码需在6位到16位之间！";
        }
        if (tip != null) {
            new TipDialog(mContext, tip).show();
            return;
        }
        // The presenter built by createPresenter reports back through the TgLoginView methods this
        // class implements.
        presenter.loginAccount(mContext, requestManager, user, password, initBeanmayi, tgPlatFormListener);
    }

    @Override
    protected LoginPresenter createPresenter() {
        // Passes this dialog as the TgLoginView the presenter reports to.
        return new LoginPresenter(this);
    }

    @Override
    public void loginOnsuccess(TgPlatFormListener listener, Bundle bundle) {
        dismiss();
        // loginType 1 maps to flag 1; any other value, such as 2 from changeAccount, maps to flag
        // 2. ZsPlatform then treats a bundle without a token as a failure.
        tgListener_real_name_single.onCallback_sucees(loginType == 1 ? 1 : 2, bundle);
    }

    @Override
    public void setOnfailture(int code, String msg) {
        // msg is shown to the user while the listener gets a fixed errorMessage; the dialog is not
        // dismissed, so the user can try again.
        new TipDialog(mContext, msg).show();
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", "登陆失败");
        tgListener_real_name_single.onCallback_fail(loginType == 1 ? 1 : 2, bundle);
    }

    /**
     * No action for register, code or auto-account results in this dialog.
     */
    @Override
    public void registOnsuccess(TgPlatFormListener listener, Bundle bundle) {
    }

    @Override
    public void getCodeOnsuccess(int code, Bundle bundle) {
    }

    @Override
    public void setAutoAccount(TgPlatFormListener listener, Bundle bundle, String account, String pwd) {
    }
}
