// Stand-in for the app's REST server (the Look backend): the state it keeps, seeded from seed.json,
// the purchase rules, and the few calls a test may make to read SMS codes or set paid state.
package server;

import com.google.gson.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

public class State {
    static final long DAY = 86400000L;
    static final SecureRandom RND = new SecureRandom();
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Long> seq = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();      // login token -> user id
    final Map<String, JsonObject> sms = new HashMap<>();      // phone -> {code, type, sent}
    final Map<String, JsonObject> sts = new HashMap<>();      // upload security token -> credentials
    final Set<String> reads = new HashSet<>();                // "userId:messageId" read flags
    final Set<String> bought = new HashSet<>();               // "userId:videoId" paid videos
    final JsonObject settings;

    State(JsonObject seed) {
        long now = now();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement x : e.getValue().getAsJsonArray()) t(e.getKey()).add(days(x.getAsJsonObject(), now));
        }
        settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        for (JsonObject v : t("videos")) {
            int n = 0;
            for (JsonElement it : v.getAsJsonArray("items")) {
                JsonObject item = it.getAsJsonObject();
                item.addProperty("videoId", l(v, "id"));
                item.addProperty("sort", ++n);
                t("items").add(item);
            }
        }
        for (JsonObject u : new ArrayList<>(t("users"))) {
            t("users").remove(u);
            JsonObject n = newUser(s(u, "phone"), s(u, "password"));
            for (String k : u.keySet()) if (!k.equals("password")) n.add(k, u.get(k));
        }
    }

    /** Seed fields named xxxDays (days from now) become xxx in epoch milliseconds. */
    static JsonObject days(JsonObject o, long now) {
        for (String k : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(k);
            if (k.endsWith("Days") && v.isJsonPrimitive()) {
                o.remove(k);
                o.addProperty(k.substring(0, k.length() - 4), now + (long) (v.getAsDouble() * DAY));
            } else if (v.isJsonArray()) {
                for (JsonElement x : v.getAsJsonArray()) if (x.isJsonObject()) days(x.getAsJsonObject(), now);
            }
        }
        return o;
    }

    // ---- tables and JSON helpers ----
    List<JsonObject> t(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    JsonObject find(String table, long id) {
        for (JsonObject o : t(table)) if (l(o, "id") == id) return o;
        return null;
    }

    /** Adds a row with the table's next id (ids are never reused). */
    JsonObject add(String table, JsonObject o) {
        o.addProperty("id", seq.compute(table, (k, v) -> (v != null ? v : t(k).stream().mapToLong(x -> l(x, "id")).max().orElse(0)) + 1));
        t(table).add(o);
        return o;
    }

    static JsonObject o(Object... kv) { return set(new JsonObject(), kv); }

    static JsonObject set(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    /** A user's rows of a table, newest first by the given time field. */
    List<JsonObject> mine(String table, long uid, String time) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : t(table)) if (l(x, "userId") == uid) r.add(x);
        r.sort(Comparator.comparingLong((JsonObject x) -> -l(x, time)).thenComparingLong(x -> -l(x, "id")));
        return r;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String s(JsonObject o, String k, String def) { String v = s(o, k); return v == null ? def : v; }

    static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static int i(JsonObject o, String k) { return (int) l(o, k); }

    static boolean b(JsonObject o, String k, boolean def) { return o.has(k) ? o.get(k).getAsBoolean() : def; }

    static BigDecimal m(JsonObject o, String k) { return new BigDecimal(s(o, k, "0")); }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String rand(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha(String alg, String s) {
        try {
            return hex(MessageDigest.getInstance(alg).digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users ----
    JsonObject user(String phone) {
        for (JsonObject u : t("users")) if (phone.equals(s(u, "phone"))) return u;
        return null;
    }

    JsonObject newUser(String phone, String password) {
        JsonObject u = add("users", o("phone", phone, "nickname", "用户" + phone.substring(phone.length() - 4),
                "gender", 0, "role", 0, "level", 0, "exp", 0, "wallet", "0.00", "points", 0,
                "vipExpire", 0, "vipType", 0, "created", now()));
        setPassword(u, password);
        return u;
    }

    void setPassword(JsonObject u, String password) {
        String salt = rand(8);
        u.addProperty("salt", salt);
        u.addProperty("pwd", password == null ? "" : sha("SHA-256", salt + password));
    }

    boolean passwordOk(JsonObject u, String password) {
        return !s(u, "pwd", "").isEmpty() && s(u, "pwd").equals(sha("SHA-256", s(u, "salt") + password));
    }

    String login(JsonObject u) {
        String token = rand(16);
        tokens.put(token, i(u, "id"));
        return token;
    }

    static long now() { return System.currentTimeMillis(); }

    static boolean vip(JsonObject u) { return l(u, "vipExpire") > now(); }

    /** PersonalInfo as the app reads it: userLevel 2 = VIP, 1 = not activated (activation codes are always refused). */
    JsonObject profile(JsonObject u) {
        boolean vip = vip(u);
        return set(pick(u, "id", "nickname", "phone", "email", "avatar", "exp", "gender", "role", "province", "city", "area", "name",
                "channel", "channelItem", "address", "inviteCode"), "userLevel", vip ? 2 : 1, "level", vip ? Math.max(1, i(u, "vipType") - 3) : 0,
                "vipExpireTime", vip ? l(u, "vipExpire") : 0);
    }

    // ---- videos ----
    List<JsonObject> items(long videoId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject it : t("items")) if (l(it, "videoId") == videoId) r.add(it);
        return r;
    }

    int favors(int type, long targetId) {
        int n = 0;
        for (JsonObject c : t("collects")) if (i(c, "type") == type && l(c, "targetId") == targetId) n++;
        return n;
    }

    int itemFavors(JsonObject it) { return i(it, "favorNum") + favors(1, l(it, "id")) + favors(3, l(it, "id")); }

    /** 1 = can play (free, active VIP for a VIP video, or bought), 2 = needs VIP, 3 = needs buying. */
    int payStatus(JsonObject v, JsonObject u) {
        int type = i(v, "type");
        if (type == 2) return vip(u) ? 1 : 2;
        if (type == 3) return bought.contains(l(u, "id") + ":" + l(v, "id")) ? 1 : 3;
        return 1;
    }

    JsonObject videoItem(JsonObject v) {
        long play = 0, times = 0;
        int favor = 0;
        for (JsonObject it : items(l(v, "id"))) {
            play += l(it, "playNum");
            times += l(it, "times");
            favor += itemFavors(it);
        }
        return set(pick(v, "id", "cover", "title", "intro", "isVr"), "videoId", l(v, "id"), "playNum", play, "times", times, "favorNum", favor);
    }

    // ---- wallet, points, orders ----
    void walletLog(JsonObject u, BigDecimal delta, String title, String payType, long orderId) {
        u.addProperty("wallet", money(m(u, "wallet").add(delta)));
        add("walletLogs", o("userId", l(u, "id"), "money", (delta.signum() > 0 ? "+" : "") + money(delta),
                "title", title, "payType", payType, "orderId", orderId, "created", now()));
    }

    void pointLog(JsonObject u, long delta, String title, String payType) {
        u.addProperty("points", l(u, "points") + delta);
        add("pointLogs", o("userId", l(u, "id"), "point", (delta > 0 ? "+" : "") + delta, "title", title,
                "payType", payType, "created", now()));
    }

    JsonObject newOrder(JsonObject u, int orderType, String kind, int type) {
        long now = now();
        JsonObject ord = add("orders", o("userId", l(u, "id"), "orderType", orderType, "kind", kind, "type", type,
                "goodsType", type, "status", 1, "created", now, "payTime", 0, "shipTime", 0, "totalNumber", 1,
                "payPoints", 0, "userName", s(u, "nickname"), "userPhone", s(u, "phone"), "userAvatar", s(u, "avatar"),
                "prepayId", null, "userComment", null));
        return set(ord, "num", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%05d", l(ord, "id")));
    }

    /** Carries out a paid order: product → to ship; video → bought; VIP → extended; top-ups → credited. */
    void fulfil(JsonObject ord, String payType) {
        JsonObject u = find("users", l(ord, "userId"));
        long now = now();
        String kind = s(ord, "kind");
        set(ord, "payTime", now, "status", "product".equals(kind) ? 2 : 4);
        if ("product".equals(kind)) {
            JsonObject claim = find("claims", l(ord, "claimId"));
            if (claim != null) claim.addProperty("used", 1);
        } else if ("video".equals(kind)) {
            bought.add(l(u, "id") + ":" + l(ord, "targetId"));
        } else if ("vip".equals(kind)) {
            JsonObject plan = find("vipPlans", l(ord, "targetId"));
            u.addProperty("vipType", Math.max(vip(u) ? i(u, "vipType") : 0, i(plan, "vipType")));
            u.addProperty("vipExpire", Math.max(now, l(u, "vipExpire")) + l(plan, "days") * DAY);
        } else if ("wallet".equals(kind)) {
            walletLog(u, m(ord, "realMoney"), "钱包充值", payType, l(ord, "id"));
        } else if ("points".equals(kind)) {
            pointLog(u, m(ord, "realMoney").multiply(BigDecimal.valueOf(100)).longValue(), "积分充值", payType);
        }
        add("messages", o("cateId", l(settings, "orderMsgCate"), "userId", l(u, "id"), "title", "订单支付成功",
                "content", "订单 " + s(ord, "num") + "（" + s(ord, "goodName") + "）已支付。", "targetType", 4,
                "targetId", String.valueOf(l(ord, "id")), "extra", "", "created", now));
    }

    // ---- calls for tests (nothing in the HTTP API can do these) ----
    /** The latest SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        JsonObject c = sms.get(phone);
        return c == null ? null : s(c, "code");
    }

    /** The id of the user with this phone, or -1. */
    public synchronized int userId(String phone) {
        JsonObject u = user(phone);
        return u == null ? -1 : i(u, "id");
    }

    public synchronized void setWallet(int userId, String money) { find("users", userId).addProperty("wallet", money(new BigDecimal(money))); }

    public synchronized void setPoints(int userId, long points) { find("users", userId).addProperty("points", points); }

    /** vipType 4 普通, 5 专业级, 6 大师级; an expiry in the past (or 0) removes VIP. */
    public synchronized void setVip(int userId, int vipType, long expireMillis) {
        set(find("users", userId), "vipType", vipType, "vipExpire", expireMillis);
    }

    /** Confirms an outside (Alipay/WeChat) payment for an unpaid order and carries it out. */
    public synchronized void setPaid(long orderId) {
        JsonObject ord = find("orders", orderId);
        if (ord == null || i(ord, "status") != 1) throw new IllegalStateException("order " + orderId + " is not awaiting payment");
        fulfil(ord, "在线支付");
    }

    /** Ships a paid product order (status 2 → 3); the app itself has no call for this. */
    public synchronized void ship(long orderId) {
        JsonObject ord = find("orders", orderId);
        if (ord == null || i(ord, "status") != 2) throw new IllegalStateException("order " + orderId + " is not waiting to ship");
        set(ord, "status", 3, "shipTime", now());
    }

    public synchronized long addDeposit(int userId, String money) {
        JsonObject u = find("users", userId);
        JsonObject d = add("deposits", o("userId", userId, "goodName", "设备押金", "goodImg", "/img/cover-deposit.png",
                "goodPrice", money(new BigDecimal(money)), "realMoney", money(new BigDecimal(money)), "payPoints", 0, "status", 4,
                "totalNumber", 1, "type", 1, "userName", s(u, "nickname"), "userPhone", s(u, "phone"),
                "num", "D" + now(), "created", now()));
        return l(d, "id");
    }

    /** A copy of the user's newest order (or null): id, orderType, status, realMoney, ... */
    public synchronized JsonObject lastOrder(int userId) {
        List<JsonObject> m = mine("orders", userId, "created");
        return m.isEmpty() ? null : m.get(0).deepCopy();
    }

    /** A copy of a user record: wallet, points, vipType, vipExpire, avatar, ... */
    public synchronized JsonObject userRecord(int userId) {
        JsonObject u = find("users", userId);
        return u == null ? null : u.deepCopy();
    }
}
