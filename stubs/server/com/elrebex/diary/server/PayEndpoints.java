package com.elrebex.diary.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * ApiServer's endpoints for purchases and rewards: orders, VIP, coupons, welfare, invite.
 * Orders for a material, for a print (its good order id, PrintEndpoints) or for a VIP package
 * (materialType "vip", goodOrderId: the package of user/getVipPrice.api), are real server state;
 * there is no payment provider here, so every order stays NOTPAY (or CLOSED once cancelled) and
 * nothing is bought, nor the user VIP, unless a test's own call (ApiServer.payLastOrder) pays it.
 * An invite binds the user to the inviter's code.
 */
final class PayEndpoints {
    static class Order {
        long id, userId, materialId;
        String materialType, payType, status = "NOTPAY";
    }

    /** A user's coins and welfare tasks: videos watched today and when, the game coins reported and not yet claimed, the last claimed. */
    static class Welfare {
        int coin, videos, gameCoins, lastGameCoins;
        long lastVideo;
        String videoDay = "";
        boolean doubled;
    }

    private PayEndpoints() {
    }

    static void register(ApiServer s) {
        Map<Long, Order> orders = s.orders;
        // each user's inviter, by invite/updateInvite
        Map<Long, Long> invitedBy = new java.util.concurrent.ConcurrentHashMap<>();
        Map<Long, Welfare> welfares = new java.util.concurrent.ConcurrentHashMap<>();
        s.handlers.put("order/aliUnifiedOrder.api", r -> {
            Order o = order(s, r, orders, "aliPay");
            JsonObject out = new JsonObject();
            out.addProperty("payOrderId", String.valueOf(o.id));
            out.addProperty("orderStr", "out_trade_no=" + o.id + "&total_amount=" + price(s, o));
            return out;
        });
        s.handlers.put("order/wxUnifiedOrder.api", r -> {
            Order o = order(s, r, orders, "wxPay");
            JsonObject out = new JsonObject();
            out.addProperty("appid", ApiServer.str(s.appConfig, "wx_appid"));
            out.addProperty("prepayid", "prepay" + o.id);
            out.addProperty("noncestr", Long.toHexString(s.random.nextLong()));
            out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.addProperty("packageValue", "Sign=WXPay");
            out.addProperty("payOrderId", String.valueOf(o.id));
            return out;
        });
        s.handlers.put("order/queryOrder.api", r -> {
            Order o = mine(r, orders);
            JsonObject out = new JsonObject();
            out.addProperty("payStatus", o.status);
            return out;
        });
        s.handlers.put("order/cancelOrder.api", r -> {
            Order o = mine(r, orders);
            if (o.status.equals("NOTPAY")) {
                o.status = "CLOSED";
            }
            return JsonNull.INSTANCE;
        });
        // a rewarded video watched to its end for a material that exists (the 7-day unlock is the app's own pref)
        s.handlers.put("ttad/callbackNotify", r -> {
            r.requireUser();
            s.shop.find(String.valueOf(r.str("materialType")), r.num("materialId", 0));
            return JsonNull.INSTANCE;
        });
        s.handlers.put("user/getVipPrice.api", r -> s.catalogue.getAsJsonObject("pay").get("vipPrices"));
        // the VIP ad popups; each picture is one of the shop's placeholder files
        s.handlers.put("common/getVipAdList", r -> {
            com.google.gson.JsonElement ads = s.catalogue.getAsJsonObject("pay").get("vipAds");
            s.shop.servePlaceholders(ads);
            return s.shop.urls(ads);
        });
        // each user's invite code, QNSZ_ and four characters made from the user's id (QnszCodeUtils)
        s.handlers.put("invite/getInviteCode", r -> new JsonPrimitive("QNSZ_" + String.format("%4s", Long.toString(r.requireUser().id, 36)).replace(' ', '0').toUpperCase()));
        // binds the user to a friend's code (its four characters), once; no VIP comes of it here
        s.handlers.put("invite/updateInvite", r -> {
            long me = r.requireUser().id;
            String code = r.str("inviteCode");
            long inviter = code == null || !code.matches("[0-9A-Za-z]{4}") ? 0 : Long.parseLong(code, 36);
            if (!s.users.containsKey(inviter) || inviter == me || invitedBy.putIfAbsent(me, inviter) != null) {
                throw new ApiServer.ApiException(305);
            }
            welfare(welfares, inviter).coin += steps(s, 3).get(0).getAsJsonObject().get("coin").getAsInt();
            return JsonNull.INSTANCE;
        });
        s.handlers.put("invite/getInviteList", r -> {
            long me = r.requireUser().id;
            com.google.gson.JsonArray out = new com.google.gson.JsonArray();
            for (Map.Entry<Long, Long> e : invitedBy.entrySet()) {
                if (e.getValue() == me) {
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", e.getKey());
                    o.addProperty("username", s.users.get(e.getKey()).name);
                    o.addProperty("coin", steps(s, 3).get(0).getAsJsonObject().get("coin").getAsInt());
                    out.add(o);
                }
            }
            return out;
        });
        registerWelfare(s, welfares);
        s.handlers.put("invite/getInviteStatus", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("inviteStatus", invitedBy.containsKey(r.requireUser().id) ? 1 : 0);
            return out;
        });
        // no coupons are issued here: the discount is 0
        s.handlers.put("coupon/selectCouponByUser.api", r -> {
            r.requireUser();
            return new JsonPrimitive(0f);
        });
    }

    /**
     * The welfare centre: task 2, a rewarded video, gives the coins of the day's next step, at most
     * once every "extra" seconds; task 4 gives the coins that the game time reported ("extra" a
     * minute), and once more for a rewarded video (isDouble). The app claims a video only when the
     * ad SDK verified its reward.
     */
    private static void registerWelfare(ApiServer s, Map<Long, Welfare> welfares) {
        s.handlers.put("welfare/getTaskInfo", r -> s.catalogue.getAsJsonObject("pay").get("welfareTasks"));
        s.handlers.put("welfare/getUserCoin", r -> {
            long me = r.requireUser().id;
            JsonObject out = new JsonObject();
            out.addProperty("userId", me);
            out.addProperty("coin", welfare(welfares, me).coin);
            return out;
        });
        s.handlers.put("welfare/getTaskProgress", r -> {
            JsonObject out = new JsonObject();
            out.add("2", videoState(welfare(welfares, r.requireUser().id)));
            return out;
        });
        s.handlers.put("welfare/getTaskStatus", r -> {
            Welfare w = welfare(welfares, r.requireUser().id);
            JsonObject out = new JsonObject();
            long next = w.lastVideo + Long.parseLong(task(s, 2).get("extra").getAsString()) * 1000;
            boolean videoDone = r.num("type", 0) == 2 && videoState(w).get("num").getAsInt() >= steps(s, 2).size();
            boolean waiting = r.num("type", 0) == 2 && next > System.currentTimeMillis();
            out.addProperty("status", !videoDone && !waiting);
            out.addProperty("extra", waiting && !videoDone ? next : 0);
            out.addProperty("message", videoDone ? "今天的视频已看完" : waiting ? "稍后再来" : "");
            return out;
        });
        s.handlers.put("welfare/reportTaskDuration", r -> {
            Welfare w = welfare(welfares, r.requireUser().id);
            int earned = (int) (r.num("duration", 0) / 60000 * Long.parseLong(task(s, 4).get("extra").getAsString()));
            w.gameCoins += earned;
            JsonObject out = new JsonObject();
            out.addProperty("status", earned > 0);
            out.addProperty("extra", earned);
            return out;
        });
        s.handlers.put("welfare/completeTask", r -> {
            Welfare w = welfare(welfares, r.requireUser().id);
            long type = r.num("type", 0);
            boolean isDouble = "true".equals(r.str("isDouble"));
            if (type == 2) {
                int num = videoState(w).get("num").getAsInt();
                if (num >= steps(s, 2).size() || w.lastVideo + Long.parseLong(task(s, 2).get("extra").getAsString()) * 1000 > System.currentTimeMillis()) {
                    throw new ApiServer.ApiException(305);
                }
                w.coin += steps(s, 2).get(num).getAsJsonObject().get("coin").getAsInt() * (isDouble ? 2 : 1);
                w.videos = num + 1;
                w.videoDay = ApiServer.now().substring(0, 10);
                w.lastVideo = System.currentTimeMillis();
                return videoState(w);
            } else if (type == 4 && (isDouble ? !w.doubled && w.lastGameCoins > 0 : w.gameCoins > 0)) {
                w.coin += isDouble ? w.lastGameCoins : w.gameCoins;
                w.doubled = isDouble;
                w.lastGameCoins = isDouble ? w.lastGameCoins : w.gameCoins;
                w.gameCoins = 0;
                return new JsonObject();
            }
            throw new ApiServer.ApiException(305);
        });
    }

    private static Welfare welfare(Map<Long, Welfare> welfares, long userId) {
        return welfares.computeIfAbsent(userId, id -> new Welfare());
    }

    /** Today's state of the video task (WelfareTaskStateModel): the count starts again each day. */
    private static JsonObject videoState(Welfare w) {
        JsonObject o = new JsonObject();
        o.addProperty("num", w.videoDay.equals(ApiServer.now().substring(0, 10)) ? w.videos : 0);
        o.addProperty("startTimestamp", w.lastVideo);
        return o;
    }

    private static JsonObject task(ApiServer s, int type) {
        for (com.google.gson.JsonElement e : s.catalogue.getAsJsonObject("pay").getAsJsonArray("welfareTasks")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiException(352);
    }

    private static com.google.gson.JsonArray steps(ApiServer s, int type) {
        return task(s, type).getAsJsonArray("coinObject");
    }

    /** The user's last unpaid order turns SUCCESS and its material is bought (ShopEndpoints), its print paid or its user VIP. */
    static void pay(ApiServer s, long userId) {
        Order last = null;
        for (Order o : s.orders.values()) {
            if (o.userId == userId && o.status.equals("NOTPAY")) {
                last = o;
            }
        }
        if (last == null) {
            throw new IllegalStateException("no open order");
        }
        last.status = "SUCCESS";
        if (last.materialType.equals("print")) {
            s.prints.get(last.materialId).paid = true;
        } else if (last.materialType.equals("vip")) {
            ApiServer.User u = s.users.get(userId);
            JsonObject p = vipPrice(s, last.materialId);
            u.vip = true;
            u.svipExpiretime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                    System.currentTimeMillis() + p.get("quantity").getAsLong() * 30 * 24 * 3600 * 1000);
        } else {
            s.shop.markBought(s.users.get(userId), last.materialType, last.materialId);
        }
    }

    private static Order order(ApiServer s, ApiServer.Req r, Map<Long, Order> orders, String payType) {
        Order o = new Order();
        o.userId = r.requireUser().id;
        o.materialId = r.num("materialId", r.num("goodOrderId", 0));
        o.materialType = r.str("materialType");
        if (o.materialId == 0 || o.materialType == null || r.str("sign") == null) {
            throw new ApiServer.ApiException(305);
        }
        o.id = s.nextId++;
        o.payType = payType;
        price(s, o);
        orders.put(o.id, o);
        return o;
    }

    /** The VIP package of that id in the catalogue's pay section (352 for none). */
    private static JsonObject vipPrice(ApiServer s, long id) {
        for (com.google.gson.JsonElement e : s.catalogue.getAsJsonObject("pay").getAsJsonArray("vipPrices")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiException(352);
    }

    /** The material's price from the shop's catalogue, the print's, or the VIP package's (352 for one that is not there). */
    private static float price(ApiServer s, Order o) {
        if (o.materialType.equals("print")) {
            return PrintEndpoints.price(s, o.userId, o.materialId);
        }
        if (o.materialType.equals("vip")) {
            JsonObject p = vipPrice(s, o.materialId);
            return p.get("price").getAsFloat() * p.get("discount").getAsFloat();
        }
        JsonObject m = s.shop.find(o.materialType, o.materialId);
        return m.has("price") ? m.get("price").getAsFloat() : 0;
    }

    private static Order mine(ApiServer.Req r, Map<Long, Order> orders) {
        Order o = orders.get(r.num("payOrderId", 0));
        if (o == null || o.userId != r.requireUser().id) {
            throw new ApiServer.ApiException(352);
        }
        return o;
    }
}
