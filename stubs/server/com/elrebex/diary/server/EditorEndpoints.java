package com.elrebex.diary.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
