// Stand-in for the app's REST server (the Look backend): every endpoint of the app's Retrofit
// interfaces SignApi, HomeApi, DiscApi, MyApi and ShopApi, answering from and changing State.
package server;

import com.google.gson.*;
import server.LookServer.Req;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static server.LookServer.err;
import static server.State.*;

/**
 * Sign-in, registration, password reset, public settings, FAQs and version go through pub and
 * every other route through on; only handlers added by on read r.user or r.uid(). A handler
 * rejects a request by throwing what err builds, and otherwise returns null, a JsonObject, a
 * JsonArray, a list or a string.
 */
final class Api {
    /**
     * All handlers close over the same st, so a change made by one route (a claim, a token, an
     * order status) is what the next request to any other route reads.
     */
    static void register(LookServer srv) {
        State st = srv.state();

        // ---- sign-in, registration, profile ----
        srv.pub("POST", "users/sms", r -> {
            // The phone is checked before anything is stored; the code is a number below 1000000
            // padded to six digits, so 4521 becomes 004521.
            String phone = phone(r.need("phone")), code = String.format("%06d", RND.nextInt(1000000));
            JsonObject last = st.sms.get(phone);
            // A second request for the same phone within 60000 ms of the stored "sent" time is
            // refused with 1003; after that the entry is replaced, so only the latest code can
            // pass checkSms.
            if (last != null && now() - l(last, "sent") < 60000) throw err(429, 1003, "验证码发送过于频繁");
            st.sms.put(phone, o("code", code, "type", r.num("smsType"), "sent", now()));
            // The code is only written to standard output; nothing in this handler delivers it
            // anywhere else.
            System.out.println("[look-server] SMS to " + phone + " (type " + r.num("smsType") + "): 验证码 " + code);
            return null;
        });
        srv.pub("POST", "users/login", r -> {
            JsonObject u = st.user(r.need("account"));
            // An unknown account and a wrong password give the same error 1001, so the reply does
            // not tell which one failed.
            if (u == null || !st.passwordOk(u, r.need("password"))) throw err(400, 1001, "账号或密码错误");
            return signedIn(st, u);
        });
        srv.pub("POST", "users/smsLogin", r -> {
            String phone = phone(r.need("phone"));
            checkSms(st, phone, r.need("code"));
            JsonObject u = st.user(phone);
            // A phone with no user gets one created with a null password, so a first SMS sign-in
            // also registers the number.
            return signedIn(st, u != null ? u : st.newUser(phone, null));
        });
        srv.pub("POST", "users/reg", r -> {
            String phone = phone(r.need("phone")), pwd = password(r.need("password"));
            // Any inviteCode with non-blank text is refused with 7001 rather than ignored; a blank
            // or missing one passes.
            if (r.str("inviteCode") != null && !r.str("inviteCode").trim().isEmpty()) throw refuseCode();
            if (st.user(phone) != null) throw err(409, 1004, "该手机号已注册");
            // checkSms runs after the format, invite and duplicate checks because it consumes the
            // code on success; a request failing one of those keeps the code usable for a retry.
            checkSms(st, phone, r.need("code"));
            return signedIn(st, st.newUser(phone, pwd));
        });
        srv.pub("POST", "users/findPwd", r -> {
            String phone = phone(r.need("phone")), pwd = password(r.need("password"));
            JsonObject u = st.user(phone);
            if (u == null) throw err(404, 1006, "该手机号未注册");
            // Same ordering as registration: an unregistered phone fails with 1006 before the code
            // is checked or consumed.
            checkSms(st, phone, r.need("code"));
            st.setPassword(u, pwd);
            // Once the new password is set, every tokens entry whose value equals this user's id
            // is removed.
            st.tokens.values().removeIf(id -> id == i(u, "id"));
            return null;
        });
        // Always rejects, whatever the body holds.
        srv.on("POST", "users/{personId}/inviteCode", r -> { throw refuseCode(); });
        srv.on("POST", "users/{uid}/logout", r -> {
            // Only the token of this request is removed; other tokens of the same user stay in the
            // map.
            st.tokens.remove(r.token);
            return null;
        });
        srv.on("GET", "users/{uid}/profile", r -> st.profile(r.user));
        srv.on("POST", "users/{uid}/profile", r -> {
            String nick = r.str("nickname"), phone = r.str("phone");
            // An omitted gender falls back to the stored one, so sending only a nickname keeps the
            // gender and still passes the range check below.
            long gender = r.lng("gender", i(r.user, "gender"));
            // All checks run before the first write, so a rejected request leaves the profile
            // exactly as it was.
            if (nick != null && (nick.trim().isEmpty() || nick.length() > 20)) throw err(400, 1101, "昵称应为1-20个字");
            // The phone may only be sent unchanged; since "phone" is not among the keys written
            // below, this route never alters it.
            if (phone != null && !phone.equals(s(r.user, "phone"))) throw err(400, 1103, "手机号不能在此修改");
            if (gender < 0 || gender > 2) throw err(400, 1104, "性别不正确");
            r.user.addProperty("gender", gender);
            for (String k : new String[]{"nickname", "province", "city", "area", "address", "email", "avatar", "name", "intro"})
                if (r.str(k) != null) r.user.addProperty(k, r.str(k).trim());
            return null;
        });

        // ---- videos, watch records ----
        srv.on("GET", "videos", r -> {
            // cateId 0 or absent lists every video; otherwise inCate also accepts videos filed
            // under a child of that category.
            long cate = r.lng("cateId", 0);
            String title = r.str("title");
            // The title filter is a case-sensitive substring match on the trimmed query.
            return page(r, filter(st.t("videos"), v -> (cate == 0 || inCate(st, v, cate))
                    && (title == null || s(v, "title").contains(title.trim()))), st::videoItem);
        });
        // Only videos with rec 1, most played first: sorted is ascending, so the key is negated,
        // e.g. 900 plays gives -900 and comes before 120 plays at -120.
        srv.on("GET", "videos/rec", r -> page(r, sorted(filter(st.t("videos"), v -> i(v, "rec") == 1), v -> -l(st.videoItem(v), "playNum")), st::videoItem));
        srv.on("GET", "videos/guess", r -> {   // unwatched videos first, then the most liked
            Set<Long> seen = st.mine("records", r.uid(), "updated").stream().map(w -> l(w, "videoId")).collect(Collectors.toSet());
            // Watched videos get 2^40 added to the key, so an unwatched video with 30 favours (key
            // -30) still precedes a watched one with 500 (key 1099511627276); within each group
            // more favours come first.
            return page(r, sorted(st.t("videos"), v -> (seen.contains(l(v, "id")) ? 1L << 40 : 0) - l(st.videoItem(v), "favorNum")), st::videoItem);
        });
        srv.on("GET", "videos/cates", r -> st.t("cates"));
        // Only categories with a non-zero parentId, the second level.
        srv.on("GET", "videos/cates/2", r -> filter(st.t("cates"), c -> l(c, "parentId") != 0));
        srv.on("GET", "videos/{videoId}", r -> videoDetail(st, r));
        // The VR path gives exactly the same response as videos/{videoId}.
        srv.on("GET", "videos/vr/{videoId}", r -> videoDetail(st, r));
        // Adds 1 to the episode's playNum and replies with no data, since count returns null.
        srv.on("POST", "videos/playNum", r -> count(need(st, "items", r.lng("videoItemId")), "playNum", 1));
        // A negative videoTime is refused by nonNegative; otherwise it is added to the episode's
        // running watchSeconds.
        srv.on("POST", "videos/time", r -> count(need(st, "items", r.lng("videoItemId")), "watchSeconds", nonNegative(r, "videoTime")));
        srv.on("POST", "learnTimes/days", r -> {
            // The day key uses the server's default time zone, so "today" is the server's calendar
            // day, not the device's.
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<JsonObject> row = filter(st.mine("learnTimes", r.uid(), "id"), x -> day.equals(s(x, "day")));
            // One learnTimes row per user and day: the first report of a day creates it, later
            // ones add dayTime to its time.
            return count(row.isEmpty() ? st.add("learnTimes", o("userId", r.uid(), "day", day)) : row.get(0), "time", nonNegative(r, "dayTime"));
        });
        srv.on("POST", "watchRecords", r -> {
            JsonObject v = need(st, "videos", r.lng("videoId")), it = need(st, "items", r.lng("videoItemId"));
            // The episode must belong to the given video, or the request fails with 2003.
            if (l(it, "videoId") != l(v, "id")) throw err(400, 2003, "剧集不属于该视频");
            List<JsonObject> old = filter(st.mine("records", r.uid(), "id"), w -> l(w, "videoId") == l(v, "id"));
            // One record per user and video: a later report overwrites the episode, position and
            // times of the existing record instead of adding another.
            JsonObject w = old.isEmpty() ? st.add("records", o("userId", r.uid(), "videoId", l(v, "id"))) : old.get(0);
            set(w, "videoItemId", l(it, "id"), "watchPosition", nonNegative(r, "watchPosition"), "watchTime", nonNegative(r, "watchTime"),
                    "updated", now());
            return record(st, r.user, w);
        });
        srv.on("GET", "watchRecords", r -> page(r, st.mine("records", r.uid(), "updated"), w -> record(st, r.user, w)));

        // ---- banners, coupons ----
        srv.on("GET", "banners/{bannerid}", r -> sorted(filter(st.t("banners"), x -> l(x, "position") == r.lng("bannerid")), x -> l(x, "sort")));
        // Lists only coupons inside their claim window that this user has not claimed yet, so a
        // coupon drops out of this list once claimed.
        srv.on("GET", "coupons", r -> page(r, filter(st.t("coupons"), c -> claimable(c) && claim(st, r.uid(), l(c, "id")) == null), c -> c));
        srv.on("POST", "coupons/{personId}", r -> {
            JsonObject c = need(st, "coupons", r.lng("couponId"));
            // The window is checked before duplicates, so an expired coupon reports 3003 even to
            // someone who already holds it; a new claim starts with used 0.
            if (!claimable(c)) throw err(400, 3003, "优惠券不在领取时间内");
            if (claim(st, r.uid(), l(c, "id")) != null) throw err(409, 3002, "您已领取过该优惠券");
            st.add("claims", o("userId", r.uid(), "couponId", l(c, "id"), "used", 0, "created", now()));
            return null;
        });
        // Each entry's id is the claim's id, not the coupon's; productOrder takes that value as
        // userCouponId.
        srv.on("GET", "coupons/{userId}", r -> page(r, st.mine("claims", r.uid(), "created"), x -> {
            JsonObject c = st.find("coupons", l(x, "couponId"));
            long a = l(c, "effectiveStartTime"), b = l(c, "effectiveEndTime"), now = now();
            SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
            // isEffective is 0 before effectiveStartTime, 2 after effectiveEndTime and 1 in
            // between, bounds included; effectiveTime is two yyyy.MM.dd dates joined by a hyphen.
            return o("id", l(x, "id"), "name", s(c, "name"), "discount", c.get("discount"), "isUsed", i(x, "used"),
                    "effectiveTime", f.format(new Date(a)) + "-" + f.format(new Date(b)), "isEffective", now < a ? 0 : now > b ? 2 : 1);
        }));

        // ---- messages (read flags are per user) ----
        srv.on("GET", "pushs/messages/check", r -> o("unread", msgs(st, r.uid(), -1).stream().anyMatch(m -> !isRead(st, r.uid(), m))));
        // msgs returns newest first, so ms.get(0) is the latest; an empty category shows
        // placeholder content with the category's own created time, and its hasRead is true
        // because allMatch on an empty stream is true.
        srv.on("GET", "pushs/messages/cates", r -> all(st.t("msgCates"), c -> {
            List<JsonObject> ms = msgs(st, r.uid(), l(c, "id"));
            JsonObject last = ms.isEmpty() ? o("content", "暂无消息", "created", l(c, "created")) : ms.get(0);
            return o("id", l(c, "id"), "name", s(c, "name"), "logo", s(c, "logo"), "message", s(last, "content"), "created", l(last, "created"),
                    "hasRead", ms.stream().allMatch(m -> isRead(st, r.uid(), m)));
        }));
        srv.on("GET", "pushs/messages/read", r -> {   // messageId carries the category id
            // The category must exist (404 otherwise); every message of it visible to this user is
            // then marked read for this user only, as a "uid:messageId" entry in reads.
            need(st, "msgCates", r.lng("messageId"));
            for (JsonObject m : msgs(st, r.uid(), r.lng("messageId"))) st.reads.add(r.uid() + ":" + l(m, "id"));
            return "ok";
        });
        // The unread flag is set on a deep copy because read state is per user; writing it into
        // the stored message would show one user's state to everyone.
        srv.on("GET", "pushs/messages", r -> page(r, msgs(st, r.uid(), r.lng("cateId")), m -> set(m.deepCopy(), "unread", isRead(st, r.uid(), m) ? 0 : 1)));

        // ---- favourites: type 1 video episode (targetId = episode id), 2 news, 3 VR episode ----
        srv.on("PUT", "collects", r -> {
            int type = r.num("type");
            // The target must exist for its type: types 1 and 3 look in items, 2 in news, any
            // other type fails with 3501.
            if (type == 1 || type == 3) need(st, "items", r.lng("targetId"));
            else if (type == 2) need(st, "news", r.lng("targetId"));
            else throw err(400, 3501, "不支持的收藏类型");
            List<JsonObject> has = collects(st, r.uid(), type, r.lng("targetId"));
            // Toggles: with no matching favourite one is added, otherwise all matches are removed,
            // so sending the same request twice restores the first state.
            if (has.isEmpty()) st.add("collects", o("userId", r.uid(), "type", type, "targetId", r.lng("targetId"), "created", now()));
            else st.t("collects").removeAll(has);
            return null;
        });
        // The reply's "code" is true when the caller holds this favourite.
        srv.on("GET", "collects/check", r -> o("code", !collects(st, r.uid(), r.num("type"), r.lng("targetId")).isEmpty()));
        srv.on("GET", "collects", r -> page(r, st.mine("collects", r.uid(), "created"), c -> favorite(st, c)));
        srv.on("POST", "collects/batch/cancel", r -> {
            if (r.body == null || !r.body.isJsonArray()) throw err(400, 400, "请求体应为收藏列表");
            for (JsonElement e : r.body.getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject();
                // Each element must carry the caller's userId or the request fails with 4003;
                // elements before the failing one have already been removed by then.
                if (l(x, "userId") != r.uid()) throw err(403, 4003, "无权操作其他用户的数据");
                st.t("collects").removeAll(collects(st, r.uid(), i(x, "type"), l(x, "targetId")));
            }
            return null;
        });

        // ---- news, comments, activities ----
        srv.on("GET", "news/cates", r -> st.t("newsCates"));
        // A cateId that is absent or not above 0 lists every category; newest created first.
        srv.on("GET", "news", r -> page(r, sorted(filter(st.t("news"), n -> r.lng("cateId", -1) <= 0 || l(n, "cateId") == r.lng("cateId")), n -> -l(n, "created")), n -> n));
        srv.on("GET", "news/{newId}", r -> {
            JsonObject n = need(st, "news", r.lng("newId"));
            // Works on a copy, adding published (the created time), the category name and the
            // count of type-2 favourites, without touching the stored article.
            return set(n.deepCopy(), "published", l(n, "created"),
                    "cateName", s(st.find("newsCates", l(n, "cateId")), "name"), "favorNumber", st.favors(2, l(n, "id")));
        });
        srv.on("POST", "news/{newId}/reports", r -> {
            need(st, "news", r.lng("newId"));
            // The article must exist; the request's type is stored as given, with no range check.
            st.add("reports", o("userId", r.uid(), "newsId", r.lng("newId"), "type", r.num("type"), "created", now()));
            return null;
        });
        srv.on("GET", "comments", r -> page(r, sorted(filter(st.t("comments"), c -> l(c, "type") == r.lng("type") && l(c, "targetId") == r.lng("targetId")),
                c -> -l(c, "created")), c -> {
            // Avatar and nickname come from the commenting user when userId is above 0, otherwise
            // from fields of the comment record itself.
            JsonObject u = l(c, "userId") > 0 ? st.find("users", l(c, "userId")) : c;
            return o("id", l(c, "id"), "avatar", s(u, "avatar"), "nickname", s(u, "nickname"), "content", s(c, "content"), "created", l(c, "created"));
        }));
        srv.on("POST", "comments", r -> {   // type 1/3 comments a video, 2 a news article
            int type = r.num("type");
            String content = r.need("content");
            // Types 1 and 3 need an existing video and any other type an existing article, so an
            // unknown type is checked against news.
            if (type == 1 || type == 3) need(st, "videos", r.lng("targetId"));
            else need(st, "news", r.lng("targetId"));
            // The length check runs after the target lookup, so a missing target reports 404
            // before an over-long text is noticed.
            if (content.length() > 500) throw err(400, 3202, "评论不能超过500字");
            st.add("comments", o("userId", r.uid(), "type", type, "targetId", r.lng("targetId"), "content", content, "created", now()));
            return null;
        });
        srv.on("GET", "activities", r -> page(r, sorted(filter(st.t("activities"), Api::shown), x -> l(x, "sort")), x -> x));
        // A hidden or deleted activity gives the same 3301 as one that does not exist.
        srv.on("GET", "activities/{id}", r -> filter(st.t("activities"), x -> shown(x) && l(x, "id") == r.lng("id")).stream().findFirst()
                .orElseThrow(() -> err(404, 3301, "活动不存在")));

        // ---- nearby shops, sorted by distance from (lat, lng) ----
        srv.on("GET", "shops", r -> page(r, sorted(st.t("shops").stream().map(x -> shop(x, r.dbl("lat"), r.dbl("lng"))).collect(Collectors.toList()),
                x -> Math.round(x.get("distance").getAsDouble() * 10)), x -> x));
        // Distance is measured from the lat and lng query values, as in the list route, which
        // sorts shops nearest first by it.
        srv.on("GET", "shops/{shopId}", r -> shop(need(st, "shops", r.lng("shopId")), r.dbl("lat"), r.dbl("lng")));

        // ---- products, points, wallet ----
        srv.on("GET", "products", r -> page(r, st.t("products"), p -> p));
        srv.on("GET", "products/{productId}", r -> need(st, "products", r.lng("productId")));
        srv.on("GET", "points", r -> o("userId", r.uid(), "point", l(r.user, "points")));
        srv.on("GET", "points/logs", r -> page(r, st.mine("pointLogs", r.uid(), "created"), x -> x));
        srv.on("GET", "wallets", r -> o("money", s(r.user, "wallet"), "userId", r.uid()));
        srv.on("GET", "wallets/logs", r -> page(r, st.mine("walletLogs", r.uid(), "created"), x -> x));

        // ---- addresses (one default per user) ----
        srv.on("GET", "users/{uid}/addresses", r -> addresses(st, r));
        srv.on("POST", "users/{uid}/addresses", r -> address(st, r, null));
        srv.on("POST", "users/{uid}/addresses/{addressId}", r -> address(st, r, myAddress(st, r)));
        srv.on("DELETE", "users/{uid}/addresses/{addressId}", r -> {
            JsonObject a = myAddress(st, r);
            st.t("addresses").remove(a);
            List<JsonObject> rest = addresses(st, r);
            // With the default gone, rest is ordered by id, so the lowest id becomes the new
            // default; e.g. after deleting default 7, of ids 3 and 9 the one with id 3 is chosen.
            if (i(a, "beDefault") == 1 && !rest.isEmpty()) rest.get(0).addProperty("beDefault", 1);
            return null;
        });
        // 4004 when no address of the user has beDefault 1.
        srv.on("GET", "users/{uid}/addresses/default", r -> addresses(st, r).stream()
                .filter(a -> i(a, "beDefault") == 1).findFirst().orElseThrow(() -> err(404, 4004, "暂无默认地址")));

        // ---- orders: status 1 待付款, 2 待发货, 3 待收货, 4 已完成, -99 已取消 ----
        srv.on("POST", "orders", r -> productOrder(st, r));
        srv.on("POST", "orders/{type}", r -> virtualOrder(st, r));
        // status 0 or absent means orders of every status.
        srv.on("GET", "orders", r -> page(r, filter(st.mine("orders", r.uid(), "created"), x -> r.lng("status", 0) == 0 || l(x, "status") == r.lng("status")), x -> x));
        srv.on("GET", "orders/deposits", r -> page(r, st.mine("deposits", r.uid(), "created"), x -> x));
        // orderType 0 or absent matches any order type in myOrder.
        srv.on("GET", "orders/{orderId}", r -> myOrder(st, r, r.lng("orderId"), (int) r.lng("orderType", 0)));
        srv.on("DELETE", "orders/{type}/{orderId}", r -> {
            JsonObject ord = myOrder(st, r, r.lng("orderId"), r.num("type"));
            // Only unpaid orders (status 1) can be cancelled; they stay stored with status -99.
            if (i(ord, "status") != 1) throw err(409, 5005, "只有待付款的订单可以取消");
            ord.addProperty("status", -99);
            return null;
        });
        srv.on("POST", "orders/{orderId}/receipt", r -> {
            JsonObject ord = myOrder(st, r, r.lng("orderId"), r.num("orderType"));
            // Only status 3 can be confirmed as received, moving the order to 4.
            if (i(ord, "status") != 3) throw err(409, 5010, "订单尚未发货");
            ord.addProperty("status", 4);
            return null;
        });

        // ---- payments: only wallet (3) and points (4) are checked here, so only they mark an order paid ----
        srv.on("POST", "pays/{type}", r -> {
            // payable runs before the method is looked at, so a paid, cancelled or no longer
            // payable order fails with its own error even when the pay type is unsupported.
            JsonObject ord = payable(st, myOrder(st, r, r.lng("orderId"), r.num("orderType"))), u = r.user;
            if (r.num("type") == 4) {
                // Points cost is per unit times quantity, e.g. payPoints 200 and totalNumber 3
                // cost 600; 0 marks an order with no points price (5006).
                long cost = l(ord, "payPoints") * l(ord, "totalNumber");
                if (cost == 0) throw err(400, 5006, "该订单不支持积分支付");
                if (l(u, "points") < cost) throw err(400, 6101, "积分不足");
                st.pointLog(u, -cost, "兑换" + s(ord, "goodName"), "积分兑换");
                st.fulfil(ord, "积分");
            } else if (r.num("type") == 3) {
                BigDecimal cost = m(ord, "realMoney");
                // Wallet payment refuses points-priced orders and wallet top-up orders, then
                // compares the balance with realMoney by compareTo, so scale does not matter (10.0
                // equals 10.00).
                if (l(ord, "payPoints") > 0 || "wallet".equals(s(ord, "kind"))) throw err(400, 5006, "该订单不支持钱包支付");
                if (m(u, "wallet").compareTo(cost) < 0) throw err(400, 6001, "钱包余额不足");
                st.walletLog(u, cost.negate(), s(ord, "goodName"), "钱包", l(ord, "id"));
                st.fulfil(ord, "钱包");
            } else throw err(400, 5013, "不支持的支付方式");
            return null;
        });
        // Registers pays/wx/prepay and pays/alipay/prepay; each iteration's kind is a separate
        // variable, so each route keeps its own.
        for (String kind : new String[]{"wx", "alipay"}) srv.on("GET", "pays/" + kind + "/prepay", r -> prepay(st, r, kind.equals("wx")));

        // ---- VIP: vipType 4 普通, 5 专业级, 6 大师级 ----
        srv.on("GET", "vip/items", r -> all(st.t("vipPlans"), p -> {
            String blocked = blocked(p, r.user);
            // The new period starts at the later of now and the current vipExpire, so a plan's
            // days are counted from the end of an unexpired membership rather than from now.
            long start = Math.max(now(), l(r.user, "vipExpire"));
            // When blocked, can_buy is false and des carries the reason from blocked instead of
            // the plan's description.
            return o("can_buy", blocked == null, "id", l(p, "id"), "price", s(p, "price"), "title", s(p, "title"),
                    "time", start + "," + (start + l(p, "days") * DAY), "des", blocked == null ? s(p, "des") : blocked);
        }));
        // Non-members get time -1 and type 0.
        srv.on("GET", "vip/times", r -> vip(r.user) ? o("time", l(r.user, "vipExpire"), "type", i(r.user, "vipType")) : o("time", -1, "type", 0));

        // ---- eye records, feedback, uploads ----
        srv.on("GET", "visuals", r -> sorted(filter(st.mine("visuals", r.uid(), "created"), x -> l(x, "created") >= r.lng("startTime", 0)
                && l(x, "created") <= r.lng("endTime", Long.MAX_VALUE)), x -> l(x, "created")));
        srv.on("POST", "visuals", r -> {
            double left = r.dbl("leftEye"), right = r.dbl("rightEye");
            // Both eyes must lie between 0 and 6 inclusive; the new record is returned as stored.
            if (left < 0 || left > 6 || right < 0 || right > 6) throw err(400, 8001, "请输入正确的视力值(0-6)");
            return st.add("visuals", o("userId", r.uid(), "leftEye", left, "rightEye", right, "created", now()));
        });
        srv.on("POST", "feedbacks", r -> {
            // Content over 500 characters is refused; imgs is stored as an empty string when not
            // sent.
            if (r.need("content").length() > 500) throw err(400, 8101, "反馈内容不能超过500字");
            st.add("feedbacks", o("userId", r.uid(), "content", r.need("content"), "imgs", r.str("imgs") == null ? "" : r.str("imgs"),
                    "extra", r.str("extra"), "created", now()));
            return null;
        });
        srv.on("GET", "bases/uploadToken", r -> {   // credentials for the OSS-style store on this same server
            // The credentials expire 3600000 ms (one hour) after they are issued.
            long expires = now() + 3600000;
            // The endpoint names this server: the host comes from the look.ossHost system
            // property, localhost when unset, and the port from srv.port().
            JsonObject c = o("accessid", "STS." + rand(8), "accesskey", rand(15), "token", rand(32), "expires", expires,
                    "expire", java.time.Instant.ofEpochMilli(expires).toString(), "bucketName", s(st.settings, "bucketName", "look"),
                    "endpoint", "http://oss@" + System.getProperty("look.ossHost", "localhost") + ":" + srv.port());
            // The full set, including the numeric expires, is kept in sts under its token; the
            // reply is built by pick from the listed keys, which leave out expires, so the client
            // sees only the ISO-8601 expire.
            st.sts.put(s(c, "token"), c);
            return pick(c, "accessid", "accesskey", "token", "expire", "endpoint", "bucketName");
        });

        // ---- public settings ----
        srv.pub("GET", "settings/protocol", r -> pick(st.settings, "protocol", "privacy"));
        // Only the phone and wx settings are exposed.
        srv.pub("GET", "settings/phoneWx", r -> pick(st.settings, "phone", "wx"));
        srv.pub("GET", "faqs", r -> st.t("faqs"));
        srv.pub("GET", "faqs/{id}", r -> need(st, "faqs", r.lng("id")));
        // name is required; the first version entry with that name is returned, 9001 when none has
        // it.
        srv.pub("GET", "version", r -> filter(st.t("versions"), v -> r.need("name").equals(s(v, "name"))).stream().findFirst()
                .orElseThrow(() -> err(404, 9001, "没有该应用的版本信息")));
    }

    // ---- helpers ----
    static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) { return l.stream().filter(p).collect(Collectors.toList()); }

    /**
     * Sorts a copy so the tables of st keep their order; List.sort is stable, so rows with equal
     * keys keep their input order.
     */
    static List<JsonObject> sorted(List<JsonObject> l, Function<JsonObject, Long> key) {
        List<JsonObject> r = new ArrayList<>(l);
        r.sort(Comparator.comparing(key));
        return r;
    }

    /**
     * Maps every element, in order, into a new JsonArray.
     */
    static JsonArray all(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(f.apply(x));
        return a;
    }

    /** offset/limit count items (offset = rows already shown). */
    static JsonArray page(Req r, List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        // offset and limit count rows, default 0 and 20, and both ends are clamped to the list
        // size: with 45 rows, offset 40 and limit 20 give rows 40 to 44, and offset 60 gives an
        // empty array.
        long off = r.lng("offset", 0), lim = r.lng("limit", 20);
        if (off < 0 || lim < 0) throw err(400, 400, "offset/limit 不能为负");
        return all(l.subList((int) Math.min(off, l.size()), (int) Math.min(off + lim, l.size())), f);
    }

    /**
     * A missing row gives 404 with the same generic text for every table.
     */
    static JsonObject need(State st, String table, long id) {
        JsonObject o = st.find(table, id);
        if (o == null) throw err(404, 404, "内容不存在或已删除");
        return o;
    }

    /**
     * Adds to the current value of k and returns null, so a route that returns this replies with
     * no data.
     */
    static Object count(JsonObject o, String k, long add) {
        o.addProperty(k, l(o, k) + add);
        return null;
    }

    static long nonNegative(Req r, String k) {
        // Rejects a negative value, naming the parameter in the error text.
        if (r.lng(k) < 0) throw err(400, 400, "参数 " + k + " 不能为负");
        return r.lng(k);
    }

    static String query(Map<String, String> f, boolean encode) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Joins key=value pairs with & in the map's iteration order (a TreeMap in prepay, so
        // sorted by key, which both signatures rely on); values are URL-encoded as UTF-8 only when
        // encode is set.
        for (Map.Entry<String, String> e : f.entrySet())
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
        return sb.toString();
    }

    static String phone(String p) {
        // Whole-string match: a 1 followed by exactly ten digits, so a leading +86 or a missing
        // digit fails with 1002.
        if (!p.matches("1\\d{10}")) throw err(400, 1002, "手机号格式不正确");
        return p;
    }

    static String password(String p) {
        // Only the length is checked, 6 to 20 characters.
        if (p.length() < 6 || p.length() > 20) throw err(400, 1007, "密码应为6-20位");
        return p;
    }

    /** Activation and invite codes are a licence check, and this server accepts none. */
    static LookServer.ApiError refuseCode() { return err(403, 7001, "激活码/邀请码无效"); }

    static void checkSms(State st, String phone, String code) {
        JsonObject c = st.sms.get(phone);
        // A code stays valid for 300000 ms (five minutes) and the submitted one is trimmed before
        // comparing; a wrong code leaves the stored one in place, a right one is removed, so each
        // code passes once.
        if (c == null || now() - l(c, "sent") > 300000 || !s(c, "code").equals(code.trim())) throw err(400, 1005, "验证码错误或已过期");
        st.sms.remove(phone);
    }

    /**
     * The sign-in reply is the profile with a token from st.login added.
     */
    static JsonObject signedIn(State st, JsonObject u) { return set(st.profile(u), "token", st.login(u)); }

    static boolean inCate(State st, JsonObject v, long cate) {
        JsonObject c = st.find("cates", l(v, "cateId"));
        // A video matches its own category or that category's parent; c is null for an unknown
        // cateId, and && binds tighter than ||, so that case falls back to the direct comparison.
        return l(v, "cateId") == cate || c != null && l(c, "parentId") == cate;
    }

    static JsonObject videoDetail(State st, Req r) {
        JsonObject v = need(st, "videos", r.lng("videoId"));
        // Only payStatus 1 lets episode urls through; otherwise each url is empty while the rest
        // of the detail is still returned.
        int pay = st.payStatus(v, r.user);
        return set(st.videoItem(v), "des", s(v, "des"), "type", i(v, "type"), "price", s(v, "price"), "point", i(v, "point"), "payStatus", pay,
                "cateName", s(st.find("cates", l(v, "cateId")), "name"), "videoItems", all(st.items(l(v, "id")), it -> set(it.deepCopy(), "favorNum", st.itemFavors(it),
                        "url", pay == 1 ? s(it, "url") : "")));   // stream addresses only for those who may play
    }

    static JsonObject record(State st, JsonObject u, JsonObject w) {
        JsonObject v = st.find("videos", l(w, "videoId")), it = st.find("items", l(w, "videoItemId"));
        // Works on a copy of the record and, like videoDetail, gives the episode url only when
        // payStatus is 1.
        return set(w.deepCopy(), "title", s(v, "title"), "des", s(v, "des"),
                "cover", s(it, "cover", s(v, "cover")), "times", l(it, "times"), "url", st.payStatus(v, u) == 1 ? s(it, "url") : "",
                "sort", l(it, "sort"), "isVr", l(v, "isVr"));
    }

    static boolean claimable(JsonObject c) {
        long now = now();
        // Claimable while now lies in the publish window and the use period has not ended; a
        // coupon still published whose effectiveEndTime has passed is not offered.
        return l(c, "publishStartTime") <= now && now <= l(c, "publishEndTime") && now <= l(c, "effectiveEndTime");
    }

    static JsonObject claim(State st, long uid, long couponId) {
        // The first claim of this coupon by this user, or null; the coupon routes treat non-null
        // as already claimed.
        return filter(st.mine("claims", uid, "id"), c -> l(c, "couponId") == couponId).stream().findFirst().orElse(null);
    }

    static List<JsonObject> msgs(State st, long uid, long cate) {
        // Messages with userId 0 go to every user; a cate below 0 means all categories; newest
        // first.
        return sorted(filter(st.t("messages"), m -> (l(m, "userId") == 0 || l(m, "userId") == uid) && (cate < 0 || l(m, "cateId") == cate)), m -> -l(m, "created"));
    }

    /**
     * Read state is a set of "uid:messageId" strings, one per user and message.
     */
    static boolean isRead(State st, long uid, JsonObject m) { return st.reads.contains(uid + ":" + l(m, "id")); }

    /**
     * Visible only when show is 1 and deleted is 0.
     */
    static boolean shown(JsonObject a) { return i(a, "show") == 1 && i(a, "deleted") == 0; }

    static List<JsonObject> collects(State st, long uid, int type, long target) {
        return filter(st.mine("collects", uid, "id"), c -> i(c, "type") == type && l(c, "targetId") == target);
    }

    static JsonObject favorite(State st, JsonObject c) {
        long id = l(c, "targetId");
        if (i(c, "type") == 2) {
            JsonObject n = st.find("news", id);
            // For news (type 2) the cover is the first comma-separated entry of imgs and the video
            // fields are zero.
            return o("id", id, "type", 2, "newId", id, "videoId", 0, "videoItemId", 0, "isVr", 0, "playNum", 0, "title", s(n, "title"), "cover", s(n, "imgs", "").split(",")[0]);
        }
        // For types 1 and 3 targetId is an episode id, and the video is found through that
        // episode.
        JsonObject it = st.find("items", id), v = st.find("videos", l(it, "videoId"));
        return o("id", id, "type", i(c, "type"), "newId", 0, "videoId", l(v, "id"), "videoItemId", id, "isVr", i(v, "isVr"),
                "playNum", l(it, "playNum"), "title", s(v, "title"), "cover", s(it, "cover", s(v, "cover")));
    }

    static JsonObject shop(JsonObject x, double lat, double lng) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(x.get("lat").getAsDouble()), dl = Math.toRadians(x.get("lng").getAsDouble() - lng);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        // Haversine great-circle distance on a sphere of radius 6371000 m, rounded to 0.1 m; two
        // points 0.001° of latitude apart on the same meridian come out at 111.2 m.
        return set(x.deepCopy(), "distance", Math.round(6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0);   // metres
    }

    static List<JsonObject> addresses(State st, Req r) {
        // Subtracting beDefault << 40 puts the default first and the rest by ascending id: default
        // id 7 gets 7 - 1099511627776, while ids 3 and 9 keep 3 and 9.
        return sorted(filter(st.t("addresses"), x -> l(x, "uid") == r.uid()), x -> l(x, "id") - (l(x, "beDefault") << 40));
    }

    static JsonObject myAddress(State st, Req r) {
        JsonObject a = st.find("addresses", r.lng("addressId"));
        // Another user's address gives the same 4005 as a missing one.
        if (a == null || l(a, "uid") != r.uid()) throw err(404, 4005, "收货地址不存在");
        return a;
    }

    static JsonObject address(State st, Req r, JsonObject a) {
        String[] keys = {"name", "phone", "code", "province", "city", "area", "address"};
        JsonObject v = new JsonObject();
        // Every field is required and all are read before any check runs.
        for (String k : keys) v.addProperty(k, r.need(k));
        long def = r.lng("beDefault");
        if (!s(v, "code").matches("\\d{6}")) throw err(400, 4001, "邮政编码应为6位数字");   // never "203": the app's interceptor would log out
        if (!s(v, "phone").matches("[0-9+\\- ]{7,20}")) throw err(400, 4002, "联系电话格式不正确");
        if (def != 0 && def != 1) throw err(400, 400, "参数 beDefault 应为0或1");
        // The user's addresses are read before a new one is added, so mine excludes it, and an
        // empty mine means this is the user's first address.
        List<JsonObject> mine = addresses(st, r);
        if (a == null) a = st.add("addresses", o("uid", r.uid()));
        for (String k : keys) a.add(k, v.get(k));
        // The first address becomes default even with beDefault 0; beDefault 1 first clears the
        // flag on all of the user's addresses, so only the saved one keeps it.
        if (def == 1 || mine.isEmpty()) for (JsonObject x : mine) x.addProperty("beDefault", 0);
        a.addProperty("beDefault", def == 1 || mine.isEmpty() ? 1 : 0);
        return a;
    }

    static JsonObject myOrder(State st, Req r, long id, int orderType) {
        JsonObject o = st.find("orders", id);
        // Another user's order, or one whose type differs from a positive orderType, is reported
        // as not found (5011); orderType 0 or below skips the type check.
        if (o == null || l(o, "userId") != r.uid() || orderType > 0 && i(o, "orderType") != orderType) throw err(404, 5011, "订单不存在");
        return o;
    }

    /** An order that may still be paid: unpaid, and nothing it needs was used up meanwhile. */
    static JsonObject payable(State st, JsonObject ord) {
        // The coupon check further down only applies when the order's claim is found.
        JsonObject claim = st.find("claims", l(ord, "claimId"));
        if (i(ord, "status") != 1) throw err(409, 5012, "订单不是待付款状态");
        if (claim != null && i(claim, "used") == 1) throw err(409, 3005, "优惠券已使用");
        // A video order fails with 5004 once the user already holds that video in bought, e.g.
        // after paying another order for it meanwhile.
        if ("video".equals(s(ord, "kind")) && st.bought.contains(l(ord, "userId") + ":" + l(ord, "targetId"))) throw err(409, 5004, "您已购买该影片");
        return ord;
    }

    static JsonObject moneyOrder(State st, Req r) {
        JsonObject ord = payable(st, myOrder(st, r, r.lng("orderId"), r.num("orderType")));
        // Online payment is refused for points-priced orders and for any order whose realMoney is
        // zero or below.
        if (l(ord, "payPoints") > 0 || m(ord, "realMoney").signum() <= 0) throw err(400, 5006, "该订单不支持在线支付");
        return ord;
    }

    /** WeChat/Alipay prepay data for a real unpaid money order; only a confirmation the server can't get here would mark it paid. */
    static JsonObject prepay(State st, Req r, boolean wx) throws Exception {
        JsonObject ord = moneyOrder(st, r);
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        TreeMap<String, String> f = new TreeMap<>();
        if (wx) {
            // A new prepayId is stored on the order before the fields are signed.
            ord.addProperty("prepayId", "wx" + now + rand(8));
            f.put("appid", s(st.settings, "wxAppId"));
            f.put("partnerid", s(st.settings, "wxMchId"));
            f.put("prepayid", s(ord, "prepayId"));
            f.put("noncestr", rand(16));
            f.put("timestamp", String.valueOf(now() / 1000));
            f.put("package", "Sign=WXPay");
            // The sign is sha with "MD5" over the key-sorted, unencoded query with "&key=" and
            // wxKey appended, upper-cased.
            return set(LookServer.GSON.toJsonTree(f).getAsJsonObject(), "sign", sha("MD5", query(f, false) + "&key=" + s(st.settings, "wxKey")).toUpperCase());
        }
        f.put("app_id", s(st.settings, "aliAppId"));
        // biz_content is a JSON string with the order number, amount, subject and a 30m timeout.
        f.put("biz_content", o("out_trade_no", s(ord, "num"), "total_amount", s(ord, "realMoney"), "subject", s(ord, "goodName"),
                "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m").toString());
        f.put("charset", "utf-8");
        f.put("method", "alipay.trade.app.pay");
        f.put("sign_type", "SHA256");
        f.put("timestamp", now);
        f.put("version", "1.0");
        // The result is the URL-encoded query followed by "&sign=" and sha with "SHA-256" over the
        // unencoded query with aliKey appended directly, without a separator.
        return o("result", query(f, true) + "&sign=" + sha("SHA-256", query(f, false) + s(st.settings, "aliKey")));
    }

    static String blocked(JsonObject plan, JsonObject u) {
        // A plan off sale is blocked, with its own des as the reason.
        if (!b(plan, "onSale", true)) return s(plan, "des");
        // Members may buy plans of their own or a higher vipType; only a lower one is blocked,
        // e.g. vipType 6 blocks plan type 5, while vipType 5 may renew plan type 5.
        return vip(u) && i(u, "vipType") > i(plan, "vipType") ? "您已是更高等级的会员" : null;
    }

    /** type 1 pays money (护眼设备), type 2 pays points (福利兑换); a coupon (fraction discount) applies to money only. */
    static JsonObject productOrder(State st, Req r) {
        JsonObject p = need(st, "products", r.lng("productId")), a = myAddress(st, r), claim = null;
        int n = r.num("number");
        // Whether a product is paid in points depends only on its category name.
        boolean points = "福利兑换".equals(s(p, "cateName"));
        // Quantity must be 1 to 99999 (5007).
        if (n < 1 || n > 99999) throw err(400, 5007, "购买数量不正确");
        if (r.num("type") != (points ? 2 : 1)) throw err(400, 5006, points ? "该商品只能用积分兑换" : "该商品不能用积分兑换");
        // total starts as price times quantity and a coupon multiplies it by its discount, e.g.
        // 99.00 × 2 = 198.00, and × 0.8 gives 158.400 before money formats it.
        BigDecimal total = m(p, "price").multiply(BigDecimal.valueOf(n));
        if (r.str("userCouponId") != null) {   // the claim id from coupons/{userId}
            claim = st.find("claims", r.lng("userCouponId"));
            JsonObject c = claim == null || l(claim, "userId") != r.uid() ? null : st.find("coupons", l(claim, "couponId"));
            // The coupon is refused when the claim is missing or another user's, the product is
            // paid in points, the claim is used, or now lies outside the coupon's effective
            // period.
            if (c == null || points || i(claim, "used") == 1 || now() < l(c, "effectiveStartTime") || now() > l(c, "effectiveEndTime"))
                throw err(400, 3004, "该优惠券不可用");
            total = total.multiply(m(c, "discount"));
        }
        // The address fields are copied into the order, so later edits or deletion of the address
        // do not change it.
        return set(st.newOrder(r.user, 1, "product", r.num("type")), "claimId", claim == null ? null : l(claim, "id"), "targetId", l(p, "id"),
                "goodId", l(p, "id"), "goodName", s(p, "title"), "goodImg", s(p, "cover"), "goodPrice", s(p, "price"), "totalNumber", n,
                "payPoints", points ? l(p, "point") : 0, "realMoney", money(total), "goodExtra", "", "userName", s(a, "name"), "userPhone", s(a, "phone"),
                "userZipCode", s(a, "code"), "userProvince", s(a, "province"), "userCity", s(a, "city"), "userArea", s(a, "area"),
                "userAddress", s(a, "address"));
    }

    /** orders/1 video, orders/2 VIP plan (targetId); orders/3 wallet top-up, orders/4 points top-up (money; 1 元 = 100 积分). */
    static JsonObject virtualOrder(State st, Req r) {
        int type = r.num("type");
        JsonObject ord;
        if (type == 1) {
            JsonObject v = need(st, "videos", r.lng("targetId"));
            // Only videos of type 3 are sold singly (5008 otherwise), and each only once per user.
            if (i(v, "type") != 3) throw err(400, 5008, "该影片无需单独购买");
            if (st.bought.contains(r.uid() + ":" + l(v, "id"))) throw err(409, 5004, "您已购买该影片");
            ord = set(st.newOrder(r.user, 2, "video", 1), "targetId", l(v, "id"), "goodName", s(v, "title"), "goodImg", s(v, "cover"),
                    "goodPrice", s(v, "price"), "goodExtra", st.items(l(v, "id")).size() + "集");
        } else if (type == 2) {
            JsonObject p = need(st, "vipPlans", r.lng("targetId"));
            // The reason returned by blocked becomes the text of the 403.
            if (blocked(p, r.user) != null) throw err(403, 5002, blocked(p, r.user));
            ord = set(st.newOrder(r.user, 2, "vip", 1), "targetId", l(p, "id"), "goodName", s(p, "title"), "goodImg", s(p, "cover"),
                    "goodPrice", s(p, "price"), "goodExtra", l(p, "days") + "天");
        } else if (type == 3 || type == 4) {
            String money = r.need("money");
            // Up to six integer digits and two decimals, above zero: 12.5 passes, 0.00 and 12.345
            // fail.
            if (!money.matches("\\d{1,6}(\\.\\d{1,2})?") || new BigDecimal(money).signum() <= 0) throw err(400, 5003, "请输入正确的充值金额");
            // A points top-up records money × 100 in goodExtra, e.g. 12.5 gives 1250.
            ord = set(st.newOrder(r.user, 2, type == 3 ? "wallet" : "points", 1), "goodName", type == 3 ? "钱包充值" : "积分充值",
                    "goodImg", "/img/cover-charge.png", "goodPrice", money(new BigDecimal(money)),
                    "goodExtra", type == 4 ? new BigDecimal(money).multiply(BigDecimal.valueOf(100)).longValue() + "积分" : "");
        } else throw err(400, 5014, "不支持的订单类型");
        // For every type, realMoney is taken from the new order's goodPrice.
        return set(ord, "realMoney", money(m(ord, "goodPrice")));
    }
}
