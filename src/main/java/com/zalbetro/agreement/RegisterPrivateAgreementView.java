/*
 * Shows a full-screen agreement page inside a dialog: the layout and theme are resolved by name at
 * runtime, a WebView loads an agreement URL built from init data and config, and a loading,
 * content or failure panel is shown as the page loads. The chrome client's progress callback and
 * the web client's error callback share the isErro flag to choose which panel appears at 100%
 * progress. Closing by the return icon or the back key dismisses the dialog and then reports
 * onFailture("") to the caller's listener. Most login-view callbacks have empty bodies here.
 */
package com.zalbetro.agreement;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Properties;

import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.imview.TgLoginView;
import com.bravaRa.view.presenter.LoginPresenter;

/**
 * Acts as its own TgLoginView, so the presenter created in createPresenter talks back to this
 * dialog.
 */
public class RegisterPrivateAgreementView extends TgBaseDialog<TgLoginView, LoginPresenter> implements TgLoginView {


    WebView regist_agreement_text_webview;
    String userName;
    private View root;
    /**
     * Set only by onReceivedError and cleared only by the reload button, so one failed request
     * keeps later 100% progress events on the failure panel until the user retries.
     */
    private boolean isErro = false;
    private Context context;
    private ZSResultListener zeListener;
    private LoginPresenter presenter;
    private FrameLayout zapaywebView_loadingLinear, zapaywebView_layout,
            register_agreement_load_fail;
    Button regist_agreement_load_again;
    /**
     * Picks which agreement URL constant is loaded; it is overwritten from config in initView,
     * where a missing key falls back to "1".
     */
    private String agreement_subject="1";
    private InitBeanmayi init;


    /**
     * The context is kept separately because every resource lookup in this class resolves ids by
     * name against its package.
     */
    public RegisterPrivateAgreementView(Context context, ZSResultListener zeListener, InitBeanmayi init) {
        super(context);
        this.context = context;
        this.zeListener = zeListener;
        this.init=init;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied in onCreate before the layout is inflated, so the inflated views
        // pick up that style.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_dialog", "style", context.getPackageName(),
                context));
        root = View.inflate(
                context,
                OutilTool.getIdByName("miya_register_agreemment_text", "layout", context.getPackageName(),
                        context), null);

        setContentView(root);
        initView();

    }

    protected LoginPresenter createPresenter() {
        presenter = new LoginPresenter(this);
        return presenter;
    }

    /**
     * Must run after setContentView, since every findViewById here depends on the inflated root.
     */
    public void initView() {


        ImageView img_return = this.findViewById(OutilTool.getIdByName("img_return", "id",
                context.getPackageName(), context));
        regist_agreement_load_again = this.findViewById(OutilTool.getIdByName("regist_agreement_load_again", "id",
                context.getPackageName(), context));

        regist_agreement_text_webview = this.findViewById(OutilTool.getIdByName("zspaywebView", "id",
                context.getPackageName(), context));

        zapaywebView_loadingLinear = this.findViewById(OutilTool.getIdByName("zapaywebView_loadingLinear",
                "id", context.getPackageName(), context));

        register_agreement_load_fail = this.findViewById(OutilTool.getIdByName("register_agreement_load_fail",
                "id", context.getPackageName(), context));

        zapaywebView_layout = this.findViewById(OutilTool.getIdByName("zapaywebView_layout", "id",
                context.getPackageName(), context));

        Properties props=OutilTool.readPropertites(context,
                OutilString.CONFIG_FILE);

        agreement_subject =props.getProperty("agreement_subject","1");


        // The dialog is dismissed before the listener is told, so the WebView is already destroyed
        // when onFailture runs.
        img_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                zeListener.onFailture("");
            }
        });

        // Clearing the flag before reload lets the next 100% progress event show the page, unless
        // a new error sets it again.
        regist_agreement_load_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isErro = false;
                regist_agreement_text_webview.reload();
            }
        });

        // Starts on the loading panel; the progress callback switches panels from here on.
        showLoadingView();

        regist_agreement_text_webview.getSettings().setJavaScriptEnabled(true);

        regist_agreement_text_webview.getSettings().setSupportZoom(true);

        regist_agreement_text_webview.getSettings().setBuiltInZoomControls(true);

        regist_agreement_text_webview.getSettings().setUseWideViewPort(true);


        regist_agreement_text_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        regist_agreement_text_webview.getSettings().setLoadWithOverviewMode(true);

        regist_agreement_text_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        regist_agreement_text_webview
                .setWebChromeClient(new WebChromeClient() {

                    // Alerts and confirms are accepted at once and no dialog is drawn; returning
                    // true marks them handled, so a page's confirm() always receives true.
                    @Override
                    public boolean onJsAlert(WebView view, String url,
                                             String message, JsResult result) {
                        result.confirm();
                        return true;
                    }

                    @Override
                    public boolean onJsConfirm(WebView view, String url,
                                               String message, JsResult result) {
                        result.confirm();
                        return true;
                    }

                    // Any value below 100 returns to the loading panel, so a reload moves from the
                    // failure panel back to loading before the result is known.
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            if (!isErro) {
                                showWebView();
                            } else {
                                showfaillayout();
                            }
                        } else {
                            showLoadingView();

                        }
                        super.onProgressChanged(view, newProgress);
                    }

                });
        regist_agreement_text_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with http, https included, stays in this WebView; other
                // schemes, such as a mailto: link, return true and are not opened at all.
                if (!url.startsWith("http") && !url.startsWith("https"))
                    return true;
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            // Only sets the flag; the failure panel appears when progress next reaches 100.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                isErro = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


        });

        Properties config= OutilTool.readPropertites(context,
                OutilString.CONFIG_FILE);


        // Reduced to two values: "2" stays "2" and any other value, such as "3" or a missing key,
        // becomes "1", which is sent as agreement_type.
        String registerType= config.getProperty("registerType","1");

        if("2".equals(registerType))
        {
            registerType="2";
        }else {
            registerType="1";
        }

        // Subjects "1" and "2" load the same URL constant and "3" to "5" each use their own; any
        // other value loads nothing, so the loading panel stays shown.
        if (agreement_subject.equals("1")) {
            // The query sends the init's game, ad, channel and platform values with osid fixed at
            // 1, e.g. agreement_type=2 when registerType in config is "2".
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterPrivateAgreementUrl_12+"?gid="+init.getGameid()+"&gid="+init.getGameid()+"&aid="+init.getAdid()+"&cid="+init.getchannel()+"&osid=1"+"&pid="+init.getplatform()+"&agreement_type="+registerType);
        }else if (agreement_subject.equals("2")) {
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterPrivateAgreementUrl_12+"?gid="+init.getGameid()+"&gid="+init.getGameid()+"&aid="+init.getAdid()+"&cid="+init.getchannel()+"&osid=1"+"&pid="+init.getplatform()+"&agreement_type="+registerType);
        }else if (agreement_subject.equals("3")) {
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterPrivateAgreementUrl_3+"?gid="+init.getGameid()+"&gid="+init.getGameid()+"&aid="+init.getAdid()+"&cid="+init.getchannel()+"&osid=1"+"&pid="+init.getplatform()+"&agreement_type="+registerType);
        }else if (agreement_subject.equals("4")) {
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterPrivateAgreementUrl_4+"?gid="+init.getGameid()+"&gid="+init.getGameid()+"&aid="+init.getAdid()+"&cid="+init.getchannel()+"&osid=1"+"&pid="+init.getplatform()+"&agreement_type="+registerType);
        }else if (agreement_subject.equals("5")) {
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterPrivateAgreementUrl_5+"?gid="+init.getGameid()+"&gid="+init.getGameid()+"&aid="+init.getAdid()+"&cid="+init.getchannel()+"&osid=1"+"&pid="+init.getplatform()+"&agreement_type="+registerType);
        }
    }


    /**
     * Empty; no registration is performed from this dialog.
     */
    public void userRegister(String userName, String userPwd) {

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Like the return icon, this reports onFailture("") whether or not the dialog was still
     * showing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first press is handled; auto-repeat events from a held key fall through
                // to the default handling.
                if (event.getRepeatCount() == 0) {
                    if (isShowing()) {
                        dismiss();
                    }
                    zeListener.onFailture("");
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each of the three panel methods makes exactly one of loading, content and failure visible
     * and hides the other two.
     */
    private void showLoadingView() {
        zapaywebView_loadingLinear.setVisibility(View.VISIBLE);
        zapaywebView_layout.setVisibility(View.GONE);
        register_agreement_load_fail.setVisibility(View.GONE);
    }

    private void showWebView() {
        zapaywebView_loadingLinear.setVisibility(View.GONE);
        register_agreement_load_fail.setVisibility(View.GONE);
        zapaywebView_layout.setVisibility(View.VISIBLE);
    }

    private void showfaillayout() {
        zapaywebView_loadingLinear.setVisibility(View.GONE);
        zapaywebView_layout.setVisibility(View.GONE);
        register_agreement_load_fail.setVisibility(View.VISIBLE);
    }


    /**
     * This and the other TgLoginView callbacks below are left empty, so presenter results do not
     * change this dialog.
     */
    @Override
    public void getCodeOnsuccess(int code, Bundle bundle) {

    }

    @Override
    public void setOnfailture(int code, String msg_string) {

    }

    /**
     * The WebView is destroyed before the dialog closes, which frees its resources; it cannot load
     * pages afterwards, so this dialog is not meant to be shown again.
     */
    @Override
    public void dismiss() {
        regist_agreement_text_webview.removeAllViews();
        regist_agreement_text_webview.destroy();
        super.dismiss();
    }

    @Override
    public void loginOnsuccess(TgPlatFormListener listener, Bundle bundle) {

    }

    @Override
    public void setAutoAccount(TgPlatFormListener listener, Bundle bundle,
                               String username, String password) {

    }

    @Override
    public void registOnsuccess(TgPlatFormListener listener, Bundle bundle) {

    }

}
