/*
 * Result of a login dialog, with its flag passed through and a Bundle of result data.
 */
package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/**
 * 登录界面的结果：flag 1 为登录，2 为切换账号
 */
public interface TgListener_real_name_single {
    void onCallback_sucees(int flag, Bundle bundle);

    void onCallback_fail(int flag, Bundle bundle);
}
