/*
 * Callbacks that TgFindPresenter uses to report each password-recovery step's success or failure.
 */
package com.bravaRa.view.imview;

import android.os.Bundle;

public interface TgFindView {
    void getCodeOnsuccess(int code, Bundle bundle);

    void onfailture(int code, String msg);

    void verifyCodesuccess(Bundle bundle);

    void changPwsSuccess(Bundle bundle);
}
