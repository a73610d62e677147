/*
 * A bound service that owns one FloatView and offers show, hide, reset and destroy operations to
 * clients that reach it through FloatViewServiceBinder. The view exists only after setmContext, so
 * a client must call that after binding and before showFloat. Until then showFloat, hideFloat and
 * resetFloat do nothing, while isShow would throw.
 */
package com.zalbetro.floatview;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lanvadex.msdk.api.LoginInfomayi;

public class FloatViewService extends Service {

    private FloatView mFloatView;
    private Context mContext;

    public void setmContext(Context mContext) {
        this.mContext = mContext;
        if (mContext == null) System.out.println("context为空");
        // Each call builds a new FloatView; a null context is only logged and is still passed on.
        mFloatView = new FloatView(mContext);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FloatViewServiceBinder();
    }

    @Override
    public void onCreate() {

        super.onCreate();
        System.out.println("我进来这个悬浮窗服务了");

    }

    public void showFloat() {
        // Shown only when a view exists and the login token is not the empty string.
        if (mFloatView != null && !"".equals(LoginInfomayi.zhognshangToken)) {
            mFloatView.show();
        }

    }

    public boolean isShow() {

        // No null check here, unlike the other operations, so setmContext must have run first.
        return mFloatView.isShown();
    }

    public void hideFloat() {
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }

    public void resetFloat() {
        if (mFloatView != null) {
            mFloatView.onreset();
        }
    }

    public void destroyFloat() {
        if (mFloatView != null) {
            mFloatView.destroy();
        }
        // Cleared so later calls become no-ops until setmContext builds a new view.
        mFloatView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyFloat();
    }


    public class FloatViewServiceBinder extends Binder {
        /**
         * Returns the enclosing instance, so a bound client in the same process can call its
         * methods directly.
         */
        public FloatViewService getService() {
            return FloatViewService.this;
        }

    }


}
