package com.elrebex.diary.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * ApiServer's endpoints for purchases and rewards: orders, VIP, coupons, welfare, invite (issue 15).
 * Orders for a material, or for a print (its good order id, PrintEndpoints), are real server state;
 * there is no payment provider here, so every order stays NOTPAY (or CLOSED once cancelled) and
 * nothing is bought, unless a test's own call (ApiServer.payLastOrder) pays it.
 */
final class PayEndpoints {
    static class Order {
        long id, userId, materialId;
        String materialType, payType, status = "NOTPAY";
    }

    private PayEndpoints() {
    }

    static void register(ApiServer s) {
        Map<Long, Order> orders = s.orders;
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
        // each user's invite code, made from the user's id
        s.handlers.put("invite/getInviteCode", r -> new JsonPrimitive("QNSZ_" + Long.toString(r.requireUser().id, 36).toUpperCase()));
        // no coupons are issued here: the discount is 0
        s.handlers.put("coupon/selectCouponByUser.api", r -> {
            r.requireUser();
            return new JsonPrimitive(0f);
        });
    }

    /** The user's last unpaid order turns SUCCESS and its material is bought (ShopEndpoints), or its print paid. */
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
            return;
        }
        s.shop.markBought(s.users.get(userId), last.materialType, last.materialId);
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

    /** The material's price from the shop's catalogue (352 for a material the shop has not), or the print's. */
    private static float price(ApiServer s, Order o) {
        if (o.materialType.equals("print")) {
            return PrintEndpoints.price(s, o.userId, o.materialId);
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
