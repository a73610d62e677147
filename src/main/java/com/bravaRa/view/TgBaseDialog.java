/*
 * Base for dialogs paired with a presenter. createPresenter runs once, in onCreate after the
 * superclass setup, so presenter stays null until the dialog is first created. loginType holds 1
 * until setLoginType changes it.
 */
package com.bravaRa.view;

import android.content.Context;
import android.os.Bundle;

import com.bravaRa.view.com.BaseDialog;
import com.bravaRa.view.presenter.TgBasePresenter;

/**
 * MVP 弹框基类：onCreate 时创建 presenter；loginType 1 为登录，2 为切换账号
 */
public abstract class TgBaseDialog<V, P extends TgBasePresenter<V>> extends BaseDialog {
    protected P presenter;
    protected int loginType = 1;

    public TgBaseDialog(Context context) {
        super(context);
    }

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
