/*
 * Consent dialog that inflates its layout and buttons by resource name, then waits for the user's
 * choice. The privacy and user-agreement buttons open agreement sub-dialogs built with
 * initBeanmayi. The submit button dismisses the dialog and calls PrivacyGranted. The back button
 * dismisses it, calls PrivacyCanceled and then ends the process. A shared tg_is_show flag controls
 * when a new sub-dialog is created.
 */
package com.zalbetro.agreement;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.bravaRa.view.com.BaseDialog;
import com.bravaRa.view.com.FloatShowActionDialog;

public class  PrivacyDialog extends BaseDialog {

    private Context mContext;

    private Button btn_back;
    private Button btn_submit;
    private Button btn_privacy;
    private Button btn_user_agreement;

    private PrivacyListener mPrivacyListener;
    /**
     * True while no sub-dialog created here is open. Either button clears it when it creates a
     * sub-dialog, and that sub-dialog's dismiss listener sets it back, so both buttons read the
     * same flag.
     */
    public boolean tg_is_show = true;
    private RegisterPrivateAgreementView registerPrivateAgreementView;
    private RegisterAgreementView registerAgreementView;
    private TgPlatFormListener initListener;
    private InitBeanmayi initBeanmayi;

    public PrivacyDialog(Context context,PrivacyListener privacyListener, InitBeanmayi initBeanmayi) {
        super(context);

        mContext = context;
        mPrivacyListener = privacyListener;
        this.initBeanmayi = initBeanmayi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied to the context before setContentView, and every id is looked up by
        // name through OutilTool against the host package, so the named style, layout and ids must
        // exist in the app's resources.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_privacyDialog", "style", mContext.getPackageName() , mContext));
        setContentView(OutilTool.getIdByName("miya_agreement_dialog", "layout", mContext.getPackageName() , mContext));

        btn_back = findViewById(OutilTool.getIdByName("btn_back", "id",
                mContext.getPackageName(), mContext));
        btn_submit = findViewById(OutilTool.getIdByName("btn_submit", "id",
                mContext.getPackageName(), mContext));

        btn_privacy = findViewById(OutilTool.getIdByName("btn_privacy", "id",
                mContext.getPackageName(), mContext));
        btn_user_agreement = findViewById(OutilTool.getIdByName("btn_user_agreement", "id",
                mContext.getPackageName(), mContext));

        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trace: on the first click the flag is true, so a new view is built, the flag
                // goes false and the view is shown. A second click while it is open finds the flag
                // false and isShowing true, so nothing happens. After dismissal the flag is true
                // again, so the next click builds a fresh instance.
                if (tg_is_show) {
                    tg_is_show=false;
                    // Both callbacks are empty, so whatever the sub-dialog reports is ignored
                    // here.
                    registerPrivateAgreementView = new RegisterPrivateAgreementView(mContext, new ZSResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                        }

                        @Override
                        public void onFailture(String errorMsg) {

                        }
                    },initBeanmayi);
                    registerPrivateAgreementView.setOnDismissListener(new  OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            tg_is_show=true;
                        }
                    });
                }
                if (registerPrivateAgreementView != null && !registerPrivateAgreementView.isShowing()) {
                    registerPrivateAgreementView.show();
                }
            }
        });
        btn_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tg_is_show) {
                    tg_is_show=false;
                    registerAgreementView = new RegisterAgreementView(mContext,new ZSResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                        }

                        @Override
                        public void onFailture(String errorMsg) {

                        }
                    },initBeanmayi);
                    registerAgreementView.setOnDismissListener(new  OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            tg_is_show=true;
                        }
                    });
                }
                // Same guard as the privacy button; registerAgreementView stays null until the
                // first click that finds the flag set.
                if (registerAgreementView != null && !registerAgreementView.isShowing()) {
                    registerAgreementView.show();
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is dismiss, then notify, then exit with status 0. Any work
                // PrivacyCanceled needs must finish before it returns, because the process ends
                // right after.
                dismiss();
                mPrivacyListener.PrivacyCanceled();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());


            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting only closes the dialog; the flow continues inside the listener.
                dismiss();
                mPrivacyListener.PrivacyGranted();
            }
        });
    }

    @Override
    public void show() {

        super.show();
    }

    /**
     * Builds a new FloatShowActionDialog on each call and sets its text after show().
     */
    public void showTost(String str) {
        FloatShowActionDialog floatShowActionDialog = new FloatShowActionDialog(mContext);
        floatShowActionDialog.show();
        floatShowActionDialog.setActionText(str);


    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as unhandled and is never passed to BaseDialog's onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
