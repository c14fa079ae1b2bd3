// Stand-in for the game's PHP server (the real one cannot be had here): an HTTP server on this machine's loopback
// address that answers the CK library's login, bind, order and payment-verify posts from the fields it is posted.
// Settings: the port (0 = any free port), the private half (Base64 PKCS#8) of the RSA key pair whose public half
// the game is given, the sign key, the SDK app id, and the app key it signs the SDKs' pay values with.
// Paths under url():
//   /login    the login URL of CKPHPLoginPostData, told apart by the fields posted:
//             adid alone: is that guest bound to an SDK account -> {"msg":"true"|"false"};
//             login_data + player_info + sign, sign = md5(login_data + player_info + signKey), or with the app id
//             before the sign key (the SDK login's posts); login_data is the URL-encoded login JSON, or the
//             URL-encoded Base64 of it RSA-encrypted (the guest logins). Answers "uid": the JSON's "UID" (guest)
//             or "uid" (SDK account), and player_info as posted.
//   /order, /order/uc, /order/huawei, /order/vivo   a new order id "cporderid" when the sign is
//             md5(the signed fields sorted, "key=value" joined by "&", + signKey); the SDK value
//             md5(cporderid + amount + appKey) under "sdkvalue", "uc_sign", "sign", "sign"
//   /verify/google  signature must be Base64(SHA-256(signature_data)), as the Play Store stand-in signs
//   /verify/yyb     ret 0 the first time an orderID is verified, 1001 when it was already
//   /echo           the HTTP helpers: answers the query, form or JSON fields it got as a JSON object
// States: 1000 done, 1001 wrong sign, 1002 unreadable login data; a bind (player_info operation 3) fails with
// 202306 when the SDK account is bound already, 202308 when the guest is bound already; a forced bind
// (operation 5) takes the account over but fails with 202307 when the guest is bound to another account.
// A post missing its fields gets HTTP 400, an unknown path 404.
package com.ck.phpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;

public final class PHPServerStandIn {

    private final HttpServer _server;
    private final PrivateKey _privateKey;
    private final String _signKey;
    private final String _appId;
    private final String _appKey;
    private final Map<String, String> _accountOfGuest = new HashMap<>();
    private final Set<String> _verifiedOrders = new HashSet<>();
    private int _orderCount = 0;

    public PHPServerStandIn(int port, String rsaPrivateKey, String signKey, String appId, String appKey) throws Exception {
        _privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(rsaPrivateKey)));
        _signKey = signKey;
        _appId = appId;
        _appKey = appKey;
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/", this::handle);
        _server.start();
    }

    /** The server's address, e.g. "http://127.0.0.1:41234"; the paths above go after it. */
    public String url() {
        InetSocketAddress address = _server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        _server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JSONObject answer;
        try {
            Map<String, String> fields = "/echo".equals(path) ? null : form(body);
            switch (path) {
                case "/login": answer = login(fields); break;
                case "/order": answer = order(fields, "sdkvalue"); break;
                case "/order/uc": answer = order(fields, "uc_sign"); break;
                case "/order/huawei":
                case "/order/vivo": answer = order(fields, "sign"); break;
                case "/verify/google": answer = verifyGoogle(fields); break;
                case "/verify/yyb": answer = new JSONObject().put("ret", firstVerify(need(fields, "orderID")) ? 0 : 1001); break;
                case "/echo": answer = echo(exchange, body); break;
                default: answer = null; status = 404;
            }
        } catch (IllegalArgumentException | JSONException e) {
            answer = null;
            status = 400;
        }
        byte[] out = (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject login(Map<String, String> fields) throws JSONException {
        if (!fields.containsKey("login_data")) {
            return new JSONObject().put("msg", String.valueOf(isBound(need(fields, "adid"))));
        }
        String loginData = need(fields, "login_data");
        String playerInfo = need(fields, "player_info");
        String sign = fields.get("sign");
        if (!md5(loginData + playerInfo + _signKey).equals(sign) && !md5(loginData + playerInfo + _appId + _signKey).equals(sign)) {
            return state(1001);
        }
        String account;
        try {
            String text = decode(loginData);
            JSONObject login = new JSONObject(text.startsWith("{") ? text : decode(decrypt(text)));
            account = login.has("UID") ? login.getString("UID") : login.getString("uid");
        } catch (Exception e) {
            return state(1002);
        }
        JSONObject player = new JSONObject(decode(playerInfo));
        int operation = player.getInt("operation");
        if (operation == 3 || operation == 5) {
            int bound = bind(player.getString("udid"), account, operation == 5);
            if (bound != 1000) {
                return state(bound);
            }
        }
        return state(1000).put("uid", account).put("player_info", playerInfo);
    }

    private synchronized int bind(String guest, String account, boolean forced) {
        String current = _accountOfGuest.get(guest);
        if (forced) {
            if (current != null && !current.equals(account)) {
                return 202307;
            }
        } else if (_accountOfGuest.containsValue(account)) {
            return 202306;
        } else if (current != null) {
            return 202308;
        }
        _accountOfGuest.values().remove(account);
        _accountOfGuest.put(guest, account);
        return 1000;
    }

    private synchronized boolean isBound(String guest) {
        return _accountOfGuest.containsKey(guest);
    }

    private JSONObject order(Map<String, String> fields, String sdkValueKey) throws JSONException {
        Map<String, String> signed = new TreeMap<>(fields);
        signed.keySet().removeAll(Arrays.asList("sign", "RechargeUSPrice", "gameextinfo"));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : signed.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        if (!md5(text + _signKey).equals(fields.get("sign"))) {
            return state(1001);
        }
        String orderId;
        synchronized (this) {
            orderId = need(fields, "gameid") + need(fields, "server_id") + String.format("%08d", ++_orderCount);
        }
        return state(1000).put("cporderid", orderId).put(sdkValueKey, md5(orderId + need(fields, "amount") + _appKey));
    }

    private JSONObject verifyGoogle(Map<String, String> fields) throws JSONException {
        String data = decode(need(fields, "signature_data"));
        String signature;
        try {
            signature = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return state(signature.equals(fields.get("signature")) ? 1000 : 1001).put("signature_data", data);
    }

    private synchronized boolean firstVerify(String orderId) {
        return _verifiedOrders.add(orderId);
    }

    private static JSONObject echo(HttpExchange exchange, String body) throws JSONException {
        if ("GET".equals(exchange.getRequestMethod())) {
            return new JSONObject(form(exchange.getRequestURI().getRawQuery()));
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type != null && type.startsWith("application/json") ? new JSONObject(body) : new JSONObject(form(body));
    }

    private String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, _privateKey);
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static JSONObject state(int state) throws JSONException {
        return new JSONObject().put("state", state);
    }

    private static String need(Map<String, String> fields, String name) {
        String value = fields.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int at = pair.indexOf('=');
            fields.put(decode(at < 0 ? pair : pair.substring(0, at)), at < 0 ? "" : decode(pair.substring(at + 1)));
        }
        return fields;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
