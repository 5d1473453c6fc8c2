/*
 * Registers in-memory handlers on the shared ApiServer for user pages, follows, reports, search,
 * topics, posts and recommended books; each reads its request through r and answers JSON or throws
 * an ApiException code. Posts and reports live only in locals captured by these lambdas, not in
 * the server's own collections, so they last as long as the server does. The user report and the
 * two discuss handlers wrap whatever handler was registered under the same key before, so register
 * must run after that one, or those wrapped calls end in 404.
 */
package com.elrebex.diary.server;

import com.elrebex.diary.server.ApiServer.ApiException;
import com.elrebex.diary.server.ApiServer.Book;
import com.elrebex.diary.server.ApiServer.Comment;
import com.elrebex.diary.server.ApiServer.Diary;
import com.elrebex.diary.server.ApiServer.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

/** ApiServer's endpoints for people and posts: user home, follows, search, topics, posts, college, recommended books. */
final class PeopleEndpoints {
    /** A post ("user share"): a sentence and the photos of its zip, under a topic. */
    static class Share {
        long id, userId, topicId;
        String sentence, createTime;
        final JsonArray images = new JsonArray();
        final Set<Long> likes = new HashSet<>();
    }

    private PeopleEndpoints() {
    }

    static void register(ApiServer s) {
        Map<Long, Share> shares = new LinkedHashMap<>();
        // what users reported: a user or a post, its id, the reporter and the reason
        List<String> reports = new ArrayList<>();
        s.handlers.put("user/getOthersUserInfo.api", r -> s.userJson(user(s, r.num("userId", 0)), r.user()));
        s.handlers.put("user/getOthersDiaryBooks.api", r -> {
            User viewer = r.user();
            long userId = r.num("userId", 0);
            JsonArray out = new JsonArray();
            for (Book b : s.books.values()) {
                if (b.userId == userId && (b.type == 0 || viewer != null && viewer.id == userId)) {
                    out.add(s.bookJson(b, viewer));
                }
            }
            r.totalNum = out.size();
            return out;
        });
        s.handlers.put("user/getOthersDiaryList.api", r -> {
            User viewer = r.user();
            long userId = r.num("userId", 0);
            List<Diary> list = new ArrayList<>();
            for (Diary d : s.newestFirst()) {
                if (d.userId == userId && !d.deleted && (!d.isPrivate || viewer != null && viewer.id == userId)) {
                    list.add(d);
                }
            }
            if ("hot".equals(r.str("sortType"))) {
                list.sort((a, b) -> b.likes.size() - a.likes.size());
            }
            return r.page(diaries(s, list, viewer));
        });
        s.handlers.put("user/saveFollow.api", r -> {
            User me = r.requireUser();
            User other = user(s, r.num("userId", 0));
            if (other.id == me.id) {
                throw new ApiException(305);
            }
            // a new follow tells the followed user in the message centre (push type 1: 关注了你)
            if (s.follows.add(me.id + ">" + other.id)) {
                MessageEndpoints.of(s).addPush(other.id, me.id, 1, "", "", 0);
            }
            return new JsonParser().parse("1");
        });
        s.handlers.put("user/deleteFollow.api", r -> {
            User me = r.requireUser();
            s.follows.remove(me.id + ">" + user(s, r.num("userId", 0)).id);
            return new JsonParser().parse("1");
        });
        // user/report.api reports a user (accusedUserId) here; a diary report (diaryId) goes to the handler before this one
        ApiServer.Handler reportDiary = s.handlers.get("user/report.api");
        s.handlers.put("user/report.api", r -> {
            if (r.str("accusedUserId") == null) {
                return next(reportDiary, r);
            }
            User me = r.requireUser();
            reports.add("user " + user(s, r.num("accusedUserId", 0)).id + " by " + me.id + ": "
                    + r.num("reportType", 0) + " " + r.str("reportContent"));
            return new JsonParser().parse("1");
        });
        s.handlers.put("user/getFollowUsers.api", r -> users(s, r, true));
        s.handlers.put("user/getFans.api", r -> users(s, r, false));
        s.handlers.put("diary/v1/getHotSearchTags.api", r -> {
            // the hot tags are the names of the topics with the most diaries
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : s.topics.values()) {
                list.add(s.topicJson(t, null));
            }
            list.sort((a, b) -> b.get("diaryCount").getAsInt() - a.get("diaryCount").getAsInt());
            JsonArray out = new JsonArray();
            for (JsonObject t : list) {
                JsonObject tag = new JsonObject();
                tag.addProperty("tagName", ApiServer.str(t, "topicName"));
                out.add(tag);
            }
            r.totalNum = out.size();
            return out;
        });
        s.handlers.put("diary/searchDiary.api", r -> {
            User viewer = r.user();
            String keyword = r.str("keyword") == null ? "" : r.str("keyword").trim();
            List<Diary> found = new ArrayList<>(), recommended = new ArrayList<>();
            for (Diary d : s.newestFirst()) {
                if (d.isPrivate || d.deleted) {
                    continue;
                }
                boolean match = !keyword.isEmpty() && (contains(d.title, keyword) || contains(d.description, keyword));
                for (long t : d.topicIds) {
                    match |= !keyword.isEmpty() && contains(ApiServer.str(s.topics.get(t), "topicName"), keyword);
                }
                if (match) {
                    found.add(d);
                } else if (d.recommend) {
                    recommended.add(d);
                }
            }
            // with nothing found the server answers recommended diaries instead
            JsonObject o = new JsonObject();
            o.addProperty("isRecommend", found.isEmpty());
            o.add("diaryList", r.page(diaries(s, found.isEmpty() ? recommended : found, viewer)));
            return o;
        });
        s.handlers.put("diary/searchUser.api", r -> {
            User viewer = r.user();
            String keyword = r.str("keyword") == null ? "" : r.str("keyword").trim();
            List<JsonElement> all = new ArrayList<>();
            for (User u : s.users.values()) {
                if (!keyword.isEmpty() && contains(u.name, keyword)) {
                    all.add(s.userJson(u, viewer));
                }
            }
            return r.page(all);
        });
        s.handlers.put("diary/getOneTopic.api", r -> {
            JsonObject t = topic(s, r.num("topicId", 0));
            t.addProperty("clickNum", t.get("clickNum").getAsInt() + 1);
            return s.topicJson(t, r.user());
        });
        s.handlers.put("diary/getTopicDetail.api", r -> {
            long topicId = topic(s, r.num("topicId", 0)).get("topicId").getAsLong();
            List<Diary> list = new ArrayList<>();
            for (Diary d : s.newestFirst()) {
                if (d.topicIds.contains(topicId) && !d.isPrivate && !d.deleted) {
                    list.add(d);
                }
            }
            if ("hot".equals(r.str("type"))) {
                list.sort((a, b) -> b.likes.size() - a.likes.size());
            }
            return r.page(diaries(s, list, r.user()));
        });
        s.handlers.put("user/followTopic.api", r -> {
            // a second follow unfollows: rtnCode 1 is followed, 0 not followed
            String key = r.requireUser().id + ">" + topic(s, r.num("topicId", 0)).get("topicId").getAsLong();
            boolean followed = s.topicFollows.add(key) || !s.topicFollows.remove(key);
            return result(followed ? 1 : 0, followed ? "关注成功" : "已取消关注");
        });
        s.handlers.put("diary/postDiary2Topic.api", r -> {
            User me = r.requireUser();
            long topicId = topic(s, r.num("topicId", 0)).get("topicId").getAsLong();
            JsonArray ids;
            try {
                ids = new JsonParser().parse(r.str("diaryIdList")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new ApiException(305);
            }
            List<Diary> list = new ArrayList<>();
            for (JsonElement id : ids) {
                Diary d = s.diaries.get(id.getAsLong());
                if (d == null || d.userId != me.id || d.deleted) {
                    throw new ApiException(352);
                }
                if (d.isPrivate) {
                    // 357: a private diary can't go to a topic (PublishActivity offers to change it)
                    return result(357, null);
                }
                list.add(d);
            }
            for (Diary d : list) {
                if (!d.topicIds.contains(topicId)) {
                    d.topicIds.add(topicId);
                }
            }
            return result(1, "投稿成功");
        });
        s.handlers.put("userShare/saveUserShare.api", r -> {
            Share sh = new Share();
            sh.userId = r.requireUser().id;
            sh.topicId = topic(s, r.num("topicId", 0)).get("topicId").getAsLong();
            sh.sentence = r.str("sentence") == null ? "" : r.str("sentence");
            if (sh.sentence.isEmpty() && !r.files.containsKey("file")) {
                throw new ApiException(305);
            }
            if (r.files.containsKey("file")) {
                unzipImages(s, r.files.get("file"), sh.images);
            }
            sh.id = s.nextId++;
            sh.createTime = ApiServer.now();
            shares.put(sh.id, sh);
            JsonObject o = new JsonObject();
            o.addProperty("userShareId", sh.id);
            return o;
        });
        s.handlers.put("userShare/getUserShare.api", r -> {
            Share sh = share(shares, r);
            JsonObject o = new JsonObject();
            o.addProperty("userShareId", sh.id);
            o.addProperty("userId", sh.userId);
            o.addProperty("topicId", sh.topicId);
            o.addProperty("topicName", ApiServer.str(s.topics.get(sh.topicId), "topicName"));
            o.addProperty("sentence", sh.sentence);
            o.addProperty("createDatetime", sh.createTime);
            o.addProperty("likeNum", sh.likes.size());
            o.add("user", s.userJson(s.users.get(sh.userId), r.user()));
            JsonArray images = new JsonArray();
            for (JsonElement e : sh.images) {
                JsonObject image = e.getAsJsonObject().deepCopy();
                image.addProperty("imgUrl", s.url(ApiServer.str(image, "imgUrl")));
                image.addProperty("thumbImgUrl", s.url(ApiServer.str(image, "thumbImgUrl")));
                image.addProperty("totalPhotoCount", sh.images.size());
                images.add(image);
            }
            o.add("imgUrlList", images);
            return o;
        });
        s.handlers.put("userShare/getUserShareCount.api", r -> {
            Share sh = share(shares, r);
            User viewer = r.user();
            JsonObject o = new JsonObject();
            o.addProperty("likeNum", sh.likes.size());
            int discussNum = 0;
            for (Comment c : s.comments) {
                discussNum += c.userShareId == sh.id ? 1 : 0;
            }
            o.addProperty("discussNum", discussNum);
            o.addProperty("collectionNum", 0);
            o.addProperty("isLike", viewer != null && sh.likes.contains(viewer.id) ? 1 : 0);
            o.addProperty("isCollection", 0);
            o.addProperty("isFollow", viewer != null && s.follows.contains(viewer.id + ">" + sh.userId) ? 1 : 0);
            return o;
        });
        s.handlers.put("userShare/userShareLike.api", r -> {
            // a second like takes the like back: 1 liked, 0 not
            long me = r.requireUser().id;
            Share sh = share(shares, r);
            return new JsonParser().parse(sh.likes.add(me) || !sh.likes.remove(me) ? "1" : "0");
        });
        s.handlers.put("userShare/deleteUserShare.api", r -> {
            Share sh = share(shares, r);
            if (sh.userId != r.requireUser().id) {
                throw new ApiException(305);
            }
            shares.remove(sh.id);
            return new JsonParser().parse("1");
        });
        s.handlers.put("userShare/reportUserShare.api", r -> {
            User me = r.requireUser();
            reports.add("share " + share(shares, r).id + " by " + me.id + ": " + r.num("reportType", 0));
            return new JsonParser().parse("1");
        });
        // a post's comments go through the diaries' discuss endpoints with userShareId: others go on to the handler before
        ApiServer.Handler discussList = s.handlers.get("diary/getDiscussList.api");
        s.handlers.put("diary/getDiscussList.api", r -> {
            if (r.str("userShareId") == null) {
                return next(discussList, r);
            }
            long id = share(shares, r).id;
            List<JsonElement> all = new ArrayList<>();
            for (Comment c : s.comments) {
                if (c.userShareId == id && c.parentId == 0) {
                    all.add(shareCommentJson(s, c, r.user()));
                }
            }
            return r.page(all);
        });
        ApiServer.Handler saveDiscuss = s.handlers.get("diary/saveDiscuss.api");
        s.handlers.put("diary/saveDiscuss.api", r -> {
            if (r.str("userShareId") == null) {
                return next(saveDiscuss, r);
            }
            Share sh = share(shares, r);
            String content = r.str("discussContent");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiException(305);
            }
            Comment c = new Comment();
            c.id = s.nextId++;
            c.userShareId = sh.id;
            c.userId = r.requireUser().id;
            c.parentId = r.num("parentDiscussId", 0);
            c.toUserId = r.num("replyUserId", 0) != 0 ? r.num("replyUserId", 0) : sh.userId;
            c.content = content;
            c.createTime = ApiServer.now();
            s.comments.add(c);
            return shareCommentJson(s, c, r.user());
        });
        s.handlers.put("diaryBook/getRecommendDiaryBook.api", r -> {
            User viewer = r.user();
            List<JsonElement> all = new ArrayList<>();
            List<Book> list = new ArrayList<>(s.books.values());
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).recommendStatus == 2 && list.get(i).type == 0) {
                    all.add(s.bookJson(list.get(i), viewer));
                }
            }
            return r.page(all);
        });
        // the owner contributes a book for recommendation (2), takes it back or stops it (3)
        s.handlers.put("diaryBook/contributeDiaryBook.api", r -> recommend(s, r, 2));
        s.handlers.put("diaryBook/cancelContributeDiaryBook.api", r -> recommend(s, r, 3));
        s.handlers.put("diary/refreshStamp.api", r -> recommend(s, r, 3));
    }

    static User user(ApiServer s, long id) {
        User u = s.users.get(id);
        if (u == null) {
            throw new ApiException(302);
        }
        return u;
    }

    static JsonObject topic(ApiServer s, long id) {
        JsonObject t = s.topics.get(id);
        if (t == null) {
            throw new ApiException(352);
        }
        return t;
    }

    static Share share(Map<Long, Share> shares, ApiServer.Req r) {
        Share sh = shares.get(r.num("userShareId", 0));
        if (sh == null) {
            throw new ApiException(352);
        }
        return sh;
    }

    static List<JsonElement> diaries(ApiServer s, List<Diary> list, User viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (Diary d : list) {
            out.add(s.diaryJson(d, viewer));
        }
        return out;
    }

    /** The users that userId follows (following) or that follow userId (fans), one page. */
    static JsonArray users(ApiServer s, ApiServer.Req r, boolean following) {
        User viewer = r.user();
        long userId = r.num("userId", viewer == null ? 0 : viewer.id);
        List<JsonElement> all = new ArrayList<>();
        for (User u : s.users.values()) {
            if (s.follows.contains(following ? userId + ">" + u.id : u.id + ">" + userId)) {
                all.add(s.userJson(u, viewer));
            }
        }
        return r.page(all);
    }

    static JsonElement recommend(ApiServer s, ApiServer.Req r, int status) {
        Book b = s.books.get(r.num("diaryBookId", 0));
        if (b == null || b.userId != r.requireUser().id) {
            throw new ApiException(352);
        }
        b.recommendStatus = status;
        return new JsonParser().parse(String.valueOf(status));
    }

    static Object next(ApiServer.Handler handler, ApiServer.Req r) {
        if (handler == null) {
            throw new ApiException(404);
        }
        return handler.handle(r);
    }

    static JsonObject shareCommentJson(ApiServer s, Comment c, User viewer) {
        JsonObject o = s.commentJson(c, viewer);
        o.addProperty("userShareId", c.userShareId);
        return o;
    }

    static JsonObject result(int rtnCode, String mes) {
        JsonObject o = new JsonObject();
        o.addProperty("rtnCode", rtnCode);
        o.addProperty("mes", mes);
        return o;
    }

    static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    /** Keeps each image of the zip the app uploads as a served file, with its size, in the order of the places they are named by (0.jpg, 1.png). */
    static void unzipImages(ApiServer s, byte[] zip, JsonArray into) {
        Map<Integer, JsonObject> byPlace = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory()) {
                    continue;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                String name = entry.getName();
                String path = s.storeFile(bytes.toByteArray(), name.substring(name.lastIndexOf('.') + 1));
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes.toByteArray()));
                JsonObject o = new JsonObject();
                o.addProperty("sharePictureId", s.nextId++);
                o.addProperty("imgUrl", path);
                o.addProperty("thumbImgUrl", path);
                o.addProperty("imgWidth", image == null ? 0 : image.getWidth());
                o.addProperty("imgHeight", image == null ? 0 : image.getHeight());
                byPlace.put(Integer.parseInt(name.substring(0, name.lastIndexOf('.'))), o);
            }
        } catch (IOException e) {
            throw new ApiException(305);
        }
        byPlace.values().forEach(into::add);
    }
}
