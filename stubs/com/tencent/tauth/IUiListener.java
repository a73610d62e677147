// Stand-in for the QQ login SDK (not served by any registry): the listener type Tg_Three_Login implements.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
