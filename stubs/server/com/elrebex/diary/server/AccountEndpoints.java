/*
 * Adds the account endpoints to an ApiServer's handler table: logins by password, SMS code or
 * platform (qq, wechat, sina), plus sign-up, password reset, phone and platform binding, disabling
 * and profile updates. register has to run after ApiServer's own passwordLogin and phoneRegister
 * handlers are in the table, because loginBy takes whatever handler is already at a path and wraps
 * it. Each wrapped login refuses a disabled user with 307 and withdraws the token just issued.
 * Otherwise it keeps the session's login type by token, which getBindMessage reports, and adds a
 * record at the front of the list for the request's ua header.
 */
package com.elrebex.diary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** ApiServer's endpoints for account: login, register, profile, linked accounts. */
final class AccountEndpoints {
    /** LoginRecordModel's loginType for each way in: 1 qq, 2 wechat, 3 sina, 4 phone. */
    private static final List<String> LOGIN_TYPES = Arrays.asList("qq", "wechat", "sina", "phone");

    private final ApiServer s;
    /** How each session token logged in (getBindMessage's nowLoginType). */
    private final Map<String, String> sessionTypes = new HashMap<>();
    /** The logins made from each device (the "ua" header), newest first. */
    private final Map<String, List<JsonObject>> records = new HashMap<>();

    private AccountEndpoints(ApiServer s) {
        this.s = s;
    }

    static void register(ApiServer s) {
        ApiServer.REASONS.put(307, "帐号被冻结");
        ApiServer.REASONS.put(369, "该账号已被绑定");
        AccountEndpoints a = new AccountEndpoints(s);
        a.loginBy("user/passwordLogin.api", r -> "phone");
        a.loginBy("user/phoneRegister.api", r -> "phone");
        s.handlers.put("user/validateCodeLogin.api", r -> {
            ApiServer.Validate v = s.checkCode(r, "login");
            ApiServer.User u = s.byPhone(v.phone);
            if (u == null) {
                throw new ApiServer.ApiException(364);
            }
            s.validates.remove(v.id);
            return s.loginJson(u);
        });
        a.loginBy("user/validateCodeLogin.api", r -> "phone");
        s.handlers.put("user/login.api", r -> {
            String source = r.str("source"), openId = r.str("openId");
            if (!LOGIN_TYPES.contains(source) || "phone".equals(source) || openId == null || openId.isEmpty()) {
                throw new ApiServer.ApiException(305);
            }
            ApiServer.User u = a.byThirdId(source, openId);
            if (u == null) {
                long id = s.addUser(null, null, null);
                u = s.users.get(id);
                u.name = (source.equals("qq") ? "QQ" : source.equals("wechat") ? "微信" : "微博") + "用户" + id;
                u.thirdIds.put(source, openId);
            }
            return s.loginJson(u);
        });
        a.loginBy("user/login.api", r -> r.str("source"));
        s.handlers.put("user/getUserLastLogin.api", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : a.records.getOrDefault(r.str("ua"), new ArrayList<>())) {
                out.add(o);
            }
            return out;
        });
        s.handlers.put("user/resetPassword.api", r -> {
            ApiServer.Validate v = s.checkCode(r, "reset");
            String password = r.str("password");
            if (password == null || password.isEmpty()) {
                throw new ApiServer.ApiException(305);
            }
            s.byPhone(v.phone).password = password;
            s.validates.remove(v.id);
            return JsonNull.INSTANCE;
        });
        s.handlers.put("user/phoneBind.api", r -> {
            ApiServer.User u = r.requireUser();
            ApiServer.Validate v = s.checkCode(r, "bind");
            if (s.byPhone(v.phone) != null) {
                throw new ApiServer.ApiException(375);
            }
            u.phone = v.phone;
            s.validates.remove(v.id);
            return JsonNull.INSTANCE;
        });
        s.handlers.put("user/getBindMessage.api", r -> {
            ApiServer.User u = r.requireUser();
            JsonObject o = new JsonObject();
            o.addProperty("isBindPhone", u.phone != null);
            o.addProperty("isBindQQ", u.thirdIds.containsKey("qq"));
            o.addProperty("isBindWechat", u.thirdIds.containsKey("wechat"));
            o.addProperty("isBindSina", u.thirdIds.containsKey("sina"));
            o.addProperty("phoneNumber", u.phone);
            o.addProperty("nowLoginType", a.sessionTypes.getOrDefault(r.token, "phone"));
            return o;
        });
        s.handlers.put("user/bindThirdPlatform.api", r -> {
            ApiServer.User u = r.requireUser();
            String source = r.str("source"), openId = r.str("openId");
            if (!LOGIN_TYPES.contains(source) || "phone".equals(source) || openId == null || openId.isEmpty()) {
                throw new ApiServer.ApiException(305);
            }
            ApiServer.User owner = a.byThirdId(source, openId);
            if (owner != null && owner != u) {
                throw new ApiServer.ApiException(369);
            }
            u.thirdIds.put(source, openId);
            return JsonNull.INSTANCE;
        });
        s.handlers.put("user/unbindThirdPlatform.api", r -> {
            r.requireUser().thirdIds.remove(r.str("source"));
            return JsonNull.INSTANCE;
        });
        s.handlers.put("user/disableAccount.api", r -> {
            ApiServer.User u = r.requireUser();
            u.disabled = true;
            s.tokens.values().removeIf(id -> id == u.id);
            return JsonNull.INSTANCE;
        });
        s.handlers.put("user/updateUserInfo.api", r -> {
            ApiServer.User u = r.requireUser();
            if (r.num("userId", u.id) != u.id) {
                throw new ApiServer.ApiException(305);
            }
            if (r.str("userName") != null) {
                u.name = r.str("userName");
            }
            if (r.str("userDesc") != null) {
                u.desc = r.str("userDesc");
            }
            if (r.str("userEmail") != null) {
                u.email = r.str("userEmail");
            }
            String img = r.str("userImg");
            if (img != null && !img.isEmpty()) {
                // the app sends back the address it was given; keep it as a path of this server
                u.userImg = img.startsWith(s.baseUrl()) ? img.substring(s.baseUrl().length()) : img;
            }
            u.age = (int) r.num("userAge", u.age);
            u.sex = (int) r.num("sex", u.sex);
            return JsonNull.INSTANCE;
        });
        s.handlers.put("user/uploadUserHeadImg.api", r -> {
            ApiServer.User u = r.requireUser();
            byte[] image = r.files.get("userImg");
            if (image == null || image.length == 0) {
                throw new ApiServer.ApiException(305);
            }
            u.userImg = s.storeFile(image, "jpg");
            return new JsonPrimitive(s.url(u.userImg));
        });
    }

    /** The user bound to this platform account, or null. */
    private ApiServer.User byThirdId(String source, String openId) {
        for (ApiServer.User u : s.users.values()) {
            if (openId.equals(u.thirdIds.get(source))) {
                return u;
            }
        }
        return null;
    }

    /**
     * Wraps a login endpoint: a disabled account is refused (its new token withdrawn); otherwise
     * the session's way in is kept and the login is recorded for the device that made it.
     */
    private void loginBy(String path, Function<ApiServer.Req, String> type) {
        ApiServer.Handler login = s.handlers.get(path);
        s.handlers.put(path, r -> {
            String how = type.apply(r);
            JsonObject user = (JsonObject) login.handle(r);
            String token = user.get("appToken").getAsString();
            ApiServer.User u = s.users.get(user.get("id").getAsLong());
            if (u.disabled) {
                s.tokens.remove(token);
                throw new ApiServer.ApiException(307);
            }
            sessionTypes.put(token, how);
            JsonObject record = new JsonObject();
            record.addProperty("loginRecordId", s.nextId++);
            record.addProperty("createDatetime", ApiServer.now());
            record.addProperty("userId", u.id);
            record.addProperty("loginType", LOGIN_TYPES.indexOf(how) + 1);
            records.computeIfAbsent(r.ua, k -> new ArrayList<>()).add(0, record);
            return user;
        });
    }
}
