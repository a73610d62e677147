/*
 * Exercises RequestManager against a live server: registration and login with a password encrypted
 * by public key, plus a request to an address where nothing listens. Recorder logs both callback
 * forms in order. The tests therefore assert that a reply brings success and then
 * onRequestSuccess, and that a network failure brings failed and then onRequestError, each with
 * the same message.
 */
package com.lanvadex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.LoginInfomayi;

import org.json.JSONObject;
import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import support.AppTest;

public class RequestManagerTest extends AppTest {

    /** Records both forms of the callback, in order. */
    static class Recorder extends RequestCallBack {
        final List<String> calls = new ArrayList<>();
        /**
         * Last body passed to success; send parses it as JSON.
         */
        String result;

        @Override
        public void success(String result) {
            calls.add("success");
            this.result = result;
        }

        @Override
        public void failed(String msg, IOException e) {
            calls.add("failed:" + msg);
        }

        @Override
        public void onRequestSuccess(String result) {
            calls.add("onRequestSuccess");
        }

        @Override
        public void onRequestError(String errorMsg) {
            calls.add("onRequestError:" + errorMsg);
        }

        @Override
        public void onRequestTimeout(String message) {
            calls.add("onRequestTimeout");
        }
    }

    private static LoginInfomayi account(String name, String password) {
        LoginInfomayi info = new LoginInfomayi();
        info.putUserName(name);
        // The password is encrypted with OutilTool.encryptByPublic before it goes into the info
        // object, as login and register send it.
        info.putpwWord(OutilTool.encryptByPublic(password));
        return info;
    }

    private JSONObject send(boolean register, String name, String password) throws Exception {
        Recorder recorder = new Recorder();
        RequestManager manager = new RequestManager(app);
        if (register) {
            // A null first argument and a false last flag are passed as they are for both request
            // kinds.
            manager.registerRequst(null, account(name, password), recorder, false);
        } else {
            manager.loginRequst(null, account(name, password), recorder, false);
        }
        // Waits for exactly two entries, one for each callback form.
        await(() -> recorder.calls.size() == 2);
        // Refused logins also arrive here as success; a refusal appears only as status false
        // inside the JSON body.
        assertEquals(List.of("success", "onRequestSuccess"), recorder.calls);
        return new JSONObject(recorder.result);
    }

    @Test
    public void registerThenLoginGivesASession() throws Exception {
        assertTrue(send(true, "player01", "pass123").getBoolean("status"));
        JSONObject login = send(false, "player01", "pass123");
        assertTrue(login.getBoolean("status"));
        assertEquals("player01", login.getJSONObject("info").getString("account"));
        assertNotNull(login.getJSONObject("info").getString("token"));
        // Registering an existing account name again is refused, even with a different password.
        assertFalse(send(true, "player01", "other12").getBoolean("status"));
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreRefused() throws Exception {
        send(true, "player02", "pass123");
        JSONObject wrong = send(false, "player02", "pass999");
        assertFalse(wrong.getBoolean("status"));
        // A wrong password and an unknown account give different info texts.
        assertEquals("账号或密码错误", wrong.getString("info"));
        assertEquals("账号不存在", send(false, "nobody99", "pass123").getString("info"));
    }

    @Test
    public void aServerThatIsDownReachesFailedAndOnRequestError() throws Exception {
        RequestManager manager = new RequestManager(app);
        Field server = RequestManager.class.getDeclaredField("server");
        server.setAccessible(true);
        // The private server field is redirected by reflection to loopback port 1, where nothing
        // listens.
        server.set(manager, "http://127.0.0.1:1/");
        Recorder recorder = new Recorder();
        manager.getFloatKefuInfo("all", recorder, false);
        await(() -> recorder.calls.size() == 2);
        // The same message reaches both callbacks, failed first.
        assertEquals(List.of("failed:网络错误", "onRequestError:网络错误"), recorder.calls);
    }
}
