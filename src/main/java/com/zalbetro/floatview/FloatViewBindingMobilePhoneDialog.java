/*
 * Lets the user bind a phone number. A send-code click validates the number and asks
 * TgFloatWindowPresenter for a verification code, and a submit click validates both fields and
 * calls BandPhone. The presenter answers through the TgFloatWindowUserCenterView callbacks: a code
 * success starts a 60-second countdown on timeHandler that disables the send-code text, and a bind
 * success closes the dialog and shows a tip. Failures of type 0 or 1 show the returned message in
 * a TipDialog. The countdown state lives in num, is driven only by handler messages 1 and 2, and
 * is stopped by dismiss.
 */
package com.zalbetro.floatview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.imview.TgFloatWindowUserCenterView;
import com.bravaRa.view.presenter.TgBasePresenter;
import com.bravaRa.view.presenter.TgFloatWindowPresenter;

public class FloatViewBindingMobilePhoneDialog extends TgBaseDialog<TgFloatWindowUserCenterView, TgBasePresenter<TgFloatWindowUserCenterView>> implements TgFloatWindowUserCenterView {
    private Context mContext;
    private TextView tv_verification_code;
    private Button btn_submit;
    private EditText et_phone_number,et_verification_code;
    private ImageView iv_close;
    private TgFloatWindowPresenter tgFloatWindowPresenter;
    private String phone;
    private RequestManager requestManager;
    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi initBeanmayi;
    private TipDialog tipDialog;
    /**
     * Holds the seconds left in the resend countdown. Message 1 sets it to 60 and each message 2
     * lowers it by one.
     */
    private int num = 0;

    //获取验证码
    public final static int GETCODE_FAIL = 0;
    /**
     * GETCODE_SUCCESS is the request type sent with the code request and matched in
     * getCodeOnsuccess. It shares the value 1 with BINDING_PHONE_FAIL, so onfailture shows the
     * message for a type-1 failure whichever request it came from.
     */
    public final static int GETCODE_SUCCESS = 1;
    //绑定手机
    public final static int BINDING_PHONE_FAIL = 1;
    /**
     * This constructor leaves requestManager null, and it is passed unchanged into both presenter
     * calls.
     */
    public FloatViewBindingMobilePhoneDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public FloatViewBindingMobilePhoneDialog(Context context, RequestManager requestManager, TgPlatFormListener tgPlatFormListener, InitBeanmayi initBeanmayi) {
        super(context);
        this.mContext = context;
        this.requestManager = requestManager;
        this.tgPlatFormListener = tgPlatFormListener;
        this.initBeanmayi = initBeanmayi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化样式
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_floatview_binding_mobile_phone_dialog", "layout", mContext.getPackageName(), mContext));
        oncreateView();
        oncreateListener();
    }

    @Override
    protected TgBasePresenter<TgFloatWindowUserCenterView> createPresenter() {
        tgFloatWindowPresenter = new TgFloatWindowPresenter(this);
        return tgFloatWindowPresenter;
    }

    private void oncreateView(){
        tv_verification_code = findViewById(OutilTool.getIdByName("tv_verification_code", "id", mContext.getPackageName(), mContext));
        et_phone_number = findViewById(OutilTool.getIdByName("et_phone_number", "id", mContext.getPackageName(), mContext));
        et_verification_code = findViewById(OutilTool.getIdByName("et_verification_code", "id", mContext.getPackageName(), mContext));
        btn_submit = findViewById(OutilTool.getIdByName("btn_submit", "id", mContext.getPackageName(), mContext));
        iv_close = findViewById(OutilTool.getIdByName("iv_close", "id", mContext.getPackageName(), mContext));
    }

    private void oncreateListener(){
        //发送验证码
        tv_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = et_phone_number.getText().toString().trim();
                // Empty input is caught before the length check, so it gets its own tip. The
                // length check then needs at least 11 characters after trimming: 10 characters are
                // rejected and 11 pass, and the characters themselves are not checked.
                if(TextUtils.isEmpty(phone)){
                    tipDialog = new TipDialog(mContext,"手机号码不能为空");
                    tipDialog.show();
                    return;
                }
                if(et_phone_number.getText().toString().trim().length() <=10){
                    tipDialog = new TipDialog(mContext,"请填写正确的手机号码");
                    tipDialog.show();
                    return;
                }

                //发送验证码
                tgFloatWindowPresenter.getComfirmCode(GETCODE_SUCCESS,requestManager,phone,mContext, "update_phone",true);
            }
        });

        //提交
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check runs first, so an empty phone field gets the correct-number tip
                // rather than the fill-everything tip, and the second check in practice only
                // catches an empty verification code. Submit reads the phone field again rather
                // than using phone.
                if(et_phone_number.getText().toString().trim().length() <= 10 ){
                    tipDialog = new TipDialog(mContext,"请填写正确的手机号码");
                    tipDialog.show();
                    return;
                }
                if(TextUtils.isEmpty(et_phone_number.getText().toString()) || TextUtils.isEmpty(et_verification_code.getText().toString())){
                    tipDialog = new TipDialog(mContext,"请把数据填写完整");
                    tipDialog.show();
                    return;
                }

                //绑定手机API
                tgFloatWindowPresenter.BandPhone(requestManager,et_phone_number.getText().toString().trim(),mContext,et_verification_code.getText().toString().trim());
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void getCodeOnsuccess(int type, Bundle bundle) {
        // Only a GETCODE_SUCCESS reply starts the countdown. Sending message 1 instead of updating
        // views here lets the handler reset any countdown already running.
        if(type == GETCODE_SUCCESS){
            timeHandler.sendEmptyMessage(1);
        }
    }

    //计时器handler
    Handler timeHandler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Worked example: message 1 shows 60 and posts message 2 one second later.
                    // Each message 2 lowers num and posts another, showing 59 down to 1, and the
                    // 60th message 2, about 60 seconds in, finds 0 and re-enables the text in
                    // blue.
                    num = 60;
                    tv_verification_code.setText("重新发送(" + num + ")秒");
                    tv_verification_code.setEnabled(false);
                    tv_verification_code.setTextColor(mContext.getResources().getColor(OutilTool.getIdByName("miya_sdk_color_grey","color",mContext.getPackageName(),mContext)));
                    Message msg1 = new Message();
                    msg1.what = 2;
                    // Drops any queued restart and any running chain of message 2, so a restart
                    // during a countdown runs one chain.
                    timeHandler.removeMessages(1);
                    timeHandler.removeMessages(2);
                    timeHandler.sendMessageDelayed(msg1, 1000);
                    break;
                case 2:
                    num--;
                    // Reaching 0 posts no further message, which ends the chain, and
                    // removeMessages clears any message 2 still queued.
                    if (num == 0) {
                        tv_verification_code.setText("获取验证码");
                        tv_verification_code.setEnabled(true);
                        tv_verification_code.setTextColor(mContext.getResources().getColor(OutilTool.getIdByName("miya_sdk_color_blue","color",mContext.getPackageName(),mContext)));
                        timeHandler.removeMessages(2);
                    } else {
                        tv_verification_code.setText("重新发送(" + num + ")秒");
                        tv_verification_code.setEnabled(false);
                        tv_verification_code.setTextColor(mContext.getResources().getColor(OutilTool.getIdByName("miya_sdk_color_grey","color",mContext.getPackageName(),mContext)));
                        Message msg2 = new Message();
                        msg2.what = 2;
                        timeHandler.sendMessageDelayed(msg2, 1000);
                    }
                    break;
            }
        }
    };


    @Override
    public void getUserInfo(Bundle bundle) {

    }

    @Override
    public void tempAccountToFormalSuccess(Bundle bundle) {

    }

    @Override
    public void bandingPhoneOnSuccess(Bundle bundle) {
        // dismiss runs first, which also stops the countdown, and the tip is then built on
        // mContext rather than on this closed dialog.
        dismiss();
        tipDialog = new TipDialog(mContext,"绑定成功");
        tipDialog.show();
    }

    @Override
    public void deletePhoneOnSuccess(Bundle bundle) {

    }

    @Override
    public void updatePwsONSuccess(Bundle bundle) {

    }

    @Override
    public void onfailture(int type, String message) {
        // Types 0 and 1 each show the message in a new TipDialog, and any other type is ignored.
        if(type == GETCODE_FAIL){
            tipDialog = new TipDialog(mContext,message);
            tipDialog.show();
        }
        if(type == BINDING_PHONE_FAIL){
            tipDialog = new TipDialog(mContext,message);
            tipDialog.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 关闭后不再倒计时
        timeHandler.removeMessages(2);
    }
}
