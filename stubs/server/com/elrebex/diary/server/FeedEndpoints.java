package com.elrebex.diary.server;

import com.elrebex.diary.server.ApiServer.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** ApiServer's endpoints for feed and social: home feeds, diary detail, comments, likes, report. */
final class FeedEndpoints {
    /** The keys a comment may hang on: a diary, a diary book or a user share (diary/getDiscussList.api and friends). */
    private static final String[] OWNER_KEYS = {"diaryId", "diaryBookId", "userShareId"};

    private FeedEndpoints() {
    }

    static void register(ApiServer s) {
        ApiServer.REASONS.put(353, "手帐已被删除");
        ApiServer.REASONS.put(354, "评论已被删除");
        ApiServer.REASONS.put(355, "重复举报");
        // reports received, one per reporter and thing ("user>kind:id"); diaries saved as templates ("user>diary")
        Set<String> reports = new HashSet<>();
        Set<String> templates = new HashSet<>();
        s.handlers.put("diary/getOneDiary.api", r -> s.diaryJson(visibleDiary(s, r), r.user()));
        // the day's sign diary: the newest recommended diary, or an empty one (id 0) when there is none
        s.handlers.put("diary/getTodayRecommendDiary.api", r -> {
            for (ApiServer.Diary d : s.newestFirst()) {
                if (d.recommend && !d.isPrivate && !d.deleted) {
                    return s.diaryJson(d, r.user());
                }
            }
            return new JsonObject();
        });
        s.handlers.put("diary/getDiaryAllCount.api", r -> {
            ApiServer.User viewer = r.user();
            ApiServer.Diary d = visibleDiary(s, r);
            JsonObject diary = s.diaryJson(d, viewer);
            JsonObject o = new JsonObject();
            for (String key : new String[]{"likeNum", "collectionNum", "discussNum", "isLike", "isCollection"}) {
                o.add(key, diary.get(key));
            }
            o.addProperty("isFollow", viewer != null && s.follows.contains(viewer.id + ">" + d.userId) ? 1 : 0);
            return o;
        });
        // like and collect toggle; the answer is 1 when the user now likes (collects) the diary
        s.handlers.put("user/like.api", r -> toggle(visibleDiary(s, r).likes, r.requireUser().id));
        s.handlers.put("user/collection.api", r -> toggle(visibleDiary(s, r).collects, r.requireUser().id));
        s.handlers.put("diary/getDiscussList.api", r -> {
            ApiServer.User viewer = r.user();
            String key = ownerKey(r);
            long id = r.num(key, 0);
            List<JsonElement> all = new ArrayList<>();
            for (int i = s.comments.size() - 1; i >= 0; i--) {
                ApiServer.Comment c = s.comments.get(i);
                if (c.parentId == 0 && ownerId(c, key) == id) {
                    all.add(commentJson(s, c, viewer));
                }
            }
            return r.page(all);
        });
        s.handlers.put("diary/getDiscuss.api", r -> commentJson(s, comment(s, r.num("discussId", 0)), r.user()));
        s.handlers.put("diary/getReplyList.api", r -> {
            ApiServer.User viewer = r.user();
            ApiServer.Comment parent = comment(s, r.num("discussId", 0));
            List<JsonElement> all = new ArrayList<>();
            for (ApiServer.Comment c : s.comments) {
                if (c.parentId == parent.id) {
                    all.add(replyJson(s, c, viewer));
                }
            }
            return r.page(all);
        });
        s.handlers.put("diary/saveDiscuss.api", r -> {
            ApiServer.User u = r.requireUser();
            String content = r.str("discussContent");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiException(305);
            }
            ApiServer.Comment c = new ApiServer.Comment();
            String key = ownerKey(r);
            long owner = r.num(key, 0);
            if (key.equals("diaryId")) {
                ApiServer.Diary d = s.diaries.get(owner);
                if (d == null || d.deleted) {
                    throw new ApiException(353);
                }
                c.diaryId = owner;
            } else if (key.equals("diaryBookId")) {
                c.diaryBookId = owner;
            } else {
                c.userShareId = owner;
            }
            c.parentId = r.num("parentDiscussId", 0);
            if (c.parentId != 0 && comment(s, c.parentId).parentId != 0) {
                throw new ApiException(305);
            }
            c.id = s.nextId++;
            c.userId = u.id;
            c.toUserId = r.num("replyUserId", 0);
            c.type = (int) r.num("discussType", 1);
            c.content = content;
            c.createTime = ApiServer.now();
            s.comments.add(c);
            return c.parentId == 0 ? commentJson(s, c, u) : replyJson(s, c, u);
        });
        s.handlers.put("diary/deleteDiscuss.api", r -> {
            ApiServer.User u = r.requireUser();
            ApiServer.Comment c = comment(s, r.num("discussId", 0));
            ApiServer.Diary d = s.diaries.get(c.diaryId);
            ApiServer.Book b = s.books.get(c.diaryBookId);
            boolean contentOwner = c.diaryId != 0 ? d != null && d.userId == u.id : b != null && b.userId == u.id;
            if (c.userId != u.id && !contentOwner) {
                throw new ApiException(305);
            }
            s.comments.removeIf(x -> x.id == c.id || x.parentId == c.id);
            return new JsonPrimitive(1);
        });
        s.handlers.put("user/reportDiscuss.api", r -> report(reports, r, "discuss:" + comment(s, r.num("discussId", 0)).id));
        s.handlers.put("user/report.api", r -> {
            if (r.str("diaryId") != null) {
                return report(reports, r, "diary:" + visibleDiary(s, r).id);
            }
            if (!s.users.containsKey(r.num("userId", 0))) {
                throw new ApiException(302);
            }
            return report(reports, r, "user:" + r.num("userId", 0));
        });
        s.handlers.put("shop/saveDiaryAsTemplate.api", r -> {
            templates.add(r.requireUser().id + ">" + visibleDiary(s, r).id);
            return JsonNull.INSTANCE;
        });
        // the link a diary is shared under: the diary's page on this server, as plain text
        s.handlers.put("diary/shareDiary.api", r -> s.baseUrl() + "share/diary.html?uuid=" + visibleDiary(s, r).uuid);
        s.handlers.put("diary/getUniversityHallList.api", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.catalogue.getAsJsonObject("feed").getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("articleImg", s.url(ApiServer.str(a, "articleImg")));
                out.add(a);
            }
            r.totalNum = out.size();
            return out;
        });
    }

    /** The diary named by diaryId: 353 when it is gone, 352 when it is someone else's private diary. */
    private static ApiServer.Diary visibleDiary(ApiServer s, ApiServer.Req r) {
        ApiServer.Diary d = s.diaries.get(r.num("diaryId", 0));
        if (d == null || d.deleted) {
            throw new ApiException(353);
        }
        ApiServer.User viewer = r.user();
        if (d.isPrivate && (viewer == null || viewer.id != d.userId)) {
            throw new ApiException(352);
        }
        return d;
    }

    private static ApiServer.Comment comment(ApiServer s, long id) {
        for (ApiServer.Comment c : s.comments) {
            if (c.id == id) {
                return c;
            }
        }
        throw new ApiException(354);
    }

    private static String ownerKey(ApiServer.Req r) {
        for (String key : OWNER_KEYS) {
            if (r.str(key) != null) {
                return key;
            }
        }
        throw new ApiException(305);
    }

    private static long ownerId(ApiServer.Comment c, String key) {
        return key.equals("diaryId") ? c.diaryId : key.equals("diaryBookId") ? c.diaryBookId : c.userShareId;
    }

    private static JsonElement toggle(Set<Long> set, long userId) {
        if (!set.remove(userId)) {
            set.add(userId);
        }
        return new JsonPrimitive(set.contains(userId) ? 1 : 0);
    }

    private static JsonElement report(Set<String> reports, ApiServer.Req r, String what) {
        if (!reports.add(r.requireUser().id + ">" + what)) {
            throw new ApiException(355);
        }
        return new JsonPrimitive(1);
    }

    /** A comment as CommentModel reads it, with its first two replies (replyList) for the list rows. */
    private static JsonObject commentJson(ApiServer s, ApiServer.Comment c, ApiServer.User viewer) {
        JsonObject o = s.commentJson(c, viewer);
        o.addProperty("diaryBookId", c.diaryBookId);
        o.addProperty("userShareId", c.userShareId);
        JsonArray replies = new JsonArray();
        for (ApiServer.Comment reply : s.comments) {
            if (reply.parentId == c.id && replies.size() < 2) {
                replies.add(replyJson(s, reply, viewer));
            }
        }
        o.add("replyList", replies);
        return o;
    }

    /** A reply as ReplyCommentModel reads it: discussType 1 answers the comment, 2 another reply (replyUser). */
    private static JsonObject replyJson(ApiServer s, ApiServer.Comment c, ApiServer.User viewer) {
        JsonObject o = s.commentJson(c, viewer);
        o.addProperty("diaryBookId", c.diaryBookId);
        o.addProperty("userShareId", c.userShareId);
        o.addProperty("discussType", c.type);
        ApiServer.User to = s.users.get(c.toUserId);
        o.add("replyUser", to == null ? JsonNull.INSTANCE : s.userJson(to, viewer));
        return o;
    }
}
