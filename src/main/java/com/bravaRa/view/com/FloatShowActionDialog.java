/*
 * Adds nothing to TgShowActionToFormAccountDialog; its constructor only passes the context
 * through.
 */
package com.bravaRa.view.com;

import android.content.Context;

/**
 * 提示框：show() 之后用 setActionText 设置文字，10 秒后自动关闭
 */
public class FloatShowActionDialog extends TgShowActionToFormAccountDialog {

    public FloatShowActionDialog(Context context) {
        super(context);
    }
}
