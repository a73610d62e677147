// Stand-in for the QQ login SDK (not served by any registry). There is no QQ app here: a login result
// comes back as a JSON string in the Intent extra "key_response" (or "key_error"), and goes to the listener.
package com.tencent.tauth;

import android.content.Intent;

import com.tencent.connect.common.Constants;

public class Tencent {

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_APPBAR) {
            return false;
        }
        new Tencent().handleLoginData(data, listener);
        return true;
    }

    public void handleLoginData(Intent data, IUiListener listener) {
        if (data == null) {
            listener.onCancel();
        } else if (data.hasExtra("key_error")) {
            listener.onError(new UiError(-1, data.getStringExtra("key_error")));
        } else {
            listener.onComplete(data.getStringExtra("key_response"));
        }
    }
}
