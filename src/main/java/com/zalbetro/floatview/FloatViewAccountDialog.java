/*
 * Shows the float-window account menu, a dialog whose rows open the account-update,
 * change-password and bind-phone dialogs, call zhuxiao, or close the menu. The theme, layout and
 * view ids are looked up by resource name at run time, and then onCreate attaches click listeners
 * to the rows it found. Showing the dialog asks the presenter for user info, using the static
 * login fields of LoginInfomayi. The presenter answers through the getUserInfo callback, which
 * hides the bind-phone row once a phone is known. requestManager, tgPlatFormListener and
 * initBeanmayi are only carried through to the child dialogs and to the presenter call.
 */
package com.zalbetro.floatview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.imview.TgFloatWindowUserCenterView;
import com.bravaRa.view.presenter.TgBasePresenter;
import com.bravaRa.view.presenter.TgFloatWindowPresenter;

public class FloatViewAccountDialog extends TgBaseDialog<TgFloatWindowUserCenterView, TgBasePresenter<TgFloatWindowUserCenterView>> implements TgFloatWindowUserCenterView {
    private Context mContext;
    private LinearLayout ll_account_update,ll_change_password,ll_binding_mobile_phone,ll_exit_login;
    private ImageView iv_close;
    private View v_binding_mobile_phone_line;
    private TgFloatWindowPresenter tgPresenter;
    private RequestManager requestManager;
    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi initBeanmayi;
    public static boolean isshow = false;
    /**
     * This constructor leaves requestManager, tgPlatFormListener and initBeanmayi null, and they
     * are still passed on unchanged to the child dialogs and to getUserInfo in show.
     */
    public FloatViewAccountDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public FloatViewAccountDialog(Context context, RequestManager requestManager, TgPlatFormListener tgPlatFormListener, InitBeanmayi initBeanmayi) {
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
        setContentView(OutilTool.getIdByName("miya_floatview_account_dialog", "layout", mContext.getPackageName(), mContext));
        // oncreateView must run first, because oncreateListener dereferences the fields it fills.
        oncreateView();
        oncreateListener();
    }

    @Override
    protected TgBasePresenter<TgFloatWindowUserCenterView> createPresenter() {
        // The concrete TgFloatWindowPresenter is kept in its own field, and show uses that field
        // for getUserInfo, so this method must have run before show is called.
        tgPresenter = new TgFloatWindowPresenter(this);
        return tgPresenter;
    }

    private void oncreateView(){
        ll_account_update = findViewById(OutilTool.getIdByName("ll_account_update", "id", mContext.getPackageName(), mContext));
        ll_change_password = findViewById(OutilTool.getIdByName("ll_change_password", "id", mContext.getPackageName(), mContext));
        ll_binding_mobile_phone = findViewById(OutilTool.getIdByName("ll_binding_mobile_phone", "id", mContext.getPackageName(), mContext));
        ll_exit_login = findViewById(OutilTool.getIdByName("ll_exit_login", "id", mContext.getPackageName(), mContext));
        iv_close = findViewById(OutilTool.getIdByName("iv_close", "id", mContext.getPackageName(), mContext));

        v_binding_mobile_phone_line = findViewById(OutilTool.getIdByName("v_binding_mobile_phone_line", "id", mContext.getPackageName(), mContext));
    }

    private void oncreateListener(){
        //账号更新
        ll_account_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到账号更新窗口
                FloatViewAccountUpdateDialog floatViewAccountUpdateDialog = new FloatViewAccountUpdateDialog(mContext);
                floatViewAccountUpdateDialog.setCanceledOnTouchOutside(false);
                floatViewAccountUpdateDialog.show();
            }
        });

        //密码更新
        ll_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到密码更新窗口
                FloatViewChangePasswordDialog floatViewChangePasswordDialog = new FloatViewChangePasswordDialog(mContext, requestManager, tgPlatFormListener, initBeanmayi);
                floatViewChangePasswordDialog.setCanceledOnTouchOutside(false);
                floatViewChangePasswordDialog.show();
            }
        });

        //绑定手机
        ll_binding_mobile_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到绑定手机窗口
                FloatViewBindingMobilePhoneDialog floatViewBindingMobilePhoneDialog = new FloatViewBindingMobilePhoneDialog(mContext, requestManager, tgPlatFormListener, initBeanmayi);
                floatViewBindingMobilePhoneDialog.setCanceledOnTouchOutside(false);
                floatViewBindingMobilePhoneDialog.show();
            }
        });

        //退出登录
        ll_exit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注销登录
                ZSwanCore.getInstance().zhuxiao(mContext);
                //关闭窗口
                dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 请求接口获取用户信息
     */
    @Override
    public void show(){
        // The base show runs first. The request then goes out with the current static account, uid
        // and token plus an empty last argument, and its answer arrives later in getUserInfo.
        super.show();
        tgPresenter.getUserInfo(requestManager, LoginInfomayi.zhognshangAccount, LoginInfomayi.zhognshangUid, LoginInfomayi.zhognshangToken,"");
    }

    @Override
    public void getUserInfo(Bundle bundle) {
        String state = bundle.getString("state");
        String phone = bundle.getString("phone");
        System.out.println("state= "+state);
        System.out.println("phone= "+phone);

        System.out.println("phone长度= "+(phone == null ? 0 : phone.length()));
        // Only state "1" changes anything, and the row is hidden only when the phone is non-empty
        // and not the text "null". For example, state "1" with phone "null" or "" leaves the row
        // and its divider visible and only logs, and any other state leaves the views untouched.
        if("1".equals(state)){
            if(phone != null && !"".equals(phone) && !"null".equals(phone) && !TextUtils.isEmpty(phone)){

                //隐藏绑定手机按钮
                ll_binding_mobile_phone.setVisibility(View.GONE);
                v_binding_mobile_phone_line.setVisibility(View.GONE);

            }else {
                System.out.println("没绑定手机号");
                if("null".equals(phone)){
                    System.out.println("手机号是null字符串");
                }
            }
        }
    }

    /**
     * The remaining view callbacks are empty because this dialog only issues the user-info
     * request.
     */
    @Override
    public void getCodeOnsuccess(int type, Bundle bundle) {

    }

    @Override
    public void tempAccountToFormalSuccess(Bundle bundle) {

    }

    @Override
    public void bandingPhoneOnSuccess(Bundle bundle) {

    }

    @Override
    public void deletePhoneOnSuccess(Bundle bundle) {

    }

    @Override
    public void updatePwsONSuccess(Bundle bundle) {

    }

    @Override
    public void onfailture(int type, String message) {

    }
}
