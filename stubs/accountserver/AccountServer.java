package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the publisher's account server: serves the SDK's /v1/auth endpoints on 127.0.0.1
 * with real in-memory accounts (register, password, guest, third-party and token login, codes,
 * reset and change of password, invite codes, heartbeat, init data) and the pages it links to.
 * Each answer is {"code":0|error,"message":...,"data":{...}}. Codes it would mail are printed.
 * Start beside the app: see README ("Account server").
 */
public class AccountServer {
    static final class Account {
        String uid, email, password, token, openType, nickname, inviteCode, invitedBy;
        boolean guest;
        int heartbeats;
    }

    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final JSONObject initData;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byUid = new HashMap<>();
    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byOpenId = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byInvite = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private int nextUid = 100001;

    /** Listens on 127.0.0.1:port (0 picks a free port) and answers init with initData. */
    public AccountServer(int port, JSONObject initData) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.initData = initData;
        http.createContext("/", this::handle);
        http.start();
    }

    /** Email, guest, Facebook and Google login, mail-verified register with invite codes. */
    public static JSONObject defaultInitData() {
        try {
            return new JSONObject()
                    .put("loginTypes", new JSONArray().put("13").put("1").put("6").put("8"))
                    .put("productConfig", new JSONObject().put("regMailVerify", true)
                            .put("regInvite", new JSONObject().put("isOpen", true)).put("guestShowBind", true));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code mailed to email for a request type (1 register, 4 reset password). */
    public synchronized String codeFor(String email, int type) {
        return codes.get(type + ":" + email);
    }

    public synchronized String inviteCodeOf(String email) {
        Account account = byEmail.get(email);
        return account == null ? null : account.inviteCode;
    }

    public synchronized int heartbeatsOf(String uid) {
        Account account = byUid.get(uid);
        return account == null ? 0 : account.heartbeats;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/page/")) {
            String name = path.substring(6);
            reply = ("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            JSONObject answer = new JSONObject();
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject data;
                synchronized (this) {
                    data = route(path, body.trim().isEmpty() ? new JSONObject() : new JSONObject(body));
                }
                answer.put("code", 0).put("message", "ok").put("data", data);
            } catch (Failure f) {
                put(answer, "code", f.code);
                put(answer, "message", f.getMessage());
            } catch (JSONException e) {
                put(answer, "code", 400);
                put(answer, "message", "bad request");
            }
            reply = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject route(String path, JSONObject in) throws Failure, JSONException {
        switch (path) {
            case "/v1/auth/init":
                return new JSONObject(initData.toString())
                        .put("agreementUrl", url() + "/page/agreement").put("privacyUrl", url() + "/page/privacy");
            case "/v1/auth/agreement":
                return new JSONObject().put("agreementUrl", url() + "/page/agreement").put("privacyUrl", url() + "/page/privacy");
            case "/v1/auth/login": {
                Account account = byEmail.get(required(in, "account"));
                if (account == null) throw new Failure(1001, "account does not exist");
                if (!account.password.equals(required(in, "password"))) throw new Failure(1002, "wrong password");
                return login(account);
            }
            case "/v1/auth/sendCode": {
                String email = required(in, "email");
                int type = in.optInt("type");
                if (type == 1 && byEmail.containsKey(email)) throw new Failure(1003, "email already registered");
                if (type == 4 && !byEmail.containsKey(email)) throw new Failure(1001, "account does not exist");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(type + ":" + email, code);
                System.out.println("[account server] code " + code + " mailed to " + email);
                return new JSONObject();
            }
            case "/v1/auth/register":
                return register(in);
            case "/v1/auth/registerByCode":
                useCode(in, 1);
                return register(in);
            case "/v1/auth/resetPassword": {
                Account account = byEmail.get(required(in, "email"));
                if (account == null) throw new Failure(1001, "account does not exist");
                useCode(in, 4);
                account.password = required(in, "password");
                return new JSONObject();
            }
            case "/v1/auth/changePassword": {
                Account account = byToken(in);
                if (!account.password.equals(in.optString("oldPassword"))) throw new Failure(1002, "wrong password");
                account.password = required(in, "newPassword");
                return new JSONObject();
            }
            case "/v1/auth/tokenLogin": {
                Account account = byToken.get(in.optString("authToken"));
                if (account == null) throw new Failure(1006, "login expired, please log in again");
                return user(account);
            }
            case "/v1/auth/accountInfo":
                return user(byToken(in));
            case "/v1/auth/thirdLogin": {
                String openType = required(in, "openType");
                // No user id (TikTok sends "null"): the user is the one the access token names.
                String id = in.optString("userOpenId");
                String key = id.isEmpty() || id.equals("null") ? openType + " token:" + required(in, "accessToken") : openType + ":" + id;
                Account account = byOpenId.get(key);
                if (account == null) {
                    account = create(null, null, openType, in.optString("nickname"));
                    account.guest = "1".equals(openType);
                    byOpenId.put(key, account);
                }
                return login(account);
            }
            case "/v1/auth/activePlayer": {
                Account account = byUid.get(in.optString("uid"));
                if (account == null) throw new Failure(1001, "account does not exist");
                invite(account, required(in, "activeCode"));
                return new JSONObject();
            }
            case "/v1/auth/asyUonline":
                byToken(in).heartbeats++;
                return new JSONObject();
            default:
                throw new Failure(404, "unknown request " + path);
        }
    }

    private static String required(JSONObject in, String key) throws Failure {
        String value = in.optString(key);
        if (value.isEmpty()) throw new Failure(1000, key + " is required");
        return value;
    }

    private void useCode(JSONObject in, int type) throws Failure {
        String key = type + ":" + in.optString("email");
        if (!in.optString("code").equals(codes.get(key))) throw new Failure(1004, "wrong verification code");
        codes.remove(key);
    }

    private JSONObject register(JSONObject in) throws Failure, JSONException {
        String email = required(in, "email");
        if (!email.contains("@")) throw new Failure(1000, "invalid email");
        if (byEmail.containsKey(email)) throw new Failure(1003, "email already registered");
        String inviteCode = in.optString("inviteCode");
        if (!inviteCode.isEmpty() && !byInvite.containsKey(inviteCode)) throw new Failure(1005, "invalid invite code");
        Account account = create(email, required(in, "password"), "13", email);
        if (!inviteCode.isEmpty()) invite(account, inviteCode);
        return login(account);
    }

    private void invite(Account account, String code) throws Failure {
        Account inviter = byInvite.get(code);
        if (inviter == null || inviter == account) throw new Failure(1005, "invalid invite code");
        if (account.invitedBy != null) throw new Failure(1007, "invite code already used");
        account.invitedBy = inviter.uid;
    }

    private Account create(String email, String password, String openType, String nickname) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.email = email;
        account.password = password;
        account.openType = openType;
        account.nickname = nickname;
        account.inviteCode = Integer.toString(Integer.parseInt(account.uid) * 7 + 12345, 36).toUpperCase();
        byUid.put(account.uid, account);
        byInvite.put(account.inviteCode, account);
        if (email != null) byEmail.put(email, account);
        System.out.println("[account server] account " + account.uid + " created, invite code " + account.inviteCode);
        return account;
    }

    private Account byToken(JSONObject in) throws Failure {
        Account account = byToken.get(in.optString("token"));
        if (account == null) throw new Failure(1006, "login expired, please log in again");
        return account;
    }

    private JSONObject login(Account account) throws JSONException {
        if (account.token != null) byToken.remove(account.token);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        account.token = token.toString();
        byToken.put(account.token, account);
        return user(account);
    }

    private static JSONObject user(Account account) throws JSONException {
        return new JSONObject().put("uid", account.uid)
                .put("userName", account.nickname == null || account.nickname.isEmpty() ? "player" + account.uid : account.nickname)
                .put("token", account.token).put("openType", account.openType).put("isGuest", account.guest);
    }

    /** Starts the server on 127.0.0.1 at the port given (default 8088) and keeps it running. */
    public static void main(String[] args) throws IOException {
        AccountServer server = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088, defaultInitData());
        System.out.println("[account server] listening on " + server.url());
    }
}
