package com.elrebex.diary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** ApiServer's endpoints for diary editor and notes: templates, upload of a diary or note, tags, photos (issues 11, 12, 13). */
final class EditorEndpoints {
    private EditorEndpoints() {
    }

    static void register(ApiServer s) {
        ApiServer.REASONS.putIfAbsent(614, "需要开通VIP");
        // a diary or note package (data.json, diary_model.json, thumb.jpg or cover.jpg|png, image/...): kept as a
        // new diary of the given book, or as the new version of the caller's own diary
        s.handlers.put("user/v1/uploadUserDiaryV2.api", r -> {
            ApiServer.User u = r.requireUser();
            ApiServer.Book book = s.books.get(r.num("diaryBookId", 0));
            byte[] pack = r.files.get("file");
            if (book == null || book.userId != u.id || pack == null) {
                throw new ApiServer.ApiException(305);
            }
            // stored under <uuid>/, where the app looks for a note's images (the resource base URL + uuid)
            Map<String, byte[]> entries = new LinkedHashMap<>();
            JsonObject data = null;
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(pack))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = zip.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    entries.put(entry.getName(), out.toByteArray());
                    if (entry.getName().equals("data.json")) {
                        data = new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();
                    }
                }
            } catch (IOException | RuntimeException e) {
                throw new ApiServer.ApiException(305);
            }
            if (data == null) {
                throw new ApiServer.ApiException(305);
            }
            // a note on a VIP template needs VIP
            JsonObject background = data == null ? null : data.getAsJsonObject("background");
            for (JsonElement e : templates(s)) {
                JsonObject t = e.getAsJsonObject();
                if (background != null && t.get("isVipTemplate").getAsInt() == 1 && !u.vip && background.get("resId")
                        .equals(t.getAsJsonObject("template").getAsJsonObject("background").get("resId"))) {
                    throw new ApiServer.ApiException(614);
                }
            }
            ApiServer.Diary d = s.diaries.get(r.num("diaryId", 0));
            if (d == null || d.userId != u.id) {
                d = s.diaries.get(s.addDiary(u.id, book.id, r.str("diaryTitle"), false));
            }
            if (data != null && data.has("uuid")) {
                d.uuid = data.get("uuid").getAsString();
            }
            String cover = r.str("smallThumbUrl");
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                s.files.put(d.uuid + "/" + e.getKey(), e.getValue());
                cover = e.getKey().startsWith("cover.") || e.getKey().equals("thumb.jpg") ? d.uuid + "/" + e.getKey() : cover;
            }
            d.bookId = book.id;
            d.title = r.str("diaryTitle");
            d.description = r.str("description");
            d.type = (int) r.num("type", 1);
            d.thumbUrl = cover;
            d.jsonUrl = d.uuid + "/data.json";
            d.tags = r.str("tagListStr");
            d.deleted = false;
            d.topicIds.clear();
            for (JsonElement name : names(r.str("topicListStr"))) {
                for (JsonObject t : s.topics.values()) {
                    if (name.getAsString().equals(ApiServer.str(t, "topicName"))) {
                        d.topicIds.add(t.get("topicId").getAsLong());
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("diaryId", d.id);
            return o;
        });
        s.handlers.put("user/getDefaultWallPaper.api", r -> s.catalogue.getAsJsonObject("editor").get("defaultWallpaper"));
        // the topics a diary can be saved under (TagSelectActivity's hot list)
        s.handlers.put("diary/v0/getHotTopicList.api", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : s.topics.values()) {
                out.add(s.topicJson(t, r.user()));
            }
            return out;
        });
    }

    /** The names in a JSON array such as the save popup sends (["旅行","日常"]); none for anything else. */
    private static JsonArray names(String json) {
        try {
            return new JsonParser().parse(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** The catalogue's templates; a note template has its template JSON under "template". */
    private static JsonArray templates(ApiServer s) {
        return s.catalogue.getAsJsonObject("shop").getAsJsonArray("template");
    }
}
