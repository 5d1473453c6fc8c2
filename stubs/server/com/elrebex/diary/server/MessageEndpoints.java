package com.elrebex.diary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * ApiServer's endpoints for messages, settings, feedback and the rest: the message
 * centre (notifications kept in ApiServer.pushes, comments to the user), the push switches, feedback,
 * uploads for support and the update confirmation. Listing messages marks them read.
 */
public final class MessageEndpoints {
    private static final Map<ApiServer, MessageEndpoints> BY_SERVER = new WeakHashMap<>();

    /** Feedback as received: userId (0 when logged out), content, contact and the attached file's url. */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** Push switches by user: types 1 comments and replies, 2 likes, 3 new fans, 4 official notices. */
    final Map<Long, boolean[]> pushConfigs = new HashMap<>();
    /** Update confirmations (api/upgrade/confirm), one "channel/versionCode" each. */
    public final List<String> upgradeConfirms = new ArrayList<>();
    private final ApiServer s;

    private MessageEndpoints(ApiServer s) {
        this.s = s;
    }

    /** This server's message state. */
    public static synchronized MessageEndpoints of(ApiServer s) {
        return BY_SERVER.get(s);
    }

    /** Sends the user a notification, as the server does for a follow, a recommendation or a notice. */
    public long addPush(long toUserId, long fromUserId, int pushType, String title, String body, long diaryId) {
        synchronized (s) {
            JsonObject p = new JsonObject();
            long id = s.nextId++;
            p.addProperty("pushId", id);
            p.addProperty("toUserId", toUserId);
            p.addProperty("fromUserId", fromUserId);
            p.addProperty("pushType", pushType);
            p.addProperty("title", title);
            p.addProperty("body", body);
            p.addProperty("diaryId", diaryId);
            p.addProperty("hasRead", false);
            p.addProperty("createDatetime", ApiServer.now());
            s.pushes.add(p);
            return id;
        }
    }

    /** Publishes a file (an update's APK) that the server serves; returns its address. */
    public String serveFile(byte[] data, String extension) {
        return s.url(s.storeFile(data, extension));
    }

    static void register(ApiServer s) {
        MessageEndpoints m = new MessageEndpoints(s);
        synchronized (MessageEndpoints.class) {
            BY_SERVER.put(s, m);
        }
        // the mini-game SDK's host, which the app hands to the SDK at its init, is this server
        ApiServer.Handler config = s.handlers.get("conf/getAppConfig");
        s.handlers.put("conf/getAppConfig", r -> {
            JsonObject ad = s.appConfig.getAsJsonObject("adcfg");
            ad.addProperty("cm_game_host", s.url(ApiServer.str(ad, "cm_game_host")));
            return config.handle(r);
        });
        // the games of the app id that the SDK was given, as its game list reads them
        s.handlers.put("cmgame/xyx_sdk/config/get_game_info", r -> {
            if (!String.valueOf(r.str("app_id")).equals(ApiServer.str(s.appConfig.getAsJsonObject("adcfg"), "cm_game_appid"))) {
                throw new ApiServer.ApiException(305);
            }
            JsonObject out = new JsonObject();
            out.add("gameList", s.catalogue.get("games"));
            return out;
        });
        // type 0: notifications; type 1: comments and replies to the user's diaries and comments
        s.handlers.put("user/getPushList.api", r -> {
            ApiServer.User u = r.requireUser();
            List<JsonElement> all = new ArrayList<>();
            List<Object> listed = new ArrayList<>();
            if (r.num("type", 0) == 1) {
                for (int i = s.comments.size() - 1; i >= 0; i--) {
                    ApiServer.Comment c = s.comments.get(i);
                    if (c.toUserId == u.id && c.userId != u.id) {
                        JsonObject o = new JsonObject();
                        o.addProperty("pushType", 7);
                        o.addProperty("diaryId", c.diaryId);
                        o.addProperty("createDatetime", c.createTime);
                        o.addProperty("hasRead", c.read);
                        o.add("discuss", s.commentJson(c, u));
                        o.add("diary", s.diaryJson(s.diaries.get(c.diaryId), u));
                        o.add("fromUser", s.userJson(s.users.get(c.userId), u));
                        all.add(o);
                        listed.add(c);
                    }
                }
            } else {
                for (int i = s.pushes.size() - 1; i >= 0; i--) {
                    JsonObject p = s.pushes.get(i);
                    if (p.get("toUserId").getAsLong() == u.id) {
                        JsonObject o = p.deepCopy();
                        // pushes other areas keep may leave out the sender or the diary
                        ApiServer.User from = s.users.get(p.has("fromUserId") ? p.get("fromUserId").getAsLong() : 0);
                        o.add("fromUser", from == null ? JsonNull.INSTANCE : s.userJson(from, u));
                        ApiServer.Diary d = s.diaries.get(p.has("diaryId") ? p.get("diaryId").getAsLong() : 0);
                        o.add("diary", d == null ? JsonNull.INSTANCE : s.diaryJson(d, u));
                        all.add(o);
                        listed.add(p);
                    }
                }
            }
            JsonArray page = r.page(all);
            // what the user was shown is read from now on
            long size = r.num("pageSize", all.size());
            long from = (Math.max(r.num("pageId", 1), 1) - 1) * size;
            for (long i = from; i < Math.min(listed.size(), from + size); i++) {
                Object item = listed.get((int) i);
                if (item instanceof ApiServer.Comment) {
                    ((ApiServer.Comment) item).read = true;
                } else {
                    ((JsonObject) item).addProperty("hasRead", true);
                }
            }
            return page;
        });
        s.handlers.put("user/getPushConfig.api", r -> {
            boolean[] open = m.config(r.requireUser().id);
            JsonObject o = new JsonObject();
            o.addProperty("discuss", open[0]);
            o.addProperty("like", open[1]);
            o.addProperty("follow", open[2]);
            o.addProperty("notice", open[3]);
            return o;
        });
        s.handlers.put("user/savePushConfig.api", r -> {
            boolean[] open = m.config(r.requireUser().id);
            long type = r.num("type", 0);
            if (type < 1 || type > open.length || r.str("isOpen") == null) {
                throw new ApiServer.ApiException(305);
            }
            open[(int) type - 1] = Boolean.parseBoolean(r.str("isOpen"));
            return JsonNull.INSTANCE;
        });
        s.handlers.put("user/feedBack.api", r -> {
            String content = r.str("feedBackContent");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiServer.ApiException(305);
            }
            ApiServer.User u = r.user();
            JsonObject f = new JsonObject();
            f.addProperty("userId", u == null ? 0 : u.id);
            f.addProperty("content", content);
            f.addProperty("contact", r.str("feedBackContact"));
            byte[] file = r.files.get("file");
            f.addProperty("file", file == null ? null : s.url(s.storeFile(file, "zip")));
            m.feedbacks.add(f);
            return JsonNull.INSTANCE;
        });
        // a file for support (the zipped drafts); answers the address it is served at
        s.handlers.put("user/uploadFile", r -> {
            byte[] file = r.files.get("file");
            if (file == null) {
                throw new ApiServer.ApiException(305);
            }
            return new com.google.gson.JsonPrimitive(s.url(s.storeFile(file, "zip")));
        });
        s.handlers.put("api/upgrade/confirm", r -> {
            m.upgradeConfirms.add(r.str("channel") + "/" + r.num("versionCode", 0));
            return new com.google.gson.JsonPrimitive(m.upgradeConfirms.size());
        });
    }

    private boolean[] config(long userId) {
        boolean[] open = pushConfigs.get(userId);
        if (open == null) {
            open = new boolean[]{true, true, true, true};
            pushConfigs.put(userId, open);
        }
        return open;
    }
}
