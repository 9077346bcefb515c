/*
 * Stand-in of the SDK backend, a server this project can't have (test scope only).
 * 替身（stand-in）：本项目无法拥有的 SDK 后台（账号、支付、防沉迷服务器）的简易替身，只在测试范围编译。
 * 用 JDK 自带的 HttpServer 监听 127.0.0.1 的空闲端口，状态全在内存里，由请求算出：账号和密码、token、
 * 验证码（“发送”的验证码记进日志）、绑定的手机、实名记录（生日取自身份证号）、游戏时长、余额。
 * 余额默认都是 0（平台币扣款答 30064），只有测试自己调用 setBalance 才有钱。
 */
package com.belvenor.jqgamesdk.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class StandInBackend {

    private static final long CODE_TTL = 5 * 60_000, CODE_RESEND = 60_000;
    private static final Map<String, String> MESSAGES = Map.ofEntries(Map.entry("00000", "成功"),
            Map.entry("30001", "账号或密码错误"), Map.entry("30002", "账号已封停"), Map.entry("30003", "账号不存在"),
            Map.entry("30005", "账号已存在"), Map.entry("30021", "登录方式异常"), Map.entry("30016", "验证码已存在"), Map.entry("30017", "验证码错误"),
            Map.entry("30018", "验证码已过期"), Map.entry("30044", "手机号已被占用"), Map.entry("30059", "token 已失效"),
            Map.entry("30064", "余额不足"));
    private static StandInBackend sInstance;

    /** 一个账号；userName 即账号名，手机账号的账号名就是手机号 */
    private static class Account {
        String uid, userName, pwd, phone = "", realName = "", idNumber = "";
        boolean closed;
        final List<JsonObject> messages = new ArrayList<>();
    }

    /** 答一个非 00000 的响应码 */
    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    private HttpServer server; // 停止后为 null
    private String url;
    private int port;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final Map<String, Function<JsonObject, JsonObject>> api = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Map<String, JsonObject> lastRequests = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>(); // userName -> 账号
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // 手机 -> {验证码, 发送时刻}
    private final Map<String, Integer> minutes = new HashMap<>(); // userName -> 已玩分钟
    private final Map<String, String[]> balances = new HashMap<>(); // userName -> {平台币, 赠送币}
    private final Map<String, JsonObject> orders = new HashMap<>(); // cpBillNo -> 订单请求
    private boolean realNameSwitch = true;
    private int nextUid = 10001;

    /** 每个 JVM 只建一个；stop 之后再调用则在原端口上重新启动（RetrofitUtils 只读一次地址） */
    public static synchronized StandInBackend get() {
        if (sInstance == null) {
            sInstance = new StandInBackend();
            sInstance.routes();
        }
        if (sInstance.server == null) {
            sInstance.start();
        }
        return sInstance;
    }

    private synchronized void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        port = server.getAddress().getPort();
        url = "http://127.0.0.1:" + port + "/";
        server.createContext("/", this::serve);
        server.start();
    }

    public String url() {
        return url;
    }

    public synchronized void stop() {
        server.stop(0);
        server = null;
    }

    public synchronized List<String> takeLog() {
        List<String> lines = new ArrayList<>(log);
        log.clear();
        return lines;
    }

    public int inFlight() {
        return inFlight.get();
    }

    public synchronized JsonObject lastRequest(String endpoint) {
        return lastRequests.get(endpoint);
    }

    // ---- 只供测试调用：唯一能给钱或预设时长的途径 ----

    public synchronized void setBalance(String userName, String balance, String giftCurrency) {
        balances.put(userName, new String[]{balance, giftCurrency});
    }

    public synchronized void setPlayedMinutes(String userName, int played) {
        minutes.put(userName, played);
    }

    public synchronized void setRealNameSwitch(boolean on) {
        realNameSwitch = on;
    }

    public synchronized void closeAccount(String userName) {
        named(userName).closed = true;
    }

    public synchronized void reset() {
        log.clear();
        lastRequests.clear();
        accounts.clear();
        tokens.clear();
        codes.clear();
        minutes.clear();
        balances.clear();
        orders.clear();
        realNameSwitch = true;
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] out;
            String type = "application/json; charset=utf-8";
            if (path.equals("image/banner.png")) {
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
                out = png.toByteArray();
                type = "image/png";
            } else if (path.equals("download/box.apk")) {
                out = "PK\3\4 stand-in gift box apk".getBytes(StandardCharsets.ISO_8859_1);
                type = "application/vnd.android.package-archive";
            } else if (path.equals("pay/wechat")) {
                out = wechatPage(URLDecoder.decode(String.valueOf(ex.getRequestURI().getRawQuery()), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("sdk/") && api.containsKey(path.substring(4))) {
                String text = URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                out = answer(path.substring(4), JsonParser.parseString(text).getAsJsonObject()).getBytes(StandardCharsets.UTF_8);
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
            inFlight.decrementAndGet();
        }
    }

    private synchronized String answer(String endpoint, JsonObject q) {
        lastRequests.put(endpoint, q);
        String code = "00000";
        JsonObject body;
        try {
            body = api.get(endpoint).apply(q);
        } catch (Fail f) {
            code = f.code;
            body = new JsonObject();
        }
        return gson.toJson(obj("head", obj("responseCode", code, "responseMsg", MESSAGES.getOrDefault(code, code)), "body", body));
    }

    private synchronized String wechatPage(String query) {
        JsonObject order = orders.get(query.replaceFirst("^order=", ""));
        return "<html><body><h3>微信支付</h3><p>" + (order == null ? "订单不存在" : s(order, "subject") + " ￥" + s(order, "orderAmount")
                + "</p><p>订单号 " + s(order, "cpBillNo")) + "</p></body></html>";
    }

    /** 每个接口一条：请求 -> 应答的 body */
    private void routes() {
        api.put("init", q -> obj("supportPhone", "400-800-1234", "supportEmail", "service@jqgame.example", "qqTips", "客服QQ：800012345",
                "h5GameUrl", url + "h5/game", "webPayUrl", "", "floatBallSwitch", "1", "gameTimeSwitch", "1",
                "ttInfo", obj("TTAppId", 0, "TTAppName", "")));
        api.put("register", q -> {
            if (accounts.containsKey(s(q, "userName"))) throw new Fail("30005");
            Account a = new Account();
            a.uid = String.valueOf(nextUid++);
            String plain = "";
            if (s(q, "registerType").equals("visitor")) { // 游客：由服务器生成账号和密码
                a.userName = "jq" + a.uid;
                for (int i = 0; i < 8; i++) plain += "abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31));
                a.pwd = md5(plain);
            } else {
                a.userName = s(q, "userName");
                a.pwd = s(q, "pwd");
            }
            accounts.put(a.userName, a);
            message(a, "注册成功", "欢迎你，" + a.userName);
            log.add("registered " + a.userName + " (" + s(q, "registerType") + ")");
            return obj("uid", a.uid, "userName", a.userName, "pwd", plain, "token", newToken(a));
        });
        api.put("login", q -> {
            Account a;
            String type = s(q, "loginType");
            if (type.equals("phone")) { // 手机号 + 验证码；未知手机号直接建号
                String phone = s(q, "userName");
                useCode(phone, s(q, "code"));
                a = accounts.values().stream().filter(x -> phone.equals(x.phone)).findFirst().orElse(accounts.get(phone));
                if (a == null) {
                    a = new Account();
                    a.uid = String.valueOf(nextUid++);
                    a.userName = a.phone = phone;
                    accounts.put(phone, a);
                    message(a, "注册成功", "欢迎你，" + phone);
                    log.add("registered " + phone + " (phone)");
                }
            } else if (type.equals("account") || type.equals("visitor")) {
                a = accounts.get(s(q, "userName"));
                if (a == null) throw new Fail("30003");
                if (!a.closed && !s(q, "pwd").equals(a.pwd)) throw new Fail("30001");
            } else {
                throw new Fail("30021");
            }
            if (a.closed) throw new Fail("30002");
            return obj("uid", a.uid, "userName", a.userName, "token", newToken(a), "phone", a.phone);
        });
        api.put("checkToken", q -> {
            Account a = tokens.remove(s(q, "token"));
            if (a == null) throw new Fail("30059");
            if (a.closed) throw new Fail("30002");
            return obj("token", newToken(a));
        });
        api.put("checkUserName", q -> {
            if (accounts.containsKey(s(q, "userName"))) throw new Fail("30005");
            return obj();
        });
        api.put("getVerificationCode", q -> {
            String phone = s(q, "phone");
            String[] old = codes.get(phone);
            long now = System.currentTimeMillis();
            if (old != null && now - Long.parseLong(old[1]) < CODE_RESEND) throw new Fail("30016");
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, new String[]{code, String.valueOf(now)});
            log.add("code " + code + " sent to " + phone);
            return obj();
        });
        api.put("verifyPhone", q -> {
            useCode(s(q, "phone"), s(q, "code"));
            return obj();
        });
        api.put("bindPhone", q -> bind(named(s(q, "userName")), q));
        api.put("modifyBindPhone", q -> bind(byUid(q), q));
        api.put("updatePwd", q -> {
            Account a = byUid(q);
            if (!s(q, "oldPwd").equals(a.pwd)) throw new Fail("30001");
            a.pwd = s(q, "newPwd");
            return obj();
        });
        api.put("realNameAuthentication", q -> {
            Account a = byUid(q);
            a.realName = s(q, "realName");
            a.idNumber = s(q, "idNumber");
            message(a, "实名认证", "已实名认证：" + a.realName);
            return obj();
        });
        api.put("checkRealNameAuth", q -> {
            Account a = byUid(q);
            return obj("isAuth", authed(a), "birthday", birthday(a), "realName", a.realName, "idNumber", a.idNumber);
        });
        api.put("checkRealNameAuth2", q -> {
            Account a = byUid(q);
            return obj("switch", realNameSwitch ? "1" : "0", "isAuth", authed(a), "birthday", birthday(a));
        });
        api.put("sendServer", q -> {
            byUid(q);
            log.add("role info uid=" + s(q, "uid") + " server=" + s(q, "gameServerId") + "/" + s(q, "gameServerName")
                    + " role=" + s(q, "roleId") + "/" + s(q, "roleName") + " level=" + s(q, "roleLev") + " created=" + s(q, "roleCreateTime"));
            return obj();
        });
        api.put("sendGameTime", q -> {
            Account a = byUid(q);
            int total = minutes.merge(a.userName, 1, Integer::sum);
            log.add("game time " + a.userName + " " + total + " min");
            return obj("times", String.valueOf(total));
        });
        api.put("getGiftInfo", q -> {
            if (!tokens.containsKey(s(q, "token"))) throw new Fail("30059");
            return obj("bannerImage", url + "image/banner.png", "bannerDownUrl", url + "download/box.apk");
        });
        api.put("getMessageList", q -> obj("messageList", byUid(q).messages));
        api.put("getPlatformBalance", q -> {
            String[] b = balance(byUid(q));
            return obj("balance", b[0], "giftCurrency", b[1]);
        });
        api.put("deductPlatformCurrency", q -> {
            Account a = byUid(q);
            String[] b = balance(a);
            BigDecimal left = new BigDecimal(b[0]).subtract(new BigDecimal(s(q, "orderAmount")));
            if (left.signum() < 0) throw new Fail("30064");
            balances.put(a.userName, new String[]{left.toPlainString(), b[1]});
            order(a, q, "platform currency");
            return obj();
        });
        Function<JsonObject, JsonObject> alipay = q -> {
            order(byUid(q), q, "alipay");
            return obj("payParam", "app_id=" + s(q, "appId") + "&out_trade_no=" + s(q, "cpBillNo")
                    + "&total_amount=" + s(q, "orderAmount") + "&subject=" + s(q, "subject"));
        };
        Function<JsonObject, JsonObject> wechat = q -> {
            order(byUid(q), q, "wechat");
            return obj("payUrl", url + "pay/wechat?order=" + URLEncoder.encode(s(q, "cpBillNo"), StandardCharsets.UTF_8));
        };
        for (String platform : new String[]{"Jq", "Yyw", "Xqt"}) {
            api.put("get" + platform + "AlipayParams", alipay);
            api.put("get" + platform + "WechatPayParams", wechat);
        }
    }

    // ---- 小工具 ----

    private JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], gson.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static String s(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : "";
    }

    private static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken(Account a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, a);
        return token;
    }

    private Account named(String userName) {
        Account a = accounts.get(userName);
        if (a == null) throw new Fail("30003");
        return a;
    }

    private Account byUid(JsonObject q) {
        String uid = s(q, "uid");
        return accounts.values().stream().filter(a -> a.uid.equals(uid)).findFirst().orElseThrow(() -> new Fail("30003"));
    }

    /** 验证码：没有或不符 30017，超过 5 分钟 30018；用过即作废 */
    private void useCode(String phone, String code) {
        String[] sent = codes.get(phone);
        if (sent == null || !sent[0].equals(code)) throw new Fail("30017");
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_TTL) throw new Fail("30018");
        codes.remove(phone);
    }

    private JsonObject bind(Account a, JsonObject q) {
        String phone = s(q, "phone");
        useCode(phone, s(q, "code"));
        if (accounts.values().stream().anyMatch(x -> x != a && (phone.equals(x.phone) || phone.equals(x.userName)))) {
            throw new Fail("30044");
        }
        a.phone = phone;
        message(a, "绑定手机", "已绑定手机 " + phone);
        log.add("phone " + phone + " bound to " + a.userName);
        return obj();
    }

    private String authed(Account a) {
        return a.idNumber.isEmpty() ? "0" : "1";
    }

    private String birthday(Account a) {
        return a.idNumber.length() >= 14 ? a.idNumber.substring(6, 14) : "";
    }

    private String[] balance(Account a) {
        return balances.getOrDefault(a.userName, new String[]{"0", "0"});
    }

    private void order(Account a, JsonObject q, String way) {
        orders.put(s(q, "cpBillNo"), q);
        log.add("pay order " + s(q, "cpBillNo") + " " + s(q, "orderAmount") + " by " + way + " for " + a.userName);
    }

    private void message(Account a, String title, String content) {
        a.messages.add(0, obj("title", title, "content", content, "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
    }
}
