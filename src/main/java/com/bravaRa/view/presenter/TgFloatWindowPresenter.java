/*
 * Backs the account center: it loads state and phone, sends SMS codes, binds a phone and changes
 * the password, reporting each result to TgFloatWindowUserCenterView. getUserInfo gets uid and
 * token from its caller. bindPhone and changePassword instead take them inside RequestManager from
 * LoginInfomayi's static fields, so those calls need an earlier login that stored a session.
 * Failures go to onfailture with float-view dialog constants, except getUserInfo's, which are only
 * logged.
 */
package com.bravaRa.view.presenter;

import android.content.Context;
import android.os.Bundle;

import com.bravaRa.view.imview.TgFloatWindowUserCenterView;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.BaseZHwanCore;
import com.zalbetro.floatview.FloatViewBindingMobilePhoneDialog;
import com.zalbetro.floatview.FloatViewChangePasswordDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号中心：用户信息、绑定手机、修改密码
 */
public class TgFloatWindowPresenter extends TgBasePresenter<TgFloatWindowUserCenterView> {

    public TgFloatWindowPresenter(TgFloatWindowUserCenterView view) {
        super(view);
    }

    /**
     * Runs quietly (false), and on failure the view hears nothing. state and phone use optString,
     * so only a missing info object fails the call.
     */
    public void getUserInfo(RequestManager requestManager, String account, String uid, String token, String type) {
        requestManager.getUserInfo(account, uid, token, new Result() {
            @Override
            void ok(JSONObject response) throws JSONException {
                JSONObject info = response.getJSONObject("info");
                Bundle bundle = new Bundle();
                bundle.putString("state", info.optString("state"));
                bundle.putString("phone", info.optString("phone"));
                view.getUserInfo(bundle);
            }

            @Override
            void fail(String message) {
                BaseZHwanCore.sendLog("获取用户信息失败:" + message);
            }
        }, false);
    }

    /**
     * Matches LoginPresenter.getComfirmCode except for the failure code: code is echoed back and
     * account is sent empty.
     */
    public void getComfirmCode(final int code, RequestManager requestManager, String phone, Context context, String type,
                               boolean showLoading) {
        requestManager.getCode(phone, type, "", new Result() {
            @Override
            void ok(JSONObject response) {
                view.getCodeOnsuccess(code, new Bundle());
            }

            @Override
            void fail(String message) {
                view.onfailture(FloatViewBindingMobilePhoneDialog.GETCODE_FAIL, message);
            }
        }, showLoading);
    }

    /**
     * The phone and code travel with the stored session's uid and token; on success the view gets
     * an empty Bundle.
     */
    public void BandPhone(RequestManager requestManager, String phone, Context context, String code) {
        requestManager.bindPhone(phone, code, new Result() {
            @Override
            void ok(JSONObject response) {
                view.bandingPhoneOnSuccess(new Bundle());
            }

            @Override
            void fail(String message) {
                view.onfailture(FloatViewBindingMobilePhoneDialog.BINDING_PHONE_FAIL, message);
            }
        }, true);
    }

    public void updatePws(RequestManager requestManager, Context context, String oldPassword, String newPassword) throws JSONException {
        // Each password is encrypted separately. An encryption failure throws
        // IllegalStateException before any request is made.
        requestManager.changePassword(OutilTool.encryptByPublic(oldPassword), OutilTool.encryptByPublic(newPassword), new Result() {
            @Override
            void ok(JSONObject response) {
                view.updatePwsONSuccess(new Bundle());
            }

            @Override
            void fail(String message) {
                view.onfailture(FloatViewChangePasswordDialog.UPDATE_PWS_FAIL, message);
            }
        }, true);
    }
}
