// Stand-in for the SDK's account server, which is not to be had: a small HTTP server on this machine
// that keeps accounts, sessions, SMS codes (printed to its log, as a development SMS gateway would),
// real names, bound phones, gifts, the notice and the customer-service contacts in memory, and answers
// what com.lanvadex.core.RequestManager asks with the JSON the SDK's screens parse.
// Start it alone with: mvn -q compile exec:java@server
package accountserver;

import com.lanvadex.means.IndentyIDCard;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

public class AccountServer {
    /** The private half of the key whose public half the app ships (OutilString.PUBLIC_KEY). */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAMeTQWaOKQ0JB4mbpjk7r2r2I9bZs38otNkCD2HvRj99VxgIW+67qSC3IKhORS3hQcGJprfa2vrwTR4SIuC2uDXcflL+eRF0mrukl6gr0hrNXoibPj24H7hrxyDAY4t+2mBUBtvt4DoyXO7jhYnYwVEt5zMPHHQjBNQ7zqTLxnrTAgMBAAECgYASRkCZ1HCb2fTPu+nnmbiBUdKMTNjrzt1odZDVBeTn0WFVOQa6AIMHFN2vq6MYBWVRBHq4oRimG7TkCQMakoChfFz+WCGZnKup6BEQDBaz8WpL4YLbi5K/1mp2x67ua/Q2hkq9+rW1OhEOMI74ZFVvatS/l6hjNq3/0r9sdA5GCQJBAPkbhI1Ls8KDfhQVEzgtSf62YD9k5THbPRE1ZmpbLhjgl5HcWTFZw8GDWX6Qyz1/9kZ7QrPDyLQzEoCtPslYf28CQQDNGOPPKJldZlluxIdWPZ7u5bPoChpvuw7SIZFKkc84DAWnntTsD7N/CySedEx6q7dLEToDNmtl5PmKXCy9awjdAkEAmeVONpyWKY1izrVWclZIaHvzajbDAdIYIBGFfB9okyXtfcdLsxlpvpuPJon9hbkQROrRgo1p6SnEPIrLR0jNMQJAEs7nhUXZ2qDaLrhDGPuJqarS9sKGbhyfXVHKuyXn9OHVWuvL5uIBufLRpt5PbSh2JKItycGh07RN1gxh5fT82QJAPO+n73/wwaPJ6F1Lw8A1BOKaN90FxRKN/e1ZUg5aY8c02f1c1vUxIMmofrFSMKwYw1JPensbx0QR5C2hE1XV6w==";

    static final class Account {
        String uid, name, password, phone = "", realName = "", idCard = "", token = "";
        boolean adult;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Set<String> claimed = new HashSet<>();
    private final String[][] gifts = {{"1", "新手礼包", "金币x1000，体力x50"}, {"2", "每日礼包", "钻石x20"}};
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private int nextUid = 10001;
    public int statistics;

    private AccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static AccountServer start(int port) throws IOException {
        AccountServer server = new AccountServer(port);
        server.http.start();
        System.out.println("account server on http://127.0.0.1:" + port + "/");
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }

    /** The last SMS code sent to a phone, as a development SMS gateway's log shows it. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json;charset=UTF-8";
        if (path.startsWith("agreement/")) {
            type = "text/html;charset=UTF-8";
            body = ("<html><body><h3>" + (path.contains("private") ? "隐私协议" : "用户协议") + "</h3><p>" + path + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer;
            try {
                synchronized (this) {
                    answer = answer(path, form).toString();
                }
            } catch (JSONException | RuntimeException e) {
                answer = "{\"status\":false,\"flag\":\"0\",\"info\":" + JSONObject.quote("服务器错误：" + e.getMessage()) + "}";
            }
            System.out.println("account server: " + path + " -> " + answer);
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> f) throws JSONException {
        switch (path) {
            case "user/register": {
                String name = f.getOrDefault("username", "");
                if (name.length() < 6 || name.length() > 16) return fail("用户名需在6位到16位之间");
                if (accounts.containsKey(name)) return fail("用户名已存在");
                return login(create(name, decrypt(f.get("password"))));
            }
            case "user/login": {
                Account account = accounts.get(f.getOrDefault("username", ""));
                if (account == null) return fail("账号不存在");
                if (!account.password.equals(decrypt(f.get("password")))) return fail("账号或密码错误");
                return login(account);
            }
            case "sms/send": {
                String phone = f.getOrDefault("phone", "");
                if (!phone.matches("1[0-9]{10}")) return fail("请填写正确的手机号码");
                if ("forget_password".equals(f.get("type"))) {
                    Account account = accounts.get(f.getOrDefault("account", ""));
                    if (account == null || !phone.equals(account.phone)) return fail("该账号未绑定此手机号");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("account server: SMS to " + phone + ": 验证码 " + code);
                return ok("验证码已发送");
            }
            case "user/phone_login": {
                String phone = f.getOrDefault("phone", "");
                if (!takeCode(phone, f.get("code"))) return fail("验证码错误");
                for (Account account : accounts.values()) {
                    if (phone.equals(account.phone)) return login(account);
                }
                Account account = create(phone, UUID.randomUUID().toString());
                account.phone = phone;
                return login(account);
            }
            case "user/three_login": {
                String uid = f.getOrDefault("three_uid", "");
                String token = f.getOrDefault("three_token", "");
                if (token.isEmpty()) return fail("授权失败");
                String name = uid.isEmpty() ? "wx_" + token : "qq_" + uid;
                Account account = accounts.containsKey(name) ? accounts.get(name) : create(name, UUID.randomUUID().toString());
                JSONObject answer = login(account);
                answer.getJSONObject("info").put("extjson", new JSONObject().put("openid", name).toString());
                return answer;
            }
            case "user/verify_code": {
                Account account = accounts.get(f.getOrDefault("account", ""));
                if (account == null || account.phone.isEmpty() || !takeCode(account.phone, f.get("code"))) return fail("验证码错误");
                verified.add(account.name);
                return ok(new JSONObject().put("account", account.name));
            }
            case "user/reset_password": {
                Account account = accounts.get(f.getOrDefault("account", ""));
                if (account == null || !verified.remove(account.name)) return fail("请先验证手机");
                account.password = decrypt(f.get("password"));
                return ok("密码已重置");
            }
            case "stat/login_info":
            case "stat/login_power":
                statistics++;
                return ok("");
            case "float/kefu": {
                JSONArray data = new JSONArray()
                        .put(new JSONObject().put("contact_way", "客服QQ").put("number", "800012345"))
                        .put(new JSONObject().put("contact_way", "客服电话").put("number", "400-000-1234"))
                        .put(new JSONObject().put("contact_way", "客服微信").put("number", "game_kefu"))
                        .put(new JSONObject().put("contact_way", "客服邮箱").put("number", "kefu@example.com"))
                        .put(new JSONObject().put("contact_way", "服务时间").put("number", "9:00-21:00"));
                return ok(new JSONObject().put("count", data.length()).put("data", data));
            }
            case "float/notice":
                return new JSONObject().put("state", true).put("data", new JSONObject().put("content", "欢迎来到游戏！本周末双倍经验。"));
            default:
                return session(path, f);
        }
    }

    /** The requests that need a logged-in session (uid and token). */
    private JSONObject session(String path, Map<String, String> f) throws JSONException {
        Account account = accounts.values().stream()
                .filter(a -> a.uid.equals(f.get("uid")) && !a.token.isEmpty() && a.token.equals(f.get("token")))
                .findFirst().orElse(null);
        if (account == null) return fail("1001", "登录已失效，请重新登录");
        switch (path) {
            case "user/info":
                return ok(new JSONObject().put("state", "1").put("phone", account.phone)
                        .put("realname", account.realName.isEmpty() ? "0" : "1")
                        .put("is_adult", account.adult ? 1 : 0).put("allow_time", 0));
            case "user/bind_phone": {
                String phone = f.getOrDefault("phone", "");
                if (!takeCode(phone, f.get("code"))) return fail("验证码错误");
                account.phone = phone;
                return ok("绑定成功");
            }
            case "user/change_password":
                if (!account.password.equals(decrypt(f.get("old_password")))) return fail("旧密码错误");
                account.password = decrypt(f.get("new_password"));
                return ok("修改成功");
            case "user/realname": {
                if (!account.realName.isEmpty()) return fail("1003", "已实名认证");
                String idCard = f.getOrDefault("id_card", "").toUpperCase();
                String name = f.getOrDefault("real_name", "");
                if (!name.matches("[\\u4e00-\\u9fa5]{2,10}")) return fail("1002", "姓名不正确");
                String invalid = IndentyIDCard.IDCardValidate(idCard);
                if (!invalid.isEmpty()) return fail("1004", invalid);
                LocalDate birthday = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                account.realName = name;
                account.idCard = idCard;
                account.adult = !birthday.plusYears(18).isAfter(LocalDate.now());
                JSONObject answer = ok(new JSONObject().put("is_adult", account.adult ? 1 : 0).put("allow_time", 0));
                return answer.put("flag", "1");
            }
            case "float/gift": {
                JSONArray list = new JSONArray();
                for (String[] gift : gifts) {
                    list.put(new JSONObject().put("id", Integer.parseInt(gift[0])).put("name", gift[1]).put("desc", gift[2]).put("create_time", 1767225600));
                }
                return ok(list);
            }
            case "float/gift_code": {
                String gift = f.getOrDefault("gift_id", "");
                if (!gift.matches("[12]")) return fail("礼包不存在");
                if (!claimed.add(account.uid + "/" + gift)) return fail("已领取过该礼包");
                String code = Long.toString(Math.abs(random.nextLong()), 36).toUpperCase();
                return ok(new JSONObject().put("code", code).put("used_time", 1));
            }
            default:
                return fail("未知请求 " + path);
        }
    }

    private Account create(String name, String password) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.name = name;
        account.password = password;
        accounts.put(name, account);
        return account;
    }

    private JSONObject login(Account account) throws JSONException {
        account.token = UUID.randomUUID().toString().replace("-", "");
        return new JSONObject().put("status", true).put("flag", 1).put("url", "")
                .put("info", new JSONObject().put("uid", account.uid).put("account", account.name).put("token", account.token));
    }

    private boolean takeCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private static JSONObject ok(Object info) throws JSONException {
        return new JSONObject().put("status", true).put("flag", "1").put("info", info);
    }

    private static JSONObject fail(String message) throws JSONException {
        return fail("0", message);
    }

    private static JSONObject fail(String flag, String message) throws JSONException {
        return new JSONObject().put("status", false).put("flag", flag).put("info", message);
    }

    private static String decrypt(String encrypted) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("密码无法解密");
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
