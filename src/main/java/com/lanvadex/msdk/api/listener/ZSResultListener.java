/*
 * Callback pair: success gives a Bundle, failure an error message string.
 */
package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

public interface ZSResultListener {
    void onSuccess(Bundle data);

    void onFailture(String errorMsg);
}
