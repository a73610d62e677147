/*
 * Offers one-tap registration with a generated user name and password that the user may edit or
 * regenerate. It also links to the agreements, to an existing-account login, to phone login and to
 * WeChat login. A click on the register button runs the input checks; toRegister() then stamps
 * timing and memory data into the init bean and hands the credentials to the LoginPresenter. The
 * TgLoginView hooks finish the flow: registOnsuccess saves the account locally and opens a
 * RegisterSucceedDialog. setOnfailture clears the stored token and reports a failure to the
 * real-name listener. The listeners, init bean and request manager from the constructor are passed
 * on to the follow-up dialogs.
 */
package com.zalbetro.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.lanvadex.msdk.api.sdk.ZsPlatform;
import com.zalbetro.agreement.RegisterAgreementView;
import com.zalbetro.agreement.RegisterPrivateAgreementView;
import com.zalbetro.floatview.TipDialog;
import com.zalbetro.threelogin.Tg_Three_Login;
import com.zalbetro.util.TgSPUtils;
import com.zalbetro.util.Util;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.com.FloatShowActionDialog;
import com.bravaRa.view.imview.TgLoginView;
import com.bravaRa.view.presenter.LoginPresenter;

import java.sql.Date;

public class EasyToRegisterDialog extends TgBaseDialog<TgLoginView, LoginPresenter> implements
        TgLoginView {

    private Context mContext;
    private Button btn_easy_register;
    private ImageView iv_refresh_user;
    private EditText et_user, et_password;
    private CheckBox cb_password_visible, cb_register_tip;
    private TextView tv_user_agreement, tv_private_agreement, tv_existing_account, tv_mobile_phone,
            tv_weixin;
    /**
     * Set by createPresenter() and used by toRegister() to send the registration.
     */
    private LoginPresenter presenter;
    private InitBeanmayi initBeanmayi;
    private TgPlatFormListener tgPlatFormListener;
    private RequestManager requestManager;
    private TgListener_real_name_single tgListener_real_name_single;
    /**
     * Built on the first successful registration and reused for later ones.
     */
    private RegisterSucceedDialog registerSucceedDialog;
    private RegisterAgreementView registerAgreementView;
    private RegisterPrivateAgreementView registerPrivateAgreementView;
    /**
     * Created on the first existing-account click and reused after that.
     */
    private LoginDialog loginDialog;
    /**
     * Shared gate for both agreement links: false while an agreement view built by either link is
     * open, and back to true when that view is dismissed.
     */
    public boolean is_show = true;

    /**
     * Leaves the listeners, init bean and request manager null; only the other constructor
     * supplies what registration and the follow-up dialogs pass on.
     */
    public EasyToRegisterDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public EasyToRegisterDialog(Context context, TgPlatFormListener tgPlatFormListener,
            InitBeanmayi initBeanmayi,
            RequestManager requestManager,
            TgListener_real_name_single tgListener_real_name_single) {
        super(context);
        this.mContext = context;
        this.initBeanmayi = initBeanmayi;
        this.tgPlatFormListener = tgPlatFormListener;
        this.requestManager = requestManager;
        this.tgListener_real_name_single = tgListener_real_name_single;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before oncreateView() can find its views, and the views must be
        // found before oncreateListener() attaches to them.
        this.getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        this.setContentView(
                OutilTool.getIdByName("miya_easy_to_register_dialog", "layout", mContext.getPackageName(), mContext));
        oncreateView();
        oncreateListener();
    }

    private void oncreateView() {
        btn_easy_register = findViewById(
                OutilTool.getIdByName("btn_easy_register", "id", mContext.getPackageName(), mContext));

        iv_refresh_user = findViewById(
                OutilTool.getIdByName("iv_refresh_user", "id", mContext.getPackageName(), mContext));

        et_user = findViewById(
                OutilTool.getIdByName("et_user", "id", mContext.getPackageName(), mContext));
        et_password = findViewById(
                OutilTool.getIdByName("et_password", "id", mContext.getPackageName(), mContext));

        // Initial credentials: the name is "my" followed by Util.getPassword(7, 0), and the
        // password is Util.getPassword(6, 0). show() and the refresh icon regenerate them the same
        // way.
        et_user.setText("my" + Util.getPassword(7, 0));
        et_password.setText(Util.getPassword(6, 0));

        cb_password_visible = findViewById(
                OutilTool.getIdByName("cb_password_visible", "id", mContext.getPackageName(), mContext));
        cb_register_tip = findViewById(
                OutilTool.getIdByName("cb_register_tip", "id", mContext.getPackageName(), mContext));

        tv_user_agreement = findViewById(
                OutilTool.getIdByName("tv_user_agreement", "id", mContext.getPackageName(), mContext));
        tv_private_agreement = findViewById(
                OutilTool.getIdByName("tv_private_agreement", "id", mContext.getPackageName(), mContext));
        tv_existing_account = findViewById(
                OutilTool.getIdByName("tv_existing_account", "id", mContext.getPackageName(), mContext));
        tv_mobile_phone = findViewById(
                OutilTool.getIdByName("tv_mobile_phone", "id", mContext.getPackageName(), mContext));
        tv_weixin = findViewById(
                OutilTool.getIdByName("tv_weixin", "id", mContext.getPackageName(), mContext));
    }

    private void oncreateListener() {
        btn_easy_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                /**快速注册**/
                System.out.println("用户名==" + et_user.getText().toString());
                // Checks run in this order, and only the first one that fails shows a TipDialog:
                // empty name, empty password, unticked agreement box, name length, password
                // length.
                if (et_user.getText().toString().isEmpty()) {
                    TipDialog dialog = new TipDialog(mContext, "账户不能为空");
                    dialog.show();
                } else if (et_password.getText().toString().isEmpty()) {
                    TipDialog dialog = new TipDialog(mContext, "密码不能为空");
                    dialog.show();
                } else if (!cb_register_tip.isChecked()) {
                    TipDialog dialog = new TipDialog(mContext, "请先阅读用户及隐私协议");
                    dialog.show();
                } else {
                    // Both lengths must lie in 6..16 inclusive: a 5-character name is rejected, 6
                    // and 16 pass, and 17 is rejected.
                    if ((et_user.getText().toString().length() < 6 || et_user.getText().toString().length() > 16)) {
                        TipDialog dialog = new TipDialog(mContext, "用户名需在6位到16位之间！");
                        dialog.show();
                    } else {
                        if ((et_password.getText().toString().length() < 6 || et_password.getText().toString().length() > 16)) {
                            TipDialog dialog = new TipDialog(mContext, "密码需在6位到16位之间！");
                            dialog.show();
                        } else {
                            toRegister();
                        }
                    }
                }

            }

        });

        iv_refresh_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                et_user.setText("my" + Util.getPassword(7, 0));
                et_password.setText(Util.getPassword(6, 0));
            }
        });

        cb_password_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // The tick state is only read through isChecked() by the register and WeChat clicks; this
        // listener adds nothing.
        cb_register_tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            }
        });

        tv_user_agreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //当弹窗开启时不允许重复开启弹窗
                if (is_show) {
                    is_show = false;
                    registerAgreementView =
                            new RegisterAgreementView(mContext, new ZSResultListener() {

                                @Override
                                public void onSuccess(Bundle bundle) {
                                }

                                @Override
                                public void onFailture(String msg) {

                                }
                            }, initBeanmayi);
                    // 销毁时候让弹窗可以再次显示
                    registerAgreementView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            is_show = true;
                        }
                    });
                }
                // When is_show is false because the other agreement view is open, no new view is
                // built. A view this link built earlier is still shown again if it is not already
                // showing.
                if (registerAgreementView != null && !registerAgreementView.isShowing()) {
                    registerAgreementView.show();
                }
            }
        });

        tv_private_agreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (is_show) {
                    is_show = false;
                    registerPrivateAgreementView =
                            new RegisterPrivateAgreementView(mContext, new ZSResultListener() {

                                @Override
                                public void onSuccess(Bundle bundle) {
                                }

                                @Override
                                public void onFailture(String msg) {

                                }
                            }, initBeanmayi);
                    // 销毁时候让弹窗可以再次显示
                    registerPrivateAgreementView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            is_show = true;
                        }
                    });
                }
                // Same rule as the user agreement: a view is built only while is_show is true, and
                // any existing instance of this link is shown if hidden.
                if (registerPrivateAgreementView != null && !registerPrivateAgreementView.isShowing()) {
                    registerPrivateAgreementView.show();
                }
            }
        });

        tv_existing_account.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // This dialog closes first. The login dialog is built once, with a real-name
                // listener that forwards to ZsPlatform's static handlers rather than to the
                // listener given to this dialog.
                EasyToRegisterDialog.this.dismiss();

                if (loginDialog == null) {
                    loginDialog =
                            new LoginDialog(mContext, tgPlatFormListener,
                                    initBeanmayi,
                                    requestManager,
                                    new TgListener_real_name_single() {
                                        @Override
                                        public void onCallback_fail(int flag, Bundle bundle) {
                                            ZsPlatform.get_real_name_fail_listener(flag, bundle);
                                        }

                                        @Override
                                        public void onCallback_sucees(int flag, Bundle bundle) {
                                            ZsPlatform.get_real_name_sucess_listener(flag, bundle);
                                        }
                                    });
                }
                if (loginDialog != null && !loginDialog.isShowing()) {
                    loginDialog.show();
                    loginDialog.setCanceledOnTouchOutside(false);
                    // Login type 1 is set after show(), each time the dialog is shown from here.
                    loginDialog.setLoginType(1);
                }
            }
        });

        tv_mobile_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EasyToRegisterDialog.this.dismiss();

                // A new phone-login dialog is made on every click and receives this dialog's own
                // real-name listener.
                MobilePhoneLoginDialog dialog = new MobilePhoneLoginDialog(mContext,
                        tgPlatFormListener, initBeanmayi, requestManager, tgListener_real_name_single);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

        tv_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //1.判断是否已经同意隐私协议
                if (!cb_register_tip.isChecked()) {
                    TipDialog dialog = new TipDialog(mContext, "请先阅读用户及隐私协议");
                    dialog.show();
                } else { //2.微信登录
                    // Closes this dialog, then starts WeChat login with only the platform
                    // listener; the agreement box must be ticked to get here.
                    EasyToRegisterDialog.this.dismiss();
                    Tg_Three_Login.createLoginThree(tgPlatFormListener).WetchatLogin(mContext);
                }
            }
        });
    }

    @Override
    public void show() {
        // onCreate runs inside the first show(), so the view fields exist only after super.show().
        // Each show then starts with freshly generated credentials.
        super.show();
        //弹窗初始化
        et_user.setText("my" + Util.getPassword(7, 0));
        et_password.setText(Util.getPassword(6, 0));
    }


    @Override
    protected LoginPresenter createPresenter() {
        presenter = new LoginPresenter(this);
        return presenter;
    }

    @Override
    public void getCodeOnsuccess(int flag, Bundle bundle) {

    }

    @Override
    public void registOnsuccess(TgPlatFormListener sdkPlatFormListener, Bundle bundle) {

        // The fields are read after dismiss(), and the views still hold the entered text.
        dismiss();

        // Saves the registered name and password through TgSPUtils before the success dialog
        // opens.
        TgSPUtils.putUserToList(mContext, et_user.getText().toString(), et_password.getText().toString(), false);

        // The cached dialog keeps the listener, bundle and loginType from its first construction.
        // Later registrations only pass it the new name and password through saveUserandpassword,
        // after show().
        if (registerSucceedDialog == null) {
            System.out.println("我成功注册了");
            registerSucceedDialog =
                    new RegisterSucceedDialog(mContext, et_user.getText().toString(), et_password.getText().toString(), sdkPlatFormListener, initBeanmayi, requestManager, tgListener_real_name_single, bundle, loginType);
        }

        if (registerSucceedDialog != null && !registerSucceedDialog.isShowing()) {
            System.out.println("存在注册成功的对话框");
            registerSucceedDialog.setCanceledOnTouchOutside(false);
            registerSucceedDialog.show();
            registerSucceedDialog.saveUserandpassword(et_user.getText().toString(), et_password.getText().toString());
        }

    }

    @Override
    public void loginOnsuccess(TgPlatFormListener sdkPlatFormListener, Bundle bundle) {

    }

    @Override
    public void setOnfailture(int flag, String msg) {
        // Only flag 1 shows the message to the user; every failure still clears the static token
        // and reports onCallback_fail.
        if (flag == 1) {
            TipDialog dialog = new TipDialog(mContext, msg);
            dialog.show();
        }

        LoginInfomayi.zhognshangToken = "";

        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", "登陆失败");
        // loginType 1 maps to callback flag 1 and any other value to 2; the bundle carries the
        // errorMessage key.
        if (loginType == 1) {
            tgListener_real_name_single.onCallback_fail(1, bundle);
        } else {
            tgListener_real_name_single.onCallback_fail(2, bundle);
        }

    }

    @Override
    public void setAutoAccount(TgPlatFormListener listener, Bundle bundle, String name,
            String pwd) {

    }

    public void toRegister() {
        // java.sql.Date wraps the current millis, so getTime() returns that same value: logintime1
        // gets it as a long and logintime3 as its decimal string, for example 1000 and "1000".
        Date date = new Date(System.currentTimeMillis());
        initBeanmayi.setLogintime1(date.getTime());
        initBeanmayi.setLogintime3(date.getTime() + "");
        initBeanmayi.setLoginmemory1(OutilTool.getMemory(mContext));
        // Sends the field contents as they are at click time; registOnsuccess reads the fields
        // again when it saves the account.
        presenter.registerAccount(mContext, requestManager, tgPlatFormListener,
                et_user.getText().toString(), et_password.getText().toString(), initBeanmayi);
    }

    public void showTost(String msg) {
        // A new FloatShowActionDialog is made on every call, and its message is set only after it
        // is shown.
        FloatShowActionDialog mTip = new FloatShowActionDialog(mContext);
        mTip.show();
        mTip.setActionText(msg);
    }

}
