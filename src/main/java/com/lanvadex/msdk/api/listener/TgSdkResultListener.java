/*
 * Single callback carrying a status code and a result Bundle.
 */
package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

public interface TgSdkResultListener {
    void onCallback(int statusCode, Bundle result);
}
