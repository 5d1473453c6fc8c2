package com.elrebex.diary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** ApiServer's endpoints for diary editor and notes: templates, upload of a diary or note, tags, photos (issues 11, 12, 13). */
final class EditorEndpoints {
    private EditorEndpoints() {
    }

    static void register(ApiServer s) {
        // a diary package (data.json, thumb.jpg, image/...) zipped by the editor: kept as a new
        // diary of the given book, or as the new version of the caller's own diary
        s.handlers.put("user/v1/uploadUserDiaryV2.api", r -> {
            ApiServer.User u = r.requireUser();
            byte[] zip = r.files.get("file");
            ApiServer.Book book = s.books.get(r.num("diaryBookId", 0));
            if (zip == null || book == null || book.userId != u.id) {
                throw new ApiServer.ApiException(305);
            }
            ApiServer.Diary d = s.diaries.get(r.num("diaryId", 0));
            if (d == null || d.userId != u.id) {
                d = new ApiServer.Diary();
                d.id = s.nextId++;
                d.userId = u.id;
                d.createTime = ApiServer.now();
                s.diaries.put(d.id, d);
            }
            d.bookId = book.id;
            d.title = r.str("diaryTitle");
            d.description = r.str("description") == null ? "" : r.str("description");
            d.type = (int) r.num("type", 1);
            d.packagePath = s.storeFile(zip, "zip");
            d.tags = r.str("tagListStr");
            d.topicIds.clear();
            for (JsonElement name : names(r.str("topicListStr"))) {
                for (JsonObject t : s.topics.values()) {
                    if (name.getAsString().equals(ApiServer.str(t, "topicName"))) {
                        d.topicIds.add(t.get("topicId").getAsLong());
                    }
                }
            }
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    if (e.getName().endsWith("data.json")) {
                        d.jsonPath = s.storeFile(readAll(in), "json");
                    } else if (e.getName().endsWith("thumb.jpg")) {
                        d.thumbUrl = s.storeFile(readAll(in), "jpg");
                    }
                }
            } catch (IOException e) {
                throw new ApiServer.ApiException(305);
            }
            if (d.jsonPath == null) {
                throw new ApiServer.ApiException(305);
            }
            JsonObject o = new JsonObject();
            o.addProperty("diaryId", d.id);
            return o;
        });
        // the template pages: categories, the templates of one (diaries whose stage JSON the
        // server serves as their jsonUrl) and the blank page's wallpaper, from the catalogue
        s.handlers.put("shop/getTemplateCategory.api", r -> s.catalogue.getAsJsonObject("editor").getAsJsonArray("templateCategories"));
        s.handlers.put("shop/getTemplateCategoryDiary.api", r -> {
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : s.catalogue.getAsJsonObject("editor").getAsJsonArray("templates")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("templateCategoryId").getAsLong() == r.num("categoryId", 0)) {
                    if (!t.has("jsonUrl")) {
                        t.addProperty("jsonUrl", s.storeFile(t.get("stage").toString().getBytes(StandardCharsets.UTF_8), "json"));
                    }
                    JsonObject out = t.deepCopy();
                    out.remove("stage");
                    out.addProperty("jsonUrl", s.url(ApiServer.str(t, "jsonUrl")));
                    all.add(out);
                }
            }
            return r.page(all);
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
        // the save popup's edit of a diary already uploaded: book, title, tags and topics
        s.handlers.put("user/saveDiaryInfo.api", r -> {
            ApiServer.User u = r.requireUser();
            ApiServer.Diary d = s.diaries.get(r.num("diaryId", 0));
            ApiServer.Book book = s.books.get(r.num("diaryBookId", 0));
            if (d == null || d.userId != u.id || book == null || book.userId != u.id) {
                throw new ApiServer.ApiException(305);
            }
            d.bookId = book.id;
            if (r.str("diaryTitle") != null) {
                d.title = r.str("diaryTitle");
            }
            if (r.str("tagListStr") != null) {
                d.tags = r.str("tagListStr");
            }
            return null;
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
