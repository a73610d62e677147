/*
 * A BaseDialog subclass with no added behaviour that only forwards the context.
 */
package com.bravaRa.view.com;

import android.content.Context;

/**
 * BaseDialog 的另一个名字
 */
public class Tg_com_dialog extends BaseDialog {

    public Tg_com_dialog(Context context) {
        super(context);
    }
}
