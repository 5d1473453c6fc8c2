/*
 * Registers request handlers on the shared ApiServer by path. Each handler reads request
 * parameters and uploaded files, checks the caller with requireUser, changes the server's
 * in-memory books, diaries, comments and file map, and returns a JSON answer. Lookups go through
 * book, ownBook and ownDiary, which throw ApiException 352 for an unknown id and 305 for a book
 * the caller does not own. Deleting a diary only sets its deleted flag; recovering it moves a
 * diary whose book is gone into the first of the caller's books in the map's order. byBook wraps
 * whatever handler is already on a comment path when register runs; if none is there yet, every
 * request on that path goes to the book handler.
 */
package com.elrebex.diary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * ApiServer's endpoints for diary books: shelf order, create/edit/delete a book with its cover and
 * music, the diaries of a book, the recycle bin, someone else's book (likes, comments) and its
 * share link. The covers and the music library are the "books" section of catalogue.json;
 * each cover's picture is a plain placeholder of its colour, made when it is first asked for.
 */
final class BookEndpoints {
    private BookEndpoints() {
    }

    static void register(ApiServer s) {
        s.handlers.put("diary/getDiaryBookCoverFileListNew", r -> {
            r.requireUser();
            Map<Long, JsonObject> covers = covers(s);
            JsonArray out = new JsonArray();
            ApiServer.Book b = s.books.get(r.num("diaryBookId", 0));
            // a book with an uploaded cover lists it first, as a custom cover (type 4)
            if (b != null && b.coverFileId != 0 && !covers.containsKey(b.coverFileId)) {
                JsonObject custom = new JsonObject();
                custom.addProperty("fileId", b.coverFileId);
                custom.addProperty("thumbImgUrl", s.url(b.cover));
                custom.addProperty("diaryBookCoverType", 4);
                custom.addProperty("renderType", b.renderType);
                custom.addProperty("needVip", 0);
                out.add(custom);
            }
            for (JsonObject c : covers.values()) {
                JsonObject o = c.deepCopy();
                o.addProperty("thumbImgUrl", s.url(ApiServer.str(c, "thumbImgUrl")));
                out.add(o);
            }
            return out;
        });
        ApiServer.Handler save = r -> {
            ApiServer.User u = r.requireUser();
            Map<Long, JsonObject> covers = covers(s);
            JsonArray music = s.catalogue.getAsJsonObject("shop").getAsJsonArray("music");
            String title = r.str("diaryBookTitle");
            if (title == null || title.trim().isEmpty()) {
                throw new ApiServer.ApiException(305);
            }
            ApiServer.Book b;
            if (r.num("diaryBookId", 0) == 0) {
                b = s.books.get(s.addDiaryBook(u.id, title));
            } else {
                b = ownBook(s, u, r.num("diaryBookId", 0));
                b.title = title;
            }
            b.type = (int) r.num("diaryBookType", b.type);
            if (r.str("diaryBookDesc") != null) {
                b.desc = r.str("diaryBookDesc");
            }
            if (r.files.containsKey("userCover")) {
                b.cover = s.storeFile(r.files.get("userCover"), "jpg");
                b.coverFileId = s.nextId++;
                b.renderType = 1;
            } else if (covers.containsKey(r.num("diaryBookCoverFileId", 0))) {
                JsonObject c = covers.get(r.num("diaryBookCoverFileId", 0));
                if (c.get("needVip").getAsInt() == 1 && !u.vip) {
                    throw new ApiServer.ApiException(305);
                }
                b.coverFileId = c.get("fileId").getAsLong();
                b.cover = ApiServer.str(c, "thumbImgUrl");
                b.renderType = c.get("renderType").getAsInt();
            }
            if (r.files.containsKey("musicFile")) {
                b.musicId = s.nextId++;
                b.musicUrl = s.url(s.storeFile(r.files.get("musicFile"), "mp3"));
                b.musicName = r.str("musicName") == null ? "本地音乐" : r.str("musicName");
            } else if (r.str("musicId") != null) {
                b.musicId = r.num("musicId", -1);
                b.musicName = null;
                b.musicUrl = null;
                for (JsonElement m : music) {
                    if (m.getAsJsonObject().get("musicId").getAsLong() == b.musicId) {
                        b.musicName = ApiServer.str(m.getAsJsonObject(), "musicName");
                        b.musicUrl = s.url(ApiServer.str(m.getAsJsonObject(), "musicUrl"));
                    }
                }
            }
            return s.bookJson(b, u);
        };
        s.handlers.put("diary/saveDiaryBookNew.api", save);
        s.handlers.put("diary/saveDiaryBookNewV2.api", save);
        s.handlers.put("diary/deleteDiaryBook", r -> {
            ApiServer.User u = r.requireUser();
            ApiServer.Book b = ownBook(s, u, r.num("diaryBookId", 0));
            s.books.remove(b.id);
            // the book's diaries go to the recycle bin
            for (ApiServer.Diary d : s.diaries.values()) {
                d.deleted |= d.bookId == b.id;
            }
            return JsonNull.INSTANCE;
        });
        s.handlers.put("diary/sortDiaryBook.api", r -> {
            ApiServer.User u = r.requireUser();
            // the books named move, in that order, behind the user's others
            for (JsonElement id : new JsonParser().parse(r.str("ids")).getAsJsonArray()) {
                ApiServer.Book b = ownBook(s, u, id.getAsLong());
                s.books.remove(b.id);
                s.books.put(b.id, b);
            }
            return JsonNull.INSTANCE;
        });
        s.handlers.put("diary/listDiaryBookMusic.api", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement m : s.catalogue.getAsJsonObject("shop").getAsJsonArray("music")) {
                JsonObject o = m.getAsJsonObject().deepCopy();
                o.addProperty("musicUrl", s.url(ApiServer.str(o, "musicUrl")));
                out.add(o);
            }
            return out;
        });
        s.handlers.put("diaryBook/getUserDiaryBookMusic.api", r -> musicJson(s, book(s, r.num("diaryBookId", 0))));

        s.handlers.put("user/getUserDiaries.api", r -> {
            ApiServer.User u = r.requireUser();
            ApiServer.Book b = ownBook(s, u, r.num("diaryBookId", 0));
            return diaries(s, u, b.id, false);
        });
        s.handlers.put("user/getOthersDiaries.api", r -> diaries(s, r.user(), book(s, r.num("diaryBookId", 0)).id, true));
        s.handlers.put("user/saveDiaryInfo.api", r -> {
            ApiServer.User u = r.requireUser();
            ApiServer.Diary d = ownDiary(s, u, r.num("diaryId", 0));
            d.bookId = ownBook(s, u, r.num("diaryBookId", 0)).id;
            if (r.str("diaryTitle") != null) {
                d.title = r.str("diaryTitle");
            }
            if (r.str("tagListStr") != null) {
                d.tags = r.str("tagListStr");
            }
            if (r.str("publishDatetime") != null && !r.str("publishDatetime").isEmpty()) {
                d.createTime = r.str("publishDatetime");
            }
            if (r.str("topicListStr") != null && !r.str("topicListStr").isEmpty()) {
                d.topicIds.clear();
                // the topics come by name
                for (JsonElement t : new JsonParser().parse(r.str("topicListStr")).getAsJsonArray()) {
                    for (JsonObject topic : s.topics.values()) {
                        if (t.getAsString().equals(ApiServer.str(topic, "topicName"))) {
                            d.topicIds.add(topic.get("topicId").getAsLong());
                        }
                    }
                }
            }
            return s.diaryJson(d, u);
        });

        s.handlers.put("diary/deleteDiary", r -> {
            ApiServer.User u = r.requireUser();
            int n = 0;
            for (JsonElement id : new JsonParser().parse(r.str("diaryIdList")).getAsJsonArray()) {
                ownDiary(s, u, id.getAsLong()).deleted = true;
                n++;
            }
            return new JsonPrimitive(n);
        });
        s.handlers.put("user/getDeletedDiaryList.api", r -> {
            ApiServer.User u = r.requireUser();
            List<JsonElement> all = new ArrayList<>();
            for (ApiServer.Diary d : s.newestFirst()) {
                if (d.userId == u.id && d.deleted) {
                    all.add(s.diaryJson(d, u));
                }
            }
            return r.page(all);
        });
        s.handlers.put("user/recoveryDeletedDiary.api", r -> {
            ApiServer.User u = r.requireUser();
            int n = 0;
            for (JsonElement id : new JsonParser().parse(r.str("diaryIdList")).getAsJsonArray()) {
                ApiServer.Diary d = ownDiary(s, u, id.getAsLong());
                d.deleted = false;
                // a diary whose book was deleted comes back into the user's first book
                if (!s.books.containsKey(d.bookId)) {
                    for (ApiServer.Book b : s.books.values()) {
                        if (b.userId == u.id) {
                            d.bookId = b.id;
                            break;
                        }
                    }
                }
                n++;
            }
            return new JsonPrimitive(n);
        });
        s.handlers.put("user/batchUnCollection.api", r -> {
            ApiServer.User u = r.requireUser();
            int n = 0;
            for (JsonElement id : new JsonParser().parse(r.str("diaryIdListString")).getAsJsonArray()) {
                ApiServer.Diary d = s.diaries.get(id.getAsLong());
                n += d != null && d.collects.remove(u.id) ? 1 : 0;
            }
            return new JsonPrimitive(n);
        });

        s.handlers.put("diaryBook/getDiaryBookById.api", r -> s.bookJson(book(s, r.num("diaryBookId", 0)), r.user()));
        s.handlers.put("diaryBook/getDiaryBookCount.api", r -> {
            ApiServer.User viewer = r.user();
            ApiServer.Book b = book(s, r.num("diaryBookId", 0));
            int discussNum = 0;
            for (ApiServer.Comment c : s.comments) {
                discussNum += c.diaryBookId == b.id ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("likeNum", b.likes.size());
            o.addProperty("discussNum", discussNum);
            o.addProperty("collectionNum", 0);
            o.addProperty("isLike", viewer != null && b.likes.contains(viewer.id) ? 1 : 0);
            o.addProperty("isCollection", 0);
            o.addProperty("isFollow", viewer != null && s.follows.contains(viewer.id + ">" + b.userId) ? 1 : 0);
            return o;
        });
        s.handlers.put("diaryBook/diaryBookLike.api", r -> {
            ApiServer.User u = r.requireUser();
            ApiServer.Book b = book(s, r.num("diaryBookId", 0));
            // a like toggles; the answer is 1 when the book is now liked
            if (b.likes.remove(u.id)) {
                return new JsonPrimitive(0);
            }
            b.likes.add(u.id);
            return new JsonPrimitive(1);
        });
        // a book's comments share the diary comment paths, told apart by the diaryBookId key
        byBook(s, "diary/getDiscussList.api", r -> {
            ApiServer.User viewer = r.user();
            long bookId = book(s, r.num("diaryBookId", 0)).id;
            List<JsonElement> all = new ArrayList<>();
            for (int i = s.comments.size() - 1; i >= 0; i--) {
                ApiServer.Comment c = s.comments.get(i);
                if (c.diaryBookId == bookId && c.parentId == 0) {
                    JsonObject o = s.commentJson(c, viewer);
                    o.addProperty("diaryBookId", bookId);
                    o.add("replyList", replies(s, c, viewer));
                    all.add(o);
                }
            }
            return r.page(all);
        });
        byBook(s, "diary/getReplyList.api", r -> {
            List<JsonElement> all = new ArrayList<>();
            for (ApiServer.Comment c : s.comments) {
                if (c.id == r.num("discussId", 0)) {
                    for (JsonElement e : replies(s, c, r.user())) {
                        all.add(e);
                    }
                }
            }
            return r.page(all);
        });
        byBook(s, "diary/saveDiscuss.api", r -> {
            ApiServer.User u = r.requireUser();
            ApiServer.Book b = book(s, r.num("diaryBookId", 0));
            String content = r.str("discussContent");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiServer.ApiException(305);
            }
            ApiServer.Comment c = new ApiServer.Comment();
            c.id = s.nextId++;
            c.diaryBookId = b.id;
            c.userId = u.id;
            c.parentId = r.num("parentDiscussId", 0);
            c.toUserId = r.num("replyUserId", b.userId);
            c.content = content;
            c.createTime = ApiServer.now();
            s.comments.add(c);
            return s.commentJson(c, u);
        });
        s.handlers.put("diary/shareDiaryBookUrl.api", r -> s.url("share/diaryBook?id=" + book(s, r.num("id", 0)).id));
    }

    /** The catalogue's covers by file id; each one's picture is served as a placeholder of its colour. */
    private static Map<Long, JsonObject> covers(ApiServer s) {
        Map<Long, JsonObject> covers = new LinkedHashMap<>();
        for (JsonElement e : s.catalogue.getAsJsonObject("books").getAsJsonArray("covers")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            String path = "res/cover/" + c.get("fileId").getAsLong() + ".png";
            if (!s.files.containsKey(path)) {
                s.files.put(path, solidPng(Color.decode(ApiServer.str(c, "color"))));
            }
            c.remove("color");
            c.addProperty("thumbImgUrl", path);
            covers.put(c.get("fileId").getAsLong(), c);
        }
        return covers;
    }

    /** The book's music as BgmModel reads it; the "no music" entry when it has none. */
    static JsonObject musicJson(ApiServer s, ApiServer.Book b) {
        JsonObject o = new JsonObject();
        o.addProperty("musicId", b.musicId);
        o.addProperty("musicName", b.musicId == -1 ? "无音乐" : b.musicName);
        o.addProperty("musicUrl", b.musicUrl);
        return o;
    }

    /** Serves the path for requests that name a diaryBookId; others go to the handler already there (if any). */
    private static void byBook(ApiServer s, String path, ApiServer.Handler handler) {
        ApiServer.Handler other = s.handlers.get(path);
        s.handlers.put(path, r -> {
            if (r.str("diaryBookId") != null || other == null) {
                return handler.handle(r);
            }
            return other.handle(r);
        });
    }

    private static JsonArray replies(ApiServer s, ApiServer.Comment parent, ApiServer.User viewer) {
        JsonArray out = new JsonArray();
        for (ApiServer.Comment c : s.comments) {
            if (c.parentId == parent.id) {
                JsonObject o = s.commentJson(c, viewer);
                o.addProperty("diaryBookId", c.diaryBookId);
                o.add("replyUser", s.userJson(s.users.get(c.toUserId), viewer));
                out.add(o);
            }
        }
        return out;
    }

    private static JsonArray diaries(ApiServer s, ApiServer.User viewer, long bookId, boolean publicOnly) {
        JsonArray out = new JsonArray();
        for (ApiServer.Diary d : s.newestFirst()) {
            if (d.bookId == bookId && !d.deleted && !(publicOnly && d.isPrivate)) {
                out.add(s.diaryJson(d, viewer));
            }
        }
        return out;
    }

    private static ApiServer.Book book(ApiServer s, long id) {
        ApiServer.Book b = s.books.get(id);
        if (b == null) {
            throw new ApiServer.ApiException(352);
        }
        return b;
    }

    private static ApiServer.Book ownBook(ApiServer s, ApiServer.User u, long id) {
        ApiServer.Book b = book(s, id);
        if (b.userId != u.id) {
            throw new ApiServer.ApiException(305);
        }
        return b;
    }

    private static ApiServer.Diary ownDiary(ApiServer s, ApiServer.User u, long id) {
        ApiServer.Diary d = s.diaries.get(id);
        if (d == null || d.userId != u.id) {
            throw new ApiServer.ApiException(352);
        }
        return d;
    }

    /** A small PNG of one colour: the placeholder picture of a catalogue cover. */
    private static byte[] solidPng(Color color) {
        BufferedImage image = new BufferedImage(69, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
