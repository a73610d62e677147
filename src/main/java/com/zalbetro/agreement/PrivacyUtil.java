/*
 * Lazily created singleton, guarded by a ReentrantLock, that stores one PrivacyListener and passes
 * it to a new PrivacyDialog on each startPrivacy call.
 */
package com.zalbetro.agreement;

import android.content.Context;

import com.lanvadex.msdk.api.InitBeanmayi;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PrivacyUtil {

    private static PrivacyUtil instance = null;
    private static final Lock lock = new ReentrantLock();

    private PrivacyListener mPrivacyListener;

    public static PrivacyUtil getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new PrivacyUtil();
            }
            return instance;
        } finally {
            lock.unlock();
        }
    }

    public PrivacyListener getPrivacyListener() {
        return mPrivacyListener;
    }

    /**
     * Call this before startPrivacy. The dialog takes whatever listener is stored at that moment,
     * and its buttons call it without a null check.
     */
    public void initPrivacyUtil(PrivacyListener privacyListener) {
        mPrivacyListener = privacyListener;
    }

    public void startPrivacy(Context context, InitBeanmayi initBeanmayi) {
        PrivacyDialog privacyDialog = new PrivacyDialog(context,mPrivacyListener,initBeanmayi);
        // Taps outside the dialog do not cancel it.
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
    }

}
