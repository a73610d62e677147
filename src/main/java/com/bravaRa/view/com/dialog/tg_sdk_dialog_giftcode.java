/*
 * Shows a gift-code result with a title, a message, a close button and a second button labelled
 * copyText. Every value comes from fields that the setters fill, and onCreate reads them only
 * once. The setters therefore must run before show(), and later calls leave the views unchanged.
 * Theme, layout and views are found by name in the host package through OutilTool.getIdByName. The
 * dialog copies nothing itself; the second button passes isCopy and the message to the copy
 * listener.
 */
package com.bravaRa.view.com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvadex.means.OutilTool;
import com.bravaRa.view.com.BaseDialog;

/**
 * 礼品码弹框：标题、内容、关闭按钮和复制（或确定）按钮
 */
public class tg_sdk_dialog_giftcode extends BaseDialog {
    private Context context;
    private String title;
    private String message;
    private boolean isCopy;
    private String copyText;
    private onCloseOnclickListener closeListener;
    private onCopyWithConfirmOnclickListener copyListener;

    public interface onCloseOnclickListener {
        void onCloseClick();
    }

    public interface onCopyWithConfirmOnclickListener {
        void onCopyWithConfirmClick(boolean isShouldCopy, String content);
    }

    public tg_sdk_dialog_giftcode(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout uses this style.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_dialog", "style", context.getPackageName(), context));
        setContentView(OutilTool.getIdByName("tg_sdk_dialog_giftcode", "layout", context.getPackageName(), context));
        ((TextView) findViewById(OutilTool.getIdByName("hxmayi_id_dialog_title", "id", context.getPackageName(), context))).setText(title);
        ((TextView) findViewById(OutilTool.getIdByName("hxmayi_id_dialog_message", "id", context.getPackageName(), context))).setText(message);
        findViewById(OutilTool.getIdByName("close", "id", context.getPackageName(), context)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeListener is called directly, so setCloseOnclickListener has to run before
                // the dialog is shown.
                closeListener.onCloseClick();
            }
        });
        Button copy = findViewById(OutilTool.getIdByName("button1", "id", context.getPackageName(), context));
        // copyText comes only from setCopyWithConfirmOnclickListener, which must also run before
        // show().
        copy.setText(copyText);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyListener.onCopyWithConfirmClick(isCopy, message);
            }
        });
    }

    /**
     * An overload taking String, separate from Dialog's setTitle(CharSequence); it only stores the
     * text for the layout's title view.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIsCopy(boolean isCopy) {
        this.isCopy = isCopy;
    }

    public void setCloseOnclickListener(String text, onCloseOnclickListener listener) {
        closeListener = listener;
    }

    public void setCopyWithConfirmOnclickListener(String text, onCopyWithConfirmOnclickListener listener) {
        copyText = text;
        copyListener = listener;
    }
}
