/*
 * Shows a tip dialog while a third-party automatic login runs, and turns its outcome into one
 * callback on the real-name listener. show() starts the login through the presenter and a
 * one-second timer whose ticks reach a Handler. The presenter answers through loginOnsuccess or
 * setOnfailture, which set loginBundle or loginFailed. The countdown dismisses the dialog only
 * once one of those is set. dismiss() then reports success unless the user chose to change account
 * or the login failed.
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
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.imview.TgLoginView;
import com.bravaRa.view.presenter.LoginPresenter;

import java.util.Timer;
import java.util.TimerTask;

public class ThreeAutoLoginDialog extends TgBaseDialog<TgLoginView, LoginPresenter> implements TgLoginView {
    private Context mContext;
    private String text;
    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi initBeanmayi;
    private RequestManager requestManager;
    private TextView tv_auto_login_tip;
    private Button btn_change_user;
    private int changeFlag = 0;
    private Handler handler;
    private TimerTask timerTask;
    private Timer mOffTime;
    private TgListener_real_name_single tgListener_real_name_single;
    private Bundle loginBundle;
    private boolean loginFailed = false;
    private String pdata;
    private String threelogin_uid = "";
    private String threelogin_token = "";
    /**
     * Leaves the text, the listeners and the request objects null, while show() and dismiss() use
     * them; only the longer constructor supplies them.
     */
    public ThreeAutoLoginDialog(Context context) {
        super(context);
    }

    public ThreeAutoLoginDialog(Context context, String text, TgPlatFormListener tgPlatFormListener, InitBeanmayi initBeanmayi
    , RequestManager requestManager, String threelogin_uid, String threelogin_token,String pdata,TgListener_real_name_single tgListener_real_name_single) {
        super(context);
        this.mContext = context;
        this.text = text;
        this.tgPlatFormListener = tgPlatFormListener;
        this.initBeanmayi = initBeanmayi;
        this.requestManager = requestManager;
        this.tgListener_real_name_single = tgListener_real_name_single;
        this.pdata = pdata;
        this.threelogin_uid = threelogin_uid;
        this.threelogin_token = threelogin_token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setAttributes(getWindow().getAttributes());
        super.onCreate(savedInstanceState);
        // The theme is applied before the layout is inflated so the inflated views pick it up; the
        // style, layout and view ids are all looked up by name and type in the app's package.
        getContext().setTheme(OutilTool.getIdByName(
                "miya_sdk_style_autodialog", "style", mContext.getPackageName(),
                mContext));
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(OutilTool.getIdByName(
                "miya_login_auto_dialog", "layout", mContext.getPackageName(),
                mContext), null);
        tv_auto_login_tip = layout.findViewById(OutilTool.getIdByName(
                "tv_auto_login_tip", "id", mContext.getPackageName(),
                mContext));
        btn_change_user = layout.findViewById(OutilTool.getIdByName(
                "btn_change_user", "id", mContext.getPackageName(),
                mContext));
        setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tv_auto_login_tip.setText(text);
        btn_change_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss() so that dismiss() skips the success callback;
                // the account change then starts after the dialog has closed.
                changeFlag = 1;
                dismiss();
                ZSwanCore.getInstance().changeAccount(mContext);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The login request starts as soon as the dialog is visible. Its result arrives through
        // loginOnsuccess or setOnfailture, and the countdown closes the dialog only after that.
        presenter.threeAutoLogin(mContext,threelogin_uid,threelogin_token,requestManager,initBeanmayi,pdata,tgPlatFormListener);
        // Created without a Looper argument, the Handler delivers messages on the thread that
        // called show(), so the timer's background ticks end up running dismiss() on that thread
        // rather than on the timer thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A value of 0 or below closes the still showing dialog once the login has
                // answered; until then each later tick checks again.
                if (msg.what <= 0 && (loginBundle != null || loginFailed) && isShowing()) {
                    dismiss();
                }
                super.handleMessage(msg);
            }
        };
        // A daemon timer, so it does not keep the process alive; a new one is created on each
        // show().
        mOffTime = new Timer(true);
        timerTask = new TimerTask() {
            // The countdown runs 3 to 2, 1, 0 on ticks at 1s, 2s and 3s, so the dialog closes
            // about 3 seconds after show. Later ticks move the value to -1 and then hold it there,
            // until dismiss() cancels the timer.
            int time_remaining = 3;

            @Override
            public void run() {
                if (time_remaining >= 0) {
                    time_remaining--;
                }
                Message msg = new Message();
                msg.what = time_remaining;
                // handler is assigned before the task is scheduled, so the first tick always finds
                // it set.
                handler.sendMessage(msg);
            }
        };
        // The first tick comes after 1000 ms, then one every 1000 ms.
        mOffTime.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mOffTime != null) {
            // Cancelling stops further ticks, but a message already queued may still arrive; the
            // isShowing() check in the handler keeps it from calling dismiss() a second time.
            mOffTime.cancel();
        }
        // The close is reported as success only when it was not triggered by "change user" and
        // the login did not fail (setOnfailture has reported that). loginBundle is whatever
        // loginOnsuccess stored, or null if the dialog was closed before the login answered.
        if (changeFlag == 0 && !loginFailed){
            // loginType is inherited, not set here; a value of 1 reports code 1 and any other
            // value code 2, the same choice setOnfailture makes.
            if (loginType == 1){
                tgListener_real_name_single.onCallback_sucees(1, loginBundle);
            }else {
                tgListener_real_name_single.onCallback_sucees(2, loginBundle);
            }
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        // Also stores the presenter in the inherited field that show() calls threeAutoLogin on.
        presenter = new LoginPresenter(this);
        return presenter;
    }

    public void registOnsuccess(TgPlatFormListener tgPlatFormListener, Bundle bundle){

    }

    /**
     * Only the bundle is kept. A non-null bundle is what lets the countdown close the dialog, so a
     * null one leaves it open until something else dismisses it.
     */
    public void loginOnsuccess(TgPlatFormListener tgPlatFormListener, Bundle bundle){
        loginBundle = bundle;
    }

    @Override
    public void setAutoAccount(TgPlatFormListener tgPlatFormListener, Bundle bundle, String account, String pwd) {

    }

    @Override
    public void setOnfailture(int code, String msg) {
        // The flag is set first so that the later dismiss() by the countdown does not also report
        // success. The failure itself is reported right away with an empty bundle, and code and
        // msg are not passed on.
        loginFailed = true;
        if (loginType == 1){
            tgListener_real_name_single.onCallback_fail(1,new Bundle());
        }else {
            tgListener_real_name_single.onCallback_fail(2,new Bundle());
        }
    }

    @Override
    public void getCodeOnsuccess(int code, Bundle bundle) {

    }
}
