package com.lanvadex.msdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import support.AppTest;

public class OkhttpUtilTest extends AppTest {
    private HttpServer echo;
    private String base;
    private Message reply;

    @Before
    public void startEcho() throws IOException {
        // Port 0 lets the system pick a free port; base is built from the real port once the
        // server has started.
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            String body = exchange.getRequestHeaders().getFirst("Content-Type") + "|"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length must be in encoded bytes, since multi-byte UTF-8 characters make it
            // longer than the string.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        echo.start();
        base = "http://127.0.0.1:" + echo.getAddress().getPort();
    }

    @After
    public void stopEcho() {
        echo.stop(0);
    }

    private Handler handler() {
        // reply is reset with each new handler, so await waits for this request's answer and not
        // an earlier one.
        reply = null;
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles the delivered Message after
                // handleMessage returns.
                reply = Message.obtain(msg);
            }
        };
    }

    @Test
    public void formPostHandsTheBodyToTheHandler() throws Exception {
        HashMap<String, Object> form = new HashMap<>();
        form.put("name", "土豆");
        // A null value is still sent, as the literal text "null" per the assertion below.
        form.put("empty", null);
        OkhttpUtil.getInstance().postDataAsynToNet(base + "/form", form, null, handler());
        await(() -> reply != null);
        assertEquals(1, reply.what);
        String body = (String) reply.obj;
        assertTrue(body, body.startsWith("application/x-www-form-urlencoded|"));
        // The non-ASCII value arrives percent-encoded as UTF-8 bytes.
        assertTrue(body, body.contains("name=%E5%9C%9F%E8%B1%86") && body.contains("empty=null"));
    }

    @Test
    public void jsonPostAndAnErrorStatusAndAFailure() throws Exception {
        OkhttpUtil.getInstance().createHttpsPostByjson(base + "/json", "{\"a\":1}", null, null, handler());
        await(() -> reply != null);
        // The JSON post's Content-Type carries the charset.
        assertEquals("application/json;charset=UTF-8|{\"a\":1}", reply.obj);

        OkhttpUtil.getInstance().postDataAsynToNet(base + "/missing", null, null, handler());
        await(() -> reply != null);
        // A 404 still reports what 1, here with an empty body, so an error status is not a failure
        // for this util.
        assertEquals(1, reply.what);
        assertEquals("", reply.obj);

        // Nothing listens on loopback port 1, so the connection fails and the handler gets what -1
        // with the IOException as obj.
        OkhttpUtil.getInstance().postDataAsynToNet("http://127.0.0.1:1/", null, null, handler());
        await(() -> reply != null);
        assertEquals(-1, reply.what);
        assertTrue(reply.obj instanceof IOException);
    }

    @Test
    public void encodingtoStrTurnsUnicodeEscapesIntoCharacters() {
        assertEquals("登录 ok 登录", OkhttpUtil.encodingtoStr("\\u767b\\u5f55 ok \\u767b\\u5f55"));
        assertEquals("no escapes", OkhttpUtil.encodingtoStr("no escapes"));
    }
}
