/*
 * Requests the no-title window feature in the constructor, before any content is set, as Android
 * requires.
 */
package com.bravaRa.view.com;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * SDK 弹框的基类：无标题栏
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
