/*
 * Receives WeChat SDK callbacks in an Activity. onCreate builds an IWXAPI with the ID in
 * Constant.WetChat_ID and passes the launching Intent to it, which calls back onResp. onResp turns
 * the error code and response type into one of three message codes and posts it with the whole
 * response to the handler. The handler reports login success with the auth code, or failure, to
 * ZSwanCore and then finishes the activity. Constant.WetChat_ID has to be loaded before this
 * activity starts, or the API is built with an empty ID.
 */
package com.zalbetro.threelogin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvadex.msdk.ZSwanCore;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MayiWXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Message codes sent from onResp to the handler; only their distinct values matter.
     */
    private static final int wenchat_login_success = 0;
    private static final int wenchat_login_fail = 1;
    private static final int wenchat_share = 2;

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same Constant.WetChat_ID that Tg_Three_Login registers before it sends the auth
        // request.
        api = WXAPIFactory.createWXAPI(this, Constant.WetChat_ID, false);
        // handleIntent reads the result carried by the Intent and calls onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
    }

    /**
     * Requests coming from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every branch passes the response as msg.obj. Only ERR_OK on an auth response becomes
        // success, and every other code on an auth response becomes failure. A send-message
        // response becomes wenchat_share whatever its code.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送拒绝
                // Response types other than auth and send-message produce no message, so the
                // activity is not finished for them.
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        Message login = new Message();
                        login.obj = resp;
                        login.what = wenchat_login_fail;
                        handler.sendMessage(login);
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Message share = new Message();
                        share.obj = resp;
                        share.what = wenchat_share;
                        handler.sendMessage(share);
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_COMM:
                //一般错误
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        Message login = new Message();
                        login.obj = resp;
                        login.what = wenchat_login_fail;
                        handler.sendMessage(login);
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Message share = new Message();
                        share.obj = resp;
                        share.what = wenchat_share;
                        handler.sendMessage(share);
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                //OK
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        Message login = new Message();
                        login.obj = resp;
                        login.what = wenchat_login_success;
                        handler.sendMessage(login);
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Message share = new Message();
                        share.obj = resp;
                        share.what = wenchat_share;
                        handler.sendMessage(share);
                        break;
                }

                break;
            // These three codes fall through to default together with any unlisted code, so they
            // get the same handling as ERR_COMM.
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                //发送失败
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                //不支持错误
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
            default:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        Message login = new Message();
                        login.obj = resp;
                        login.what = wenchat_login_fail;
                        handler.sendMessage(login);
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Message share = new Message();
                        share.obj = resp;
                        share.what = wenchat_share;
                        handler.sendMessage(share);
                        break;
                }
                break;
        }


    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the activity. The activity is finished in every handled case except a success
     * message whose obj is not a SendAuth.Resp.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case wenchat_login_success:
                    BaseResp resp = (BaseResp) msg.obj;
                    // Only an auth response carries the code. Any other type leaves ZSwanCore
                    // uncalled and the activity open.
                    if (resp instanceof SendAuth.Resp) {
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        String code = authResp.code;
                        System.out.println("codecode " + code);
                        // Passes "1" with empty token and openid and the auth code last. The QQ
                        // listener in Tg_Three_Login passes "2" with token and openid and an empty
                        // code.
                        ZSwanCore.getInstance().threeLogin("1", "", "", code);
                        finish();
                    }
                    break;
                case wenchat_login_fail:
                    // The response in msg.obj is not read on failure, so ZSwanCore gets no error
                    // details.
                    ZSwanCore.getInstance().threeLoginFailCallBack();
                    finish();
                    break;
                // A share result also closes this callback screen.
                case wenchat_share:
                    System.out.println("微信分享成功");
                    finish();


                    break;
                default:
                    break;
            }
        }
    };

}
