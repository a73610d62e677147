/*
 * Dialog that shows the registration agreement page in a WebView. The URL is built from config
 * properties and the InitBeanmayi ids. Three frames act as one state machine of loading, page and
 * failure, driven by page progress and an error flag. Closing through the return image or Back
 * reports onFailture("") to the caller. The TgLoginView callbacks have empty bodies, so presenter
 * results do not affect this dialog.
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

import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.imview.TgLoginView;
import com.bravaRa.view.presenter.LoginPresenter;

import java.util.Properties;

/**
 * 注册协议界面
 *
 */
public class  RegisterAgreementView extends TgBaseDialog<TgLoginView, LoginPresenter> implements TgLoginView {


    private LoginPresenter presenter;
    private ZSResultListener zeListener;
    private View root;
    private Context context;
    /**
     * Set by onReceivedError and cleared only by the retry button. It is read when progress
     * reaches 100 to choose the failure layout or the page.
     */
    private boolean isErro = false;
    /**
     * Overwritten in initView from the config file and used there to pick the base URL.
     */
    private String agreement_subject = "1";
    private FrameLayout zapaywebView_layout;
    private FrameLayout zapaywebView_loadingLinear;
    private FrameLayout register_agreement_load_fail;
    WebView regist_agreement_text_webview;
    Button regist_agreement_load_again;
    String userName;
    private InitBeanmayi init;

    public RegisterAgreementView(Context context, ZSResultListener zeListener, InitBeanmayi init) {
        super(context);
        this.context = context;
        this.zeListener = zeListener;
        this.init =init;
    }


    @Override
    public void registOnsuccess(TgPlatFormListener listener, Bundle bundle) {

    }

    @Override
    public void loginOnsuccess(TgPlatFormListener listener, Bundle bundle) {

    }

    @Override
    public void setOnfailture(int code, String msg) {

    }

    @Override
    public void getCodeOnsuccess(int code, Bundle bundle) {

    }

    @Override
    public void setAutoAccount(TgPlatFormListener listener, Bundle bundle, String account, String pwd) {

    }

    /**
     * The presenter is kept in a field as well as returned.
     */
    @Override
    protected LoginPresenter createPresenter() {
        presenter = new LoginPresenter(this);
        return presenter;
    }


    /*得到一个View*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_dialog", "style", context.getPackageName(), context));
        root = View.inflate(context, OutilTool.getIdByName("miya_register_agreemment_text", "layout", context.getPackageName(),

                context), null);
        //得到 的View view
        setContentView(root);
        // initView must run after setContentView, because its findViewById lookups resolve against
        // root.
        initView();
    }

    // 初始化
    public void initView() {

        ImageView img_return = findViewById(OutilTool.getIdByName("img_return", "id",
                context.getPackageName(), context));

        regist_agreement_load_again = findViewById(OutilTool.getIdByName("regist_agreement_load_again", "id",
                context.getPackageName(), context));
        regist_agreement_text_webview = findViewById(OutilTool.getIdByName("zspaywebView", "id",
                context.getPackageName(), context));
        zapaywebView_loadingLinear = findViewById(OutilTool.getIdByName("zapaywebView_loadingLinear", "id",
                context.getPackageName(), context));
        register_agreement_load_fail = findViewById(OutilTool.getIdByName("register_agreement_load_fail", "id",
                context.getPackageName(), context));
        zapaywebView_layout = findViewById(OutilTool.getIdByName("zapaywebView_layout", "id",
                context.getPackageName(), context));
        // If agreement_subject is missing from the config, the value "1" is used.
        Properties props = OutilTool.readPropertites(context, OutilString.CONFIG_FILE);
        agreement_subject = props.getProperty
                ("agreement_subject","1");
        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here reports failure with an empty message, the same way the Back key
                // does.
                RegisterAgreementView.this.dismiss();
                zeListener.onFailture("");
            }
        });
        regist_agreement_load_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be cleared before reloading. Otherwise a stale error would show
                // the failure layout again once the retry reaches 100.
                isErro = false;
                regist_agreement_text_webview.reload();
            }
        });
        // The loading frame is visible until the first progress callback reaches 100.
        showLoadingView();

        regist_agreement_text_webview.getSettings().setJavaScriptEnabled(true);
        regist_agreement_text_webview.getSettings().setSupportZoom(true);//显示放大缩小
        regist_agreement_text_webview.getSettings().setBuiltInZoomControls(true);

        //设置适应屏幕
        regist_agreement_text_webview.getSettings().setUseWideViewPort(true);
        regist_agreement_text_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        regist_agreement_text_webview.getSettings().setLoadWithOverviewMode(true);
        regist_agreement_text_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        regist_agreement_text_webview.setWebChromeClient(new WebChromeClient() {
            // Alerts and confirms are accepted at once without any UI, so a page's confirm() gets
            // true.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            // 监听js
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Trace: progress 40 shows the loading frame. At 100 with isErro false the page is
                // shown; at 100 after an error the failure frame is shown.
                if (progress == 100) {
                    if (isErro == false) {
                        showWebView();

                    } else {
                        showfaillayout();

                    }
                } else {
                    showLoadingView();


                }
                super.onProgressChanged(view, progress);
            }
        });
        regist_agreement_text_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http(s) links load in this WebView; any other scheme is blocked.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    // url.startsWith("http") already matches https, so the second test never
                    // changes the result; for example, "tel:123" returns true and does not load.
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This only records the error; the failure frame appears when progress reaches
                // 100.
                isErro = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // The body is empty; all layout switching happens in onProgressChanged.
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // agreement_type becomes "2" only when registerType is exactly "2"; a missing or other
        // value gives "1".
        String agreement_type="1";
        String registerType = OutilTool.readPropertites(context, OutilString.CONFIG_FILE).getProperty("registerType","1");
        if("2".equals(registerType)){
            agreement_type = "2";
        }

        // Subjects "1" and "2" share ApiGetRegisterAgreementUrl_12, while "3", "4" and "5" each
        // use their own constant. Any other value loads nothing, so the loading frame stays
        // visible. Each URL sends gid twice and osid fixed at 1. For example, subject "3" with
        // registerType "2" gives ApiGetRegisterAgreementUrl_3 followed by
        // "?gid=…&gid=…&aid=…&cid=…&osid=1&pid=…&agreement_type=2".
        if (agreement_subject.equals("1")) {

            regist_agreement_text_webview.loadUrl
                    (OutilString.ApiGetRegisterAgreementUrl_12 + "?gid=" + init.getGameid() + "&gid=" + init.getGameid() + "&aid=" + init.getAdid() + "&cid=" + init.getchannel()
                            + "&osid=" + 1 + "&pid=" + init.getplatform()+"&agreement_type="+agreement_type);
        } else if (agreement_subject.equals("2")) {
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterAgreementUrl_12 + "?gid=" + init.getGameid() + "&gid=" + init.getGameid() + "&aid=" + init.getAdid() + "&cid=" + init.getchannel()
                    + "&osid=" + 1 + "&pid=" + init.getplatform()+"&agreement_type="+agreement_type);
        } else if (agreement_subject.equals("3")) {
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterAgreementUrl_3 + "?gid=" + init.getGameid() + "&gid=" + init.getGameid() + "&aid=" + init.getAdid() + "&cid=" + init.getchannel()
                    + "&osid=" + 1 + "&pid=" + init.getplatform()+"&agreement_type="+agreement_type);
        } else if (agreement_subject.equals("4")) {
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterAgreementUrl_4 + "?gid=" + init.getGameid() + "&gid=" + init.getGameid() + "&aid=" + init.getAdid() + "&cid=" + init.getchannel()
                    + "&osid=" + 1 + "&pid=" + init.getplatform()+"&agreement_type="+agreement_type);
        } else if (agreement_subject.equals("5")) {
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterAgreementUrl_5 + "?gid=" + init.getGameid() + "&gid=" + init.getGameid() + "&aid=" + init.getAdid() + "&cid=" + init.getchannel()
                    + "&osid=" + 1 + "&pid=" + init.getplatform()+"&agreement_type="+agreement_type);
        }

    }
    @Override
    public void show() {
        super.show();
    }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Only the first press, with repeat count 0, is handled; held-key repeats go to super.
         // The listener is notified even if the dialog was not showing, and the event is consumed.
         if (keyCode == KeyEvent.KEYCODE_BACK
                 && event.getRepeatCount() == 0) {
             if (isShowing()) {
                 dismiss();
             }
             zeListener.onFailture("");
             return true;
         }
         return super.onKeyDown(keyCode, event);

     }


    /**
     * Each of the three show methods leaves exactly one frame visible: loading here.
     */
    private void showLoadingView() {
        zapaywebView_loadingLinear.setVisibility(View.VISIBLE);
        zapaywebView_layout.setVisibility(View.GONE);
        register_agreement_load_fail.setVisibility(View.GONE);


    }

    /**
     * Shows the page frame and hides the other two.
     */
    private void showWebView() {
        zapaywebView_loadingLinear.setVisibility(View.GONE);
        register_agreement_load_fail.setVisibility(View.GONE);
        zapaywebView_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the failure frame with its retry button and hides the other two.
     */
    private void showfaillayout() {

        zapaywebView_loadingLinear.setVisibility(View.GONE);
        zapaywebView_layout.setVisibility(View.GONE);
        register_agreement_load_fail.setVisibility(View.VISIBLE);
    }

    public void userRegister(String user_name, String pwd) {

    }
    @Override
    public void dismiss() {
        // The WebView is destroyed, so this instance cannot load again once dismissed.
        // PrivacyDialog builds a new instance on the next click after its dismiss listener resets
        // the flag.
        regist_agreement_text_webview.removeAllViews();
        regist_agreement_text_webview.destroy();
        super.dismiss();
    }

}
