/*
 * Shows a short auto-login prompt that signs in with the first account saved on the device. When
 * the prompt closes, it reports the outcome to a real-name listener. show() reads the saved
 * account list, starts the presenter login and starts a one-second timer whose ticks are passed on
 * through a Handler. The TgLoginView callbacks only record the result in loginFlag, answered and
 * loginBundle. From three seconds on, the first tick that finds a result dismisses the dialog.
 * dismiss() then stops the timer and, unless the user chose to switch account, turns the recorded
 * result into a success or failure callback.
 */
package com.zalbetro.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.UserInfomayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.zalbetro.util.TgSPUtils;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.imview.TgLoginView;
import com.bravaRa.view.presenter.LoginPresenter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoLoginDialog extends TgBaseDialog<TgLoginView, LoginPresenter> implements TgLoginView {

    private Context mContext;
    /**
     * Tip text put into tv_auto_login_tip once the view is built in onCreate.
     */
    private String text;
    private TextView tv_auto_login_tip;
    private Button btn_change_user;
    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi initBeanmayi;
    private RequestManager requestManager;
    private TgListener_real_name_single tgListener_real_name_single;
    /**
     * Replaced with a fresh read of the saved accounts on every show(); entry 0 is the account
     * used to sign in.
     */
    public static List<UserInfomayi> accountList;

    private Handler handler;
    private LoginDialog loginDialog;
    private Timer mOffTime;
    private TimerTask timerTask;
    private Bundle loginBundle;

    public AutoLoginDialog(Context context, String text,
            TgPlatFormListener tgPlatFormListener, InitBeanmayi initBeanmayi,
            RequestManager requestManager,
            TgListener_real_name_single tgListener_real_name_single) {
        super(context);
        this.mContext = context;
        this.text = text;

        this.tgPlatFormListener = tgPlatFormListener;
        this.initBeanmayi = initBeanmayi;
        this.requestManager = requestManager;
        this.tgListener_real_name_single = tgListener_real_name_single;
    }

    private String userName = "";
    private String userPassword = "";
    private int changeFlag = 0;   // 点击切换账号默认Flag为0，之后设为1

    /**
     * True only after loginOnsuccess; it stays false on failure or while no result has arrived,
     * and then dismiss() reports failure.
     */
    private boolean loginFlag = false;
    private boolean answered = false;   // 登录请求已有结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setAttributes(this.getWindow().getAttributes());
        super.onCreate(savedInstanceState);
        // Theme, layout and view ids are looked up by name and type in the host package through
        // OutilTool, so these resource names must exist there.
        this.getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_autodialog",
                "style", mContext.getPackageName(), mContext));
        View view =
                ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        OutilTool.getIdByName("miya_login_auto_dialog", "layout",
                                mContext.getPackageName(), mContext), null);
        tv_auto_login_tip = view.findViewById(
                OutilTool.getIdByName("tv_auto_login_tip", "id", mContext.getPackageName(), mContext));
        btn_change_user = view.findViewById(
                OutilTool.getIdByName("btn_change_user", "id", mContext.getPackageName(), mContext));

        this.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        tv_auto_login_tip.setText(text);
        btn_change_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before dismiss(), because dismiss() skips the success and
                // failure callbacks once changeFlag is not 0; the account switch then takes over.
                changeFlag = 1;
                AutoLoginDialog.this.dismiss();
                ZSwanCore.getInstance().changeAccount(mContext);
            }
        });
    }

    @Override
    public void loginOnsuccess(TgPlatFormListener sdkPlatFormListener, Bundle bundle) {
        // Kept for dismiss(), which passes this bundle on to onCallback_sucees.
        loginBundle = bundle;
        loginFlag = true;
        answered = true;
    }

    @Override
    public void setAutoAccount(TgPlatFormListener listener, Bundle bundle, String name,
            String pwd) {
    }

    @Override
    public void registOnsuccess(TgPlatFormListener sdkPlatFormListener, Bundle bundle) {

    }

    @Override
    public void setOnfailture(int flag, String msg) {
        // A failure also counts as a result, so the countdown may now close the dialog, and
        // dismiss() will report onCallback_fail.
        loginFlag = false;
        answered = true;
    }

    @Override
    public void getCodeOnsuccess(int flag, Bundle bundle) {

    }

    @Override
    protected LoginPresenter createPresenter() {
        presenter = new LoginPresenter(this);
        return presenter;
    }

    @Override
    public void show() {
        super.show();
        accountList = TgSPUtils.getUserToList(mContext);
        // The saved list must hold at least one account, because entry 0 supplies the name and
        // password sent to the presenter.
        userName = accountList.get(0).getUname();
        userPassword = accountList.get(0).getUpwd();

        presenter.loginAccount(mContext, requestManager, userName, userPassword,
                initBeanmayi, tgPlatFormListener);


        /**3秒后销毁自动登陆的弹窗，登录还没有结果时等到有结果**/
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The Handler belongs to the thread that called show(), so ticks from the timer
                // thread are handled there. msg.what <= 0 means three or more seconds have passed,
                // and isShowing() stops a later tick from dismissing a second time.
                if (msg.what <= 0 && answered && isShowing()) {
                    dismiss();           // 销毁自动登陆的弹窗
                }
                super.handleMessage(msg);
            }
        };
        // A daemon timer, so it does not keep the process alive; it keeps ticking until dismiss()
        // cancels it.
        mOffTime = new Timer(true);
        timerTask = new TimerTask() {
            int time_remaining = 3;       //关闭弹窗时间
            @Override
            public void run() {
                // Trace: ticks at 1s, 2s, 3s and 4s send 2, 1, 0 and -1; after that the counter
                // stays at -1, so every later tick can close the dialog once answered is true.
                if (time_remaining >= 0) {
                    time_remaining--;
                }
                Message message = new Message();
                message.what = time_remaining;
                handler.sendMessage(message);
            }
        };
        // First tick after one second, then one tick per second.
        mOffTime.schedule(timerTask, 1000, 1000);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 停掉倒计时，之后不会再次关闭和回调
        if (mOffTime != null) {
            mOffTime.cancel();
        }

        // Skipped when the switch-account button closed the dialog. Otherwise loginFlag picks
        // success or failure, and loginType 1 gives callback flag 1 while any other value gives 2.
        // A dismiss that comes before any result reports failure with an empty Bundle.
        if (changeFlag == 0) {

            if (loginFlag) {
                if (loginType == 1) {
                    tgListener_real_name_single.onCallback_sucees(1, loginBundle);
                } else {
                    tgListener_real_name_single.onCallback_sucees(2, loginBundle);
                }
            } else {
                if (loginType == 1) {
                    tgListener_real_name_single.onCallback_fail(1, new Bundle());
                } else {
                    tgListener_real_name_single.onCallback_fail(2, new Bundle());
                }
            }
        }
    }
}
