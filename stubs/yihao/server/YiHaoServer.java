// Stand-in for the YiHao account and pay server, written for this project: register, login, phone
// binding, real name and pay over HTTP on this machine, with the accounts kept in memory. Whether
// it asks new users for phone binding and real name is set when it starts. As a billing stand-in
// it answers every order unpaid; only test code sets paid.
package yihao.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class YiHaoServer {

    private static class User {
        String password;
        String userId;
        String token;
        String phone;
        String idcard;
    }

    public volatile boolean paid = false;
    private final boolean askPhone;
    private final boolean askIdcard;
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<String, User> byId = new HashMap<>();
    private final HttpServer server;

    public YiHaoServer(int port, boolean askPhone, boolean askIdcard) throws Exception {
        this.askPhone = askPhone;
        this.askIdcard = askIdcard;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        }
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), form).toString();
        } catch (Exception e) {
            answer = "{\"code\":1,\"msg\":\"" + e.getMessage() + "\"}";
        }
        System.out.println("[YiHaoServer] " + exchange.getRequestURI().getPath() + " " + form.keySet() + " -> " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws Exception {
        String account = form.getOrDefault("account", "");
        String password = form.getOrDefault("password", "");
        switch (path) {
            case "/register": {
                if (account.isEmpty() || password.isEmpty()) {
                    return refuse("账号密码不能为空");
                }
                if (accounts.containsKey(account)) {
                    return refuse("账号已被注册");
                }
                User user = new User();
                user.password = password;
                user.userId = String.valueOf(10001 + accounts.size());
                accounts.put(account, user);
                byId.put(user.userId, user);
                return accept(user);
            }
            case "/login": {
                User user = accounts.get(account);
                if (user == null || !user.password.equals(password)) {
                    return refuse("账号或密码错误");
                }
                return accept(user);
            }
        }
        User user = byId.get(form.get("user_id"));
        if (user == null || !user.token.equals(form.get("token"))) {
            return refuse("请先登录");
        }
        switch (path) {
            case "/bindphone":
                user.phone = form.get("phone");
                return accept(user);
            case "/realname":
                user.idcard = form.get("idcard");
                return accept(user);
            case "/pay":
                if (!paid) {
                    return refuse("订单未支付");
                }
                return new JSONObject().put("code", 0).put("msg", "ok")
                        .put("game_trade_no", form.get("game_trade_no")).put("amount", form.get("amount"));
        }
        return refuse("unknown request " + path);
    }

    /** Accepts with a new token and the user, as a JSON string, in "data". */
    private JSONObject accept(User user) throws Exception {
        user.token = UUID.randomUUID().toString();
        JSONObject data = new JSONObject().put("user_id", user.userId).put("token", user.token)
                .put("show_bindphone", askPhone && user.phone == null ? "1" : "0")
                .put("show_idcard", askIdcard && user.idcard == null ? "1" : "0");
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data.toString());
    }

    private static JSONObject refuse(String msg) throws Exception {
        return new JSONObject().put("code", 1).put("msg", msg);
    }
}
