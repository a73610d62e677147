/*
 * Callbacks that LoginPresenter uses for results. The login and register successes carry the
 * caller's TgPlatFormListener and a Bundle with uid, name, token and extjson.
 */
package com.bravaRa.view.imview;

import android.os.Bundle;

import com.lanvadex.msdk.api.listener.TgPlatFormListener;

public interface TgLoginView {
    void registOnsuccess(TgPlatFormListener listener, Bundle bundle);

    void loginOnsuccess(TgPlatFormListener listener, Bundle bundle);

    void setOnfailture(int code, String msg);

    void getCodeOnsuccess(int code, Bundle bundle);

    void setAutoAccount(TgPlatFormListener listener, Bundle bundle, String account, String pwd);
}
