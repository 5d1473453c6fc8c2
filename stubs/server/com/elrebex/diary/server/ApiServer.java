/*
 * Runs a local HTTP server whose serve method gathers query, form or multipart parameters and the
 * token and ua headers into a Req. A stored file under files/ is answered as raw bytes; any other
 * path runs its registered handler while holding the server's lock. A String result goes out as
 * text, and anything else goes out inside the status envelope. Handlers read and change the
 * in-memory users, tokens, books, diaries, comments and follows, and report errors by throwing
 * ApiException. The constructor registers the base handlers and then each endpoint class in a
 * fixed order, and start loads the catalogue before listening.
 */
package com.elrebex.diary.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the app's API server (the host behind WebUrls.getApiHost() and getUpgradeApiHost()),
 * which can't be had. A small HTTP server on 127.0.0.1 serving the DiaryApi endpoints the app calls,
 * with in-memory state; every answer is computed from that state and the request. Its catalogue
 * (app config, banners, topics, seed authors and their recommended diaries) is catalogue.json beside
 * this file. Answers use the envelope {"status","message","data","totalNum"}; errors carry the
 * ResponseResult code both as the HTTP status and as "status". VIP is off unless a test sets it.
 */
public class ApiServer {
    /** Answers one request; returns a JsonElement (wrapped in the envelope) or a String (sent as text). */
    interface Handler {
        Object handle(Req r);
    }

    /** An error answer: the HTTP status is the ResponseResult code. */
    static class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiException(int status) {
            super(REASONS.containsKey(status) ? REASONS.get(status) : "error " + status);
            this.status = status;
        }
    }

    static final Map<Integer, String> REASONS = new HashMap<>();

    static {
        REASONS.put(200, "成功");
        REASONS.put(302, "帐号不存在");
        REASONS.put(305, "操作失败，数据参数错误");
        REASONS.put(306, "帐号或密码错误");
        REASONS.put(330, "Token解析失败");
        REASONS.put(331, "Token过期");
        REASONS.put(352, "数据不存在");
        REASONS.put(362, "验证码已过期");
        REASONS.put(363, "验证码错误");
        REASONS.put(364, "手机还未注册");
        REASONS.put(375, "手机已被注册");
        REASONS.put(376, "验证信息不存在");
        REASONS.put(404, "接口不存在");
        REASONS.put(614, "开通会员后可用");
    }

    static class User {
        long id;
        String phone, password, name, userImg, desc = "", email = "", pushToken;
        int sex, age, talentLevel, credit;
        boolean vip, disabled;
        String createTime, svipExpiretime;
        /** The platform accounts (qq, wechat, sina) bound to this user: source to openId. */
        Map<String, String> thirdIds = new HashMap<>();
    }

    static class Book {
        long id, userId;
        String title, desc = "", cover;
        int type, recommendStatus = 3;
        String createTime;
        Set<Long> likes = new HashSet<>();
        /** The cover file chosen (catalogue cover or uploaded), its drawing style, the book's music (-1: none). */
        long coverFileId, musicId = -1;
        int renderType = 1;
        String musicName, musicUrl;
    }

    static class Diary {
        long id, userId, bookId;
        String title, description = "", thumbUrl, jsonUrl, uuid = UUID.randomUUID().toString();
        /** The tags an upload gave. */
        String tags;
        int type = 1;
        boolean isPrivate, recommend, deleted;
        String createTime;
        List<Long> topicIds = new ArrayList<>();
        Set<Long> likes = new HashSet<>(), collects = new HashSet<>();
    }

    static class Comment {
        long id, parentId, diaryId, userId, toUserId, diaryBookId, userShareId;
        String content, createTime;
        int type = 1;
        boolean read;
    }

    static class Validate {
        long id;
        String phone, type, code;
        long expires;
    }

    /** The request as a handler sees it: query and form parameters, and the session token. */
    class Req {
        final Map<String, String> params;
        /** The file parts of a multipart request, by part name. */
        final Map<String, byte[]> files = new HashMap<>();
        final String token;
        /** The device the request came from (the app's "ua" header). */
        String ua;
        /** The request's body as it came. */
        byte[] body;
        int totalNum;

        Req(Map<String, String> params, String token) {
            this.params = params;
            this.token = token == null ? "" : token;
        }

        String str(String name) {
            return params.get(name);
        }

        long num(String name, long def) {
            String v = params.get(name);
            try {
                return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiException(305);
            }
        }

        /** The user the token names; null when no token was sent; 331 for a token not (or no longer) issued. */
        User user() {
            if (token.isEmpty()) {
                return null;
            }
            Long id = tokens.get(token);
            if (id == null) {
                throw new ApiException(331);
            }
            return users.get(id);
        }

        User requireUser() {
            User u = user();
            if (u == null) {
                throw new ApiException(330);
            }
            return u;
        }

        /** One page (pageId from 1) of a list; totalNum becomes the list's size. */
        JsonArray page(List<JsonElement> all) {
            totalNum = all.size();
            long size = num("pageSize", all.size());
            long from = (Math.max(num("pageId", 1), 1) - 1) * size;
            JsonArray out = new JsonArray();
            for (long i = from; i < Math.min(all.size(), from + size); i++) {
                out.add(all.get((int) i));
            }
            return out;
        }
    }

    final Map<String, Handler> handlers = new HashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, Book> books = new LinkedHashMap<>();
    final Map<Long, Diary> diaries = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Set<String> follows = new HashSet<>();
    final Set<String> topicFollows = new HashSet<>();
    final Map<Long, Validate> validates = new HashMap<>();
    final List<JsonObject> pushes = new ArrayList<>();
    final Map<Long, JsonObject> topics = new LinkedHashMap<>();
    final List<JsonObject> banners = new ArrayList<>();
    /** Files uploaded to the server (and placeholder files it serves), by path under files/. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The catalogue as loaded, for the area endpoint classes to read their own sections from. */
    JsonObject catalogue;
    JsonObject appConfig;
    JsonObject upgrade;
    /** The shop's state (ShopEndpoints): each user's materials and bought ones. */
    ShopEndpoints shop;
    /** Orders (PayEndpoints): each stays unpaid unless a test's own call pays it. */
    final Map<Long, PayEndpoints.Order> orders = new LinkedHashMap<>();
    /** Prints (PrintEndpoints): the diaries chosen for each, paid by its order. */
    final Map<Long, PrintEndpoints.Print> prints = new HashMap<>();
    long nextId = 1;
    final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public static ApiServer start() throws IOException {
        return start(0);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.loadCatalogue();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    /** Runs the server as its own process on the port given as the first argument (default: any free port). */
    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- seeding, for tests and the start command ----

    public synchronized long addUser(String phone, String password, String nickName) {
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.password = password;
        u.name = nickName;
        u.createTime = now();
        users.put(u.id, u);
        return u.id;
    }

    /** Issues a session token for the user, as a login would. */
    public synchronized String issueToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public synchronized long addDiaryBook(long userId, String title) {
        Book b = new Book();
        b.id = nextId++;
        b.userId = userId;
        b.title = title;
        b.createTime = now();
        books.put(b.id, b);
        return b.id;
    }

    public synchronized long addDiary(long userId, long bookId, String title, boolean recommend) {
        Diary d = new Diary();
        d.id = nextId++;
        d.userId = userId;
        d.bookId = bookId;
        d.title = title;
        d.recommend = recommend;
        d.createTime = now();
        diaries.put(d.id, d);
        return d.id;
    }

    /** The data.json of the newest diary uploaded into this book, or null (the editor's tests read it). */
    public synchronized String uploadedDiaryData(long bookId) {
        String data = null;
        for (Diary d : diaries.values()) {
            if (d.bookId == bookId && d.jsonUrl != null) {
                data = new String(files.get(d.jsonUrl), java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return data;
    }

    public synchronized void setVip(long userId, boolean vip) {
        users.get(userId).vip = vip;
    }

    /** Gives the user a material as a paid order would (the shop's ownership is set only by a test's own call or a purchase). */
    public synchronized void giveMaterial(long userId, String type, long id) {
        shop.markBought(users.get(userId), type, id);
    }

    /** The ids in the user's own list of that material type, in the user's order. */
    /** Test-only: pays the user's last open order, as the payment provider's notice would; its material is then bought. */
    public synchronized void payLastOrder(long userId) {
        PayEndpoints.pay(this, userId);
    }

    public synchronized List<Long> myMaterials(long userId, String type) {
        return new ArrayList<>(shop.mine(users.get(userId), type));
    }

    /** The code last sent to this phone by user/getValidateCode.api (the SMS the user would read), or null. */
    public synchronized String lastValidateCode(String phone) {
        Validate last = null;
        for (Validate v : validates.values()) {
            if (v.phone.equals(phone) && (last == null || v.id > last.id)) {
                last = v;
            }
        }
        return last == null ? null : last.code;
    }

    /** Publishes a newer app version; api/upgrade/check offers it to any older versionCode. */
    public synchronized void setUpgrade(int versionCode, String versionName, String apkUrl, boolean force) {
        upgrade = new JsonObject();
        upgrade.addProperty("versionCode", versionCode);
        upgrade.addProperty("versionName", versionName);
        upgrade.addProperty("apkUrl", apkUrl);
        upgrade.addProperty("forceUpgrade", force ? 1 : 0);
        upgrade.addProperty("title", "发现新版本");
        upgrade.addProperty("remark", "");
        upgrade.addProperty("btnText", "立即更新");
    }

    /** The app config conf/getAppConfig answers; a test may change its switches. */
    public synchronized JsonObject appConfig() {
        return appConfig;
    }

    // ---- the endpoints ----

    private ApiServer() {
        handlers.put("diary/u", r -> baseUrl());
        handlers.put("conf/getAppConfig", r -> appConfig);
        handlers.put("api/upgrade/check", r -> {
            if (upgrade == null || upgrade.get("versionCode").getAsLong() <= r.num("versionCode", 0)) {
                throw new ApiException(352);
            }
            JsonObject o = upgrade.deepCopy();
            o.addProperty("channel", r.str("channel"));
            return o;
        });
        handlers.put("banner/getBannerList.api", r -> {
            User viewer = r.user();
            JsonArray out = new JsonArray();
            for (JsonObject b : banners) {
                JsonObject o = b.deepCopy();
                o.addProperty("bannerImageUrl", url(str(b, "bannerImageUrl")));
                // a topic or diary banner carries that thing as it stands now
                if (b.has("topicId")) {
                    o.add("bannerInfo", topicJson(topics.get(o.remove("topicId").getAsLong()), viewer));
                } else if (b.has("diaryId")) {
                    o.add("bannerInfo", diaryJson(diaries.get(o.remove("diaryId").getAsLong()), viewer));
                }
                out.add(o);
            }
            return out;
        });
        handlers.put("diary/getRecommendDiaryList.api", r -> {
            User viewer = r.user();
            List<JsonElement> all = new ArrayList<>();
            for (Diary d : newestFirst()) {
                if (d.recommend && !d.isPrivate && !d.deleted) {
                    all.add(diaryJson(d, viewer));
                }
            }
            return r.page(all);
        });
        handlers.put("user/getFollowDiaries.api", r -> {
            User viewer = r.user();
            List<JsonElement> all = new ArrayList<>();
            for (Diary d : newestFirst()) {
                if (viewer != null && follows.contains(viewer.id + ">" + d.userId) && !d.isPrivate && !d.deleted) {
                    JsonObject o = diaryJson(d, viewer);
                    JsonArray discussList = new JsonArray();
                    for (int i = comments.size() - 1; i >= 0 && discussList.size() < 3; i--) {
                        if (comments.get(i).diaryId == d.id && comments.get(i).parentId == 0) {
                            discussList.add(commentJson(comments.get(i), viewer));
                        }
                    }
                    o.add("discussList", discussList);
                    all.add(o);
                }
            }
            return r.page(all);
        });
        handlers.put("diary/getTopicList.api", r -> {
            User viewer = r.user();
            List<JsonElement> all = new ArrayList<>();
            for (JsonObject t : topics.values()) {
                all.add(topicJson(t, viewer));
            }
            return r.page(all);
        });
        handlers.put("user/getUnReadPushCount.api", r -> {
            User u = r.requireUser();
            int discussNum = 0, pushNum = 0;
            for (Comment c : comments) {
                if (c.toUserId == u.id && c.userId != u.id && !c.read) {
                    discussNum++;
                }
            }
            for (JsonObject p : pushes) {
                if (p.get("toUserId").getAsLong() == u.id && !p.get("hasRead").getAsBoolean()) {
                    pushNum++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("discussNum", discussNum);
            o.addProperty("pushNum", pushNum);
            return o;
        });
        handlers.put("user/v1/getUserDiaryBooks.api", r -> {
            User viewer = r.requireUser();
            long userId = r.num("userId", viewer.id);
            JsonArray out = new JsonArray();
            for (Book b : books.values()) {
                if (b.userId == userId && (userId == viewer.id || b.type == 0)) {
                    out.add(bookJson(b, viewer));
                }
            }
            r.totalNum = out.size();
            return out;
        });
        handlers.put("user/getUserInfo.api", r -> {
            User viewer = r.requireUser();
            User u = users.get(r.num("userId", viewer.id));
            if (u == null) {
                throw new ApiException(302);
            }
            return userJson(u, viewer);
        });
        handlers.put("user/savePushToken.api", r -> {
            r.requireUser().pushToken = r.str("pushToken");
            return JsonNull.INSTANCE;
        });
        handlers.put("user/loginout.api", r -> {
            tokens.remove(r.token);
            return JsonNull.INSTANCE;
        });
        handlers.put("user/passwordLogin.api", r -> {
            User u = byPhone(r.str("phoneNumber"));
            if (u == null) {
                throw new ApiException(364);
            }
            if (u.password == null || !u.password.equals(r.str("password"))) {
                throw new ApiException(306);
            }
            return loginJson(u);
        });
        handlers.put("user/getValidateCode.api", r -> {
            String phone = r.str("phoneNumber"), type = r.str("type");
            if (phone == null || phone.isEmpty() || r.str("passkey") == null || type == null) {
                throw new ApiException(305);
            }
            boolean registered = byPhone(phone) != null;
            if (registered && (type.equals("register") || type.equals("bind"))) {
                throw new ApiException(375);
            }
            if (!registered && (type.equals("login") || type.equals("reset"))) {
                throw new ApiException(364);
            }
            Validate v = new Validate();
            v.id = nextId++;
            v.phone = phone;
            v.type = type;
            v.code = String.format("%06d", random.nextInt(1000000));
            v.expires = System.currentTimeMillis() + 10 * 60 * 1000;
            validates.put(v.id, v);
            JsonObject o = new JsonObject();
            o.addProperty("validateId", v.id);
            return o;
        });
        handlers.put("user/phoneRegister.api", r -> {
            Validate v = checkCode(r, "register");
            String password = r.str("password");
            if (password == null || password.isEmpty()) {
                throw new ApiException(305);
            }
            if (byPhone(v.phone) != null) {
                throw new ApiException(375);
            }
            validates.remove(v.id);
            long id = addUser(v.phone, password, v.phone.substring(0, Math.min(3, v.phone.length())) + "****"
                    + v.phone.substring(Math.max(0, v.phone.length() - 4)));
            return loginJson(users.get(id));
        });
        // each area's endpoints stand in a class of their own
        AccountEndpoints.register(this);
        FeedEndpoints.register(this);
        PeopleEndpoints.register(this);
        BookEndpoints.register(this);
        EditorEndpoints.register(this);
        ShopEndpoints.register(this);
        PayEndpoints.register(this);
        MessageEndpoints.register(this);
        // after MessageEndpoints: the print preview's id list comes to its user/uploadFile
        PrintEndpoints.register(this);
    }

    /** Keeps the bytes as a file the server serves under files/; returns its path (for url()). */
    synchronized String storeFile(byte[] data, String extension) {
        String path = "files/" + (nextId++) + "." + extension;
        files.put(path, data);
        return path;
    }

    /** The validate record named by validateId, checked against validateCode and the flow it was sent for. */
    Validate checkCode(Req r, String type) {
        Validate v = validates.get(r.num("validateId", 0));
        if (v == null || !v.type.equals(type)) {
            throw new ApiException(376);
        }
        if (v.expires < System.currentTimeMillis()) {
            throw new ApiException(362);
        }
        if (!v.code.equals(r.str("validateCode"))) {
            throw new ApiException(363);
        }
        return v;
    }

    // ---- JSON of the stored things, in the app models' field names ----

    JsonObject loginJson(User u) {
        JsonObject o = userJson(u, u);
        o.addProperty("appToken", issueToken(u.id));
        return o;
    }

    JsonObject userJson(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("userImg", url(u.userImg));
        o.addProperty("userMiddleImg", url(u.userImg));
        o.addProperty("userSmallImg", url(u.userImg));
        o.addProperty("desc", u.desc);
        o.addProperty("sex", u.sex);
        o.addProperty("age", u.age);
        o.addProperty("email", u.email);
        o.addProperty("isSVip", u.vip ? 1 : 0);
        o.addProperty("svipExpiretime", u.svipExpiretime);
        o.addProperty("talentLevel", u.talentLevel);
        o.addProperty("credit", u.credit);
        int followNum = 0, fansNum = 0, likeNum = 0;
        for (String f : follows) {
            followNum += f.startsWith(u.id + ">") ? 1 : 0;
            fansNum += f.endsWith(">" + u.id) ? 1 : 0;
        }
        for (Diary d : diaries.values()) {
            likeNum += d.userId == u.id && !d.deleted ? d.likes.size() : 0;
        }
        o.addProperty("followNum", followNum);
        o.addProperty("fansNum", fansNum);
        o.addProperty("likeNum", likeNum);
        boolean iFollow = viewer != null && follows.contains(viewer.id + ">" + u.id);
        boolean followsMe = viewer != null && follows.contains(u.id + ">" + viewer.id);
        // 1: followed, 2: mutual, 3: follows the viewer only, 0: neither (UserInfoViewHolder)
        o.addProperty("followStatus", iFollow ? (followsMe ? 2 : 1) : (followsMe ? 3 : 0));
        return o;
    }

    JsonObject bookJson(Book b, User viewer) {
        int count = 0;
        for (Diary d : diaries.values()) {
            count += d.bookId == b.id && !d.deleted ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("diaryBookId", b.id);
        o.addProperty("diaryBookTitle", b.title);
        o.addProperty("diaryBookDesc", b.desc);
        o.addProperty("diaryBookCover", url(b.cover));
        o.addProperty("thumbImgUrl", url(b.cover));
        o.addProperty("diaryBookCoverFileId", b.coverFileId);
        o.addProperty("renderType", b.renderType);
        o.add("music", BookEndpoints.musicJson(this, b));
        o.addProperty("diaryBookType", b.type);
        o.addProperty("isSystem", 0);
        o.addProperty("diaryCount", count);
        o.addProperty("likeNum", b.likes.size());
        // 2: contributed for recommendation, 3: not contributed
        o.addProperty("recommendStatus", b.recommendStatus);
        o.add("user", userJson(users.get(b.userId), viewer));
        return o;
    }

    JsonObject diaryJson(Diary d, User viewer) {
        if (d == null) {
            return null;
        }
        Book b = books.get(d.bookId);
        int discussNum = 0;
        for (Comment c : comments) {
            discussNum += c.diaryId == d.id ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("diaryId", d.id);
        o.addProperty("diaryTitle", d.title);
        o.addProperty("description", d.description);
        o.addProperty("diaryUuid", d.uuid);
        o.addProperty("type", d.type);
        o.addProperty("thumbUrl", url(d.thumbUrl));
        o.addProperty("smallThumbUrl", url(d.thumbUrl));
        o.addProperty("middleImageUrl", url(d.thumbUrl));
        // the page's picture is the long image that a share sends (the editor uploads no other)
        o.addProperty("longImgUrl", url(d.thumbUrl));
        o.addProperty("jsonUrl", url(d.jsonUrl));
        JsonArray imgs = new JsonArray();
        if (d.thumbUrl != null) {
            imgs.add(url(d.thumbUrl));
        }
        o.add("imgUrlList", imgs);
        o.addProperty("diaryBookId", d.bookId);
        o.addProperty("diaryBookType", b == null ? 0 : b.type);
        o.addProperty("isPrivate", d.isPrivate ? 1 : 0);
        o.addProperty("recommendStatus", d.recommend ? 1 : 0);
        o.addProperty("createDatetime", d.createTime);
        o.addProperty("updateDatetime", d.createTime);
        o.addProperty("publishDatetime", d.createTime);
        o.addProperty("likeNum", d.likes.size());
        o.addProperty("collectionNum", d.collects.size());
        o.addProperty("discussNum", discussNum);
        o.addProperty("isLike", viewer != null && d.likes.contains(viewer.id) ? 1 : 0);
        o.addProperty("isCollection", viewer != null && d.collects.contains(viewer.id) ? 1 : 0);
        JsonArray topicList = new JsonArray();
        for (long t : d.topicIds) {
            topicList.add(topicJson(topics.get(t), viewer));
        }
        o.add("topicList", topicList);
        o.add("user", userJson(users.get(d.userId), viewer));
        return o;
    }

    JsonObject topicJson(JsonObject t, User viewer) {
        if (t == null) {
            return null;
        }
        long id = t.get("topicId").getAsLong();
        int count = 0;
        for (Diary d : diaries.values()) {
            count += d.topicIds.contains(id) && !d.isPrivate && !d.deleted ? 1 : 0;
        }
        JsonObject o = t.deepCopy();
        o.addProperty("imgUrl", url(str(t, "imgUrl")));
        o.addProperty("thumbImgUrl", url(str(t, "thumbImgUrl")));
        o.addProperty("diaryCount", count);
        o.addProperty("isFollow", viewer != null && topicFollows.contains(viewer.id + ">" + id) ? 1 : 0);
        return o;
    }

    JsonObject commentJson(Comment c, User viewer) {
        int replyNum = 0;
        for (Comment reply : comments) {
            replyNum += reply.parentId == c.id ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("discussId", c.id);
        o.addProperty("parentDiscussId", c.parentId);
        o.addProperty("diaryId", c.diaryId);
        o.addProperty("userId", c.userId);
        o.addProperty("discussContent", c.content);
        o.addProperty("replyNum", replyNum);
        o.addProperty("createDatetime", c.createTime);
        o.add("user", userJson(users.get(c.userId), viewer));
        return o;
    }

    // ---- helpers ----

    List<Diary> newestFirst() {
        List<Diary> list = new ArrayList<>(diaries.values());
        Collections.reverse(list);
        return list;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Catalogue paths are relative to this server; full URLs pass unchanged. */
    String url(String path) {
        return path == null || path.isEmpty() || path.contains("://") ? path : baseUrl() + path;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Loads catalogue.json from the class path, or else from this source folder (run from the project root). */
    private void loadCatalogue() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("catalogue.json");
        if (in == null) {
            in = new FileInputStream(new File(System.getProperty("user.dir"),
                    "stubs/server/com/elrebex/diary/server/catalogue.json"));
        }
        JsonObject c;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            c = new JsonParser().parse(reader).getAsJsonObject();
        }
        catalogue = c;
        appConfig = c.getAsJsonObject("appConfig");
        for (JsonElement t : c.getAsJsonArray("topics")) {
            topics.put(t.getAsJsonObject().get("topicId").getAsLong(), t.getAsJsonObject());
        }
        for (JsonElement b : c.getAsJsonArray("banners")) {
            banners.add(b.getAsJsonObject());
        }
        for (JsonElement e : c.getAsJsonArray("authors")) {
            JsonObject a = e.getAsJsonObject();
            long userId = addUser(null, null, str(a, "name"));
            users.get(userId).userImg = str(a, "userImg");
            users.get(userId).desc = str(a, "desc");
            long bookId = addDiaryBook(userId, str(a, "book"));
            for (JsonElement de : a.getAsJsonArray("diaries")) {
                JsonObject dj = de.getAsJsonObject();
                Diary d = diaries.get(addDiary(userId, bookId, str(dj, "diaryTitle"), true));
                d.description = str(dj, "description");
                d.thumbUrl = str(dj, "thumbUrl");
                for (JsonElement t : dj.getAsJsonArray("topicIds")) {
                    d.topicIds.add(t.getAsLong());
                }
            }
        }
        // a diary banner names a seed diary by its title
        for (JsonObject b : banners) {
            for (Diary d : diaries.values()) {
                if (d.title.equals(str(b, "diaryTitle"))) {
                    b.addProperty("diaryId", d.id);
                }
            }
            b.remove("diaryTitle");
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Req r = new Req(params, ex.getRequestHeaders().getFirst("token"));
        r.ua = ex.getRequestHeaders().getFirst("ua");
        r.body = body.toByteArray();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body.toString("UTF-8"), params);
        } else if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(body.toByteArray(), contentType, params, r.files);
        }
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] file;
        synchronized (this) {
            file = files.get(path);
        }
        if (file != null) {
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        int status = 200;
        Object data;
        try {
            synchronized (this) {
                Handler h = handlers.get(path);
                if (h == null) {
                    throw new ApiException(404);
                }
                data = h.handle(r);
            }
        } catch (ApiException e) {
            status = e.status;
            data = JsonNull.INSTANCE;
        }
        String out;
        if (data instanceof String) {
            out = (String) data;
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        } else {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("status", status);
            envelope.addProperty("message", REASONS.get(status));
            envelope.add("data", data == null ? JsonNull.INSTANCE : (JsonElement) data);
            envelope.addProperty("totalNum", r.totalNum);
            out = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(envelope);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Splits a multipart body: text parts into params, parts with a filename into files. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                                       Map<String, byte[]> files) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            int next = text.indexOf(boundary, start);
            if (next < 0 || text.startsWith("--", start)) {
                break;
            }
            String part = text.substring(start + 2, next - 2);
            int split = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, split);
            String value = part.substring(split + 4);
            int n = headers.indexOf("name=\"");
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=")) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
