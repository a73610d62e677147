package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/**
 * 游戏接收 SDK 结果的监听
 */
public interface TgPlatFormListener {
    /** 登录结果：1 成功（uid、name、token），2 失败（errorMessage） */
    void LoginCallback(int code, Bundle data);

    /** 实名结果：1 成功，2 取消或失败 */
    void RealNameCallback(int code, Bundle data);
}
