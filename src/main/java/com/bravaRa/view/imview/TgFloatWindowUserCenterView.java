/*
 * Callbacks that TgFloatWindowPresenter uses for account-center results; onfailture gets a code
 * constant from the float-view dialogs along with the server's message.
 */
package com.bravaRa.view.imview;

import android.os.Bundle;

public interface TgFloatWindowUserCenterView {
    void getUserInfo(Bundle bundle);

    void getCodeOnsuccess(int type, Bundle bundle);

    void tempAccountToFormalSuccess(Bundle bundle);

    void bandingPhoneOnSuccess(Bundle bundle);

    void deletePhoneOnSuccess(Bundle bundle);

    void updatePwsONSuccess(Bundle bundle);

    void onfailture(int type, String message);
}
