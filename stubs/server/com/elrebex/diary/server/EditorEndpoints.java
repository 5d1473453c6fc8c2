package com.elrebex.diary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** ApiServer's endpoints for diary editor and notes: templates, upload of a diary or note, tags, photos (issues 11, 12, 13). */
final class EditorEndpoints {
    private EditorEndpoints() {
    }

    static void register(ApiServer s) {
        registerNotes(s);
    }

    /**
     * The note editor's endpoints (issue 13). Those another area owns (the upload, the book's diaries,
     * template categories and templates) are added only where that area has not added them already.
     * Note templates and their JSON are the catalogue's "notes" section.
     */
    static void registerNotes(ApiServer s) {
        ApiServer.REASONS.putIfAbsent(614, "需要开通VIP");
        // the diary package: a zip of data.json, diary_model.json, cover.jpg|png and image/*
        s.handlers.putIfAbsent("user/v1/uploadUserDiaryV2.api", r -> {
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
                cover = e.getKey().startsWith("cover.") ? d.uuid + "/" + e.getKey() : cover;
            }
            d.bookId = book.id;
            d.title = r.str("diaryTitle");
            d.description = r.str("description");
            d.type = (int) r.num("type", 1);
            d.thumbUrl = cover;
            d.jsonUrl = data == null ? null : d.uuid + "/data.json";
            d.deleted = false;
            JsonObject o = new JsonObject();
            o.addProperty("diaryId", d.id);
            return o;
        });
        s.handlers.putIfAbsent("user/getUserDiaries.api", r -> {
            ApiServer.User viewer = r.requireUser();
            ApiServer.Book book = s.books.get(r.num("diaryBookId", 0));
            if (book == null || book.userId != viewer.id) {
                throw new ApiServer.ApiException(352);
            }
            JsonArray out = new JsonArray();
            for (ApiServer.Diary d : s.newestFirst()) {
                if (d.bookId == book.id && !d.deleted) {
                    out.add(s.diaryJson(d, viewer));
                }
            }
            return out;
        });
        s.handlers.putIfAbsent("shop/getTemplateCategory.api", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : s.catalogue.getAsJsonObject("notes").getAsJsonArray("templateCategories")) {
                if (c.getAsJsonObject().get("essayType").getAsLong() == r.num("essayType", 0)) {
                    out.add(c);
                }
            }
            return out;
        });
        s.handlers.putIfAbsent("shop/getTemplateCategoryDiary.api", r -> {
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : templates(s)) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("templateCategoryId").getAsLong() == r.num("categoryId", 0)) {
                    // the template's JSON is served as a file at its jsonUrl
                    String path = "res/note/template/" + t.get("diaryId").getAsLong() + ".json";
                    s.files.put(path, t.get("template").toString().getBytes(StandardCharsets.UTF_8));
                    JsonObject o = t.deepCopy();
                    o.remove("template");
                    o.addProperty("previewImg", s.url(ApiServer.str(t, "previewImg")));
                    o.addProperty("jsonUrl", s.url(path));
                    all.add(o);
                }
            }
            return r.page(all);
        });
    }

    /** The catalogue's note templates, each with its template JSON under "template". */
    private static JsonArray templates(ApiServer s) {
        return s.catalogue.getAsJsonObject("notes").getAsJsonArray("templates");
    }
}
