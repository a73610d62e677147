/*
 * Shows a newly registered account's user name and password, counts down a few seconds and then
 * closes itself, reporting success to the real-name listener and trying to save a screenshot of
 * the dialog. onCreate applies the style and layout, binds the views and wires the two buttons;
 * show() then starts the countdown through enterGame. A Timer thread counts down and posts each
 * value to a Handler, which either updates the button label or calls closeTheWindow. Both buttons
 * and the end of the countdown lead to closeTheWindow, which dismisses, stops the timer, calls the
 * listener and then saveUser.
 */
package com.zalbetro.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.zalbetro.floatview.FloatViewBindingMobilePhoneDialog;
import com.zalbetro.floatview.TipDialog;
import com.zalbetro.util.ImageSaveUtil;
import com.bravaRa.view.com.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 账号注册成功页面
 */
public class RegisterSucceedDialog extends BaseDialog {
    private String user;//用户名
    private String password;//密码
    private Context mContext;
    private Button btn_register_succeed_enter_game;
    private TextView tv_register_succeed_binding_phone;
    private TextView tv_register_succeed_user;
    private TextView tv_register_succeed_password;
    private ImageView iv_close;
    private InitBeanmayi initBeanmayi;
    private TgPlatFormListener tgPlatFormListener;
    private RequestManager requestManager;

    private TgListener_real_name_single tgListener_real_name_single;
    /**
     * Passed to the listener as 1 when it is 1; any other value is reported as 2. Stays 1 with the
     * short constructor.
     */
    private int loginType = 1;
    private Bundle loginBundle;
    //进入游戏倒计时控制
    private Handler handler;
    /**
     * Created in enterGame, so closeTheWindow relies on show() having run before it cancels this
     * timer.
     */
    private Timer mOffTime;
    private TimerTask countdownTask;

    public RegisterSucceedDialog(Context context, String user, String password) {
        super(context);
        this.mContext = context;
        this.user = user;
        this.password = password;
    }

    public RegisterSucceedDialog(Context context, String user, String password, TgPlatFormListener tgPlatFormListener, InitBeanmayi initBeanmayi, RequestManager requestManager, TgListener_real_name_single tgListener_real_name_single, Bundle loginBundle, int loginType) {
        super(context);
        this.mContext = context;
        this.user = user;
        this.password = password;
        this.initBeanmayi = initBeanmayi;
        this.tgPlatFormListener = tgPlatFormListener;
        this.requestManager = requestManager;
        this.tgListener_real_name_single = tgListener_real_name_single;
        this.loginBundle = loginBundle;
        this.loginType = loginType;//等于1为登录，等于2为切换账号
    }

    /**
     * Replaces the shown credentials; the text views exist only after onCreate has run
     * oncreateView, so call this only after the dialog is created.
     */
    public void saveUserandpassword(String user, String password) {
        this.user = user;
        this.password = password;
        tv_register_succeed_user.setText(user);
        tv_register_succeed_password.setText(password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks up the dialog style;
        // style, layout and view ids are all resolved by name through OutilTool against the
        // context's package.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_register_succeed_dialog", "layout", mContext.getPackageName(), mContext));
        oncreateView();
        oncreateListener();
    }

    /**
     * 获取控件
     */
    private void oncreateView() {
        btn_register_succeed_enter_game = findViewById(OutilTool.getIdByName("btn_register_succeed_enter_game", "id", mContext.getPackageName(), mContext));
        tv_register_succeed_binding_phone = findViewById(OutilTool.getIdByName("tv_register_succeed_binding_phone", "id", mContext.getPackageName(), mContext));
        tv_register_succeed_user = findViewById(OutilTool.getIdByName("tv_register_succeed_user", "id", mContext.getPackageName(), mContext));
        tv_register_succeed_password = findViewById(OutilTool.getIdByName("tv_register_succeed_password", "id", mContext.getPackageName(), mContext));
        tv_register_succeed_user.setText(user);
        tv_register_succeed_password.setText(password);
        iv_close = findViewById(OutilTool.getIdByName("iv_close", "id", mContext.getPackageName(), mContext));
    }

    /**
     * 控件监听
     */
    private void oncreateListener() {
        btn_register_succeed_enter_game.setOnClickListener(new View.OnClickListener() {//跳转游戏
            @Override
            public void onClick(View v) {
                closeTheWindow();
            }
        });
        tv_register_succeed_binding_phone.setOnClickListener(new View.OnClickListener() {//绑定手机号
            @Override
            public void onClick(View v) {
                FloatViewBindingMobilePhoneDialog dialog = new FloatViewBindingMobilePhoneDialog(mContext, requestManager, tgPlatFormListener, initBeanmayi);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {
                closeTheWindow();
            }
        });
    }

    /**
     * The dialog is dismissed and the timer cancelled before the listener runs, so the countdown
     * posts no new ticks once the user has left; saveUser runs last.
     */
    private void closeTheWindow() {
        dismiss();
        mOffTime.cancel();
        if (loginType == 1) {
            tgListener_real_name_single.onCallback_sucees(1, loginBundle);
        } else {
            tgListener_real_name_single.onCallback_sucees(2, loginBundle);
        }
        saveUser();
    }

    @Override
    public void show() {
        super.show();
        System.out.println("我已进入注册成功页面");
        enterGame();
    }

    /**
     * True when this process, or the process calling into it, holds the permission, as checked by
     * Context.checkCallingOrSelfPermission.
     */
    public boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The storage write permission is the gate: when granted, a screenshot of this dialog is saved
     * with the user name passed along and a success tip follows; otherwise only a failure tip is
     * shown.
     */
    public void saveUser() {
        boolean canWrite = hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("是否有读写权限==" + hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        if (canWrite) {
            ImageSaveUtil.saveScreenshotFromActivity(mContext, this, user);
            new TipDialog(mContext, "保存成功").show();
        } else {
            new TipDialog(mContext, "保存失败").show();
        }
    }

    /**
     * 进入游戏倒计时
     */
    public void enterGame() {
        // Built without a Looper argument, so it handles messages on the thread that called
        // show(); label updates and closeTheWindow run there, not on the Timer thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Non-negative values are the seconds left for the label; the first negative value
                // means the countdown has ended.
                if (msg.what >= 0) {
                    setUpdateView(msg.what);
                } else {
                    closeTheWindow();
                }
                super.handleMessage(msg);
            }
        };

        // A daemon timer whose task only counts and posts messages, leaving all view work to the
        // handler.
        mOffTime = new Timer(true);
        countdownTask = new TimerTask() {
            // Starting at 4 and decrementing before each send, the ticks at 1, 2, 3 and 4 seconds
            // post 3, 2, 1 and 0, and the tick at 5 seconds posts -1, which closes the dialog;
            // after that the value stays at -1.
            int time_remaining = 4;

            @Override
            public void run() {
                if (time_remaining >= 0) {
                    time_remaining--;
                }
                Message msg = new Message();
                msg.what = time_remaining;
                handler.sendMessage(msg);
            }
        };
        // First tick after one second, then one per second.
        mOffTime.schedule(countdownTask, 1000, 1000);
    }

    /**
     * 修改控件
     */
    private void setUpdateView(int time_remaining) {
        btn_register_succeed_enter_game.setText("进入游戏（" + time_remaining + ")");
    }
}
