/*
 * Runs a password-recovery dialog: the user asks for an SMS code for a phone number, then submits
 * the account name and code, and on success a ResetPasswordDialog opens. onCreate applies the
 * theme, inflates the layout, binds the views and then attaches the click handlers. The handlers
 * check the fields and call findPresenter, which reports back through getCodeOnsuccess, onfailture
 * and verifyCodesuccess. timeHandler drives a 60-second countdown on the code button: message 1
 * starts it and each message 2 is one tick. dismiss cancels any pending tick.
 */
package com.zalbetro.login;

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
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.zalbetro.floatview.TipDialog;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.imview.TgFindView;
import com.bravaRa.view.presenter.TgBasePresenter;
import com.bravaRa.view.presenter.TgFindPresenter;

public class ForgetPasswordDialog extends TgBaseDialog<TgFindView,TgBasePresenter<TgFindView>>implements TgFindView {

    private Context mContext;
    private ImageView iv_close;
    private TextView tv_forget_password_verification_code;
    private EditText et_forget_password_verification_code;
    private EditText et_forget_password_phone_number;
    private EditText et_forget_password_user;
    private Button btn_submit;
    /**
     * onfailture shows a tip only for this request code; failures with any other code are ignored.
     */
    public static final int VERIFICATIONCODE_FAIL =2;
    private TipDialog tipDialog;
    /**
     * Seconds left in the countdown. Message 1 sets it to 60 and each message 2 takes one off.
     */
    private int num = 0;
    /**
     * Set only in createPresenter. The click handlers use it directly, so createPresenter must
     * have run before any click.
     */
    private TgFindPresenter findPresenter;
    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi initBeanmayi;
    private RequestManager requestManager;
    private TgListener_real_name_single tgListener_real_name_single;


    /**
     * This constructor leaves the listeners, initBeanmayi and requestManager null, and those nulls
     * are passed on to the presenter calls and to ResetPasswordDialog.
     */
    public ForgetPasswordDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The collaborators stored here are not used by this dialog itself; they are handed to
     * findPresenter calls and on to ResetPasswordDialog.
     */
    public ForgetPasswordDialog(Context context,TgPlatFormListener tgPlatFormListener, InitBeanmayi initBeanmayi,
                                RequestManager requestManager,TgListener_real_name_single tgListener_real_name_single) {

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
        // The style and layout are looked up by name in the host package at runtime. The theme is
        // set before setContentView so the layout inflates with it.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog","style",mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_forget_password_dialog", "layout", mContext.getPackageName(), mContext));
        // Views must be bound first, because oncreateListener calls methods on each of them.
        oncreateView();
        oncreateListener();
    }

    private void oncreateView() {
        et_forget_password_user = findViewById(OutilTool.getIdByName("et_forget_password_user", "id", mContext.getPackageName(), mContext));
        et_forget_password_phone_number = findViewById(OutilTool.getIdByName("et_forget_password_phone_number", "id", mContext.getPackageName(), mContext));
        et_forget_password_verification_code = findViewById(OutilTool.getIdByName("et_forget_password_verification_code", "id", mContext.getPackageName(), mContext));
        tv_forget_password_verification_code = findViewById(OutilTool.getIdByName("tv_forget_password_verification_code", "id", mContext.getPackageName(), mContext));
        btn_submit = findViewById(OutilTool.getIdByName("btn_submit", "id", mContext.getPackageName(), mContext));
        iv_close = findViewById(OutilTool.getIdByName("iv_close", "id", mContext.getPackageName(), mContext));
    }

    private void oncreateListener() {
        tv_forget_password_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number must be longer than 10 characters: 11 digits passes, 10 is
                // rejected. An empty field has length 0, so it is also stopped here.
                if (et_forget_password_phone_number.getText().toString().trim().length() <= 10){
                    tipDialog = new TipDialog(mContext,"请填写正确的手机号码");
                    tipDialog.show();
                    return;
                }
                if(TextUtils.isEmpty(et_forget_password_phone_number.getText().toString())){
                    tipDialog = new TipDialog(mContext,"请把手机号填写完整");
                    tipDialog.show();
                    return;
                }
                // Request code 1 is sent with the phone number and user name, and getCodeOnsuccess
                // starts the countdown only when that same code comes back.
                findPresenter.getComfirmCode(1,requestManager,et_forget_password_phone_number.getText().toString().trim(),et_forget_password_user.getText().toString().trim(),mContext);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_forget_password_phone_number.getText().toString().trim().length() <= 10) {
                    tipDialog = new TipDialog(mContext, "请填写正确的手机号码");
                    tipDialog.show();
                    return;
                }
                // Along with the phone number, the verification code and user name must both be
                // non-empty after trimming.
                if(TextUtils.isEmpty(et_forget_password_phone_number.getText().toString()) || TextUtils.isEmpty(et_forget_password_verification_code.getText().toString().trim()) || TextUtils.isEmpty(et_forget_password_user.getText().toString().trim())) {
                    tipDialog = new TipDialog(mContext, "请把数据填写完整");
                    tipDialog.show();
                    return;
                }
                // Only the user name and code are sent; a success reply goes to verifyCodesuccess.
                findPresenter.verifyCode(mContext,requestManager,et_forget_password_user.getText().toString().trim(),et_forget_password_verification_code.getText().toString().trim());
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
    protected TgBasePresenter<TgFindView> createPresenter() {
        // The assignment's value is returned, so the dialog keeps a typed reference and the base
        // class gets the same object.
        return findPresenter = new TgFindPresenter(this);
    }

    @Override
    public void getCodeOnsuccess(int requestCode,Bundle bundle) {
        //发送短信
        if(requestCode == 1) {
            // Message 1 makes timeHandler reset and start the countdown.
            timeHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onfailture(int requestCode, String msg) {
        if(requestCode == VERIFICATIONCODE_FAIL){
            tipDialog = new TipDialog(mContext,msg);
            tipDialog.show();
        }
    }

    @Override
    public void verifyCodesuccess(Bundle bundle) {
        // This dialog closes first. The reset dialog then opens with the "account" value from the
        // reply bundle and the same collaborators, and it cannot be closed by touching outside it.
        dismiss();
        ResetPasswordDialog resetPasswordDialog = new ResetPasswordDialog(mContext,bundle.getString("account"),tgPlatFormListener,initBeanmayi,requestManager,tgListener_real_name_single);
        resetPasswordDialog.setCanceledOnTouchOutside(false);
        resetPasswordDialog.show();
    }

    @Override
    public void changPwsSuccess(Bundle bundle) {

    }

    @Override
    public void dismiss() {
        // Each tick schedules the next one, so removing the pending message 2 ends the whole
        // chain.
        super.dismiss();
        // 关闭后不再倒计时
        timeHandler.removeMessages(2);
    }

    /**
     * Overriding dispatchMessage handles each message directly. The no-argument Handler uses the
     * looper of the thread that builds the dialog.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace: num starts at 60 and the label shows 60. After one second a tick
                    // makes it 59, and the sixtieth tick brings it to 0, which restores the
                    // button.
                    num = 60;
                    tv_forget_password_verification_code.setText("重新发送(" + num + ")秒");
                    tv_forget_password_verification_code.setEnabled(false);
                    // The text is grey while the button is disabled and blue once it is
                    // re-enabled, with both colors looked up by name.
                    tv_forget_password_verification_code.setTextColor(mContext.getResources().getColor(OutilTool.getIdByName("miya_sdk_color_grey", "color", mContext.getPackageName(), mContext)));

                    Message tick = new Message() ;
                    tick.what = 2 ;
                    // Drops any queued start message and any running tick chain, so a second
                    // success restarts one countdown at 60.
                    timeHandler.removeMessages(1);
                    timeHandler.removeMessages(2);
                    timeHandler.sendMessageDelayed(tick,1000);

                    break;

                case 2:
                    num-- ;
                    // When num reaches 0 no new tick is queued, so the chain stops and the user
                    // can ask for a new code.
                    if(num==0){
                        tv_forget_password_verification_code.setText("获取验证码");
                        tv_forget_password_verification_code.setEnabled(true);
                        tv_forget_password_verification_code.setTextColor(mContext.getResources().getColor(OutilTool.getIdByName("miya_sdk_color_blue", "color", mContext.getPackageName(), mContext)));
                        timeHandler.removeMessages(2);
                    }else{

                        tv_forget_password_verification_code.setText("重新发送(" + num + ")秒");
                        tv_forget_password_verification_code.setEnabled(false);
                        tv_forget_password_verification_code.setTextColor(mContext.getResources().getColor(OutilTool.getIdByName("miya_sdk_color_grey", "color", mContext.getPackageName(), mContext)));

                        // Each tick creates a fresh Message and schedules it one second ahead,
                        // which keeps the countdown going.
                        Message message = new Message() ;

                        message.what = 2 ;

                        timeHandler.sendMessageDelayed(message,1000) ;
                    }
                    break;

            }
        }
    };
}
