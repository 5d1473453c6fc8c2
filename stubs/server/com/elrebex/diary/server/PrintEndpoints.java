/*
 * Registers the print handlers: the custom-ids call and a raw upload body starting with "[" both
 * keep the user's listed diaries as a Print in the server's shared prints map and answer "print"
 * plus its id, which price looks up by owner. The upload key wraps the earlier handler, so
 * register must run after it.
 */
package com.elrebex.diary.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ApiServer's endpoints for music book and print. A print is the list of the user's own
 * diaries chosen for it, kept under a flag ("print" and its id) that the preview and order pages are
 * opened with; the order page pays it as the good order of that id (PayEndpoints, materialType print).
 */
final class PrintEndpoints {
    static class Print {
        long id, userId;
        List<Long> diaryIds;
        boolean paid;
    }

    private PrintEndpoints() {
    }

    static void register(ApiServer s) {
        Map<Long, Print> prints = s.prints;
        // the print's diaries, as "[5,9,]"; answers the flag of the order page
        s.handlers.put("user/setRealMusicBookDiariesCustomDiaryIds", r -> print(s, r, r.str("diaryIds"), prints));
        // the preview sends the same list as the raw body of an upload; a file goes on to the upload
        ApiServer.Handler upload = s.handlers.get("user/uploadFile");
        s.handlers.put("user/uploadFile", r -> r.files.isEmpty() && new String(r.body, StandardCharsets.UTF_8).startsWith("[")
                ? print(s, r, new String(r.body, StandardCharsets.UTF_8), prints) : upload.handle(r));
        // the last page of a printed book: the book's data (the app counts its pages and diaries)
        s.handlers.put("order/getPrintEndPageMes.api", r -> {
            ApiServer.Book b = s.books.get(r.num("diaryBookId", 0));
            if (b == null) {
                throw new ApiServer.ApiException(305);
            }
            JsonObject out = new JsonObject();
            out.addProperty("diaryBookTitle", b.title);
            out.addProperty("author", s.users.get(b.userId).name);
            out.addProperty("bookNum", String.valueOf(b.id));
            out.addProperty("shareDiaryBookUrl", s.url("share/diaryBook?id=" + b.id));
            return out;
        });
    }

    /** The price of the user's print of that id: one printed book at the catalogue's price (305 for another's). */
    static float price(ApiServer s, long userId, long printId) {
        Print p = s.prints.get(printId);
        if (p == null || p.userId != userId) {
            throw new ApiServer.ApiException(305);
        }
        return s.catalogue.getAsJsonObject("print").get("bookPrice").getAsFloat();
    }

    /** Keeps the user's own diaries of the list as a print; answers its flag. */
    private static JsonPrimitive print(ApiServer s, ApiServer.Req r, String diaryIds, Map<Long, Print> prints) {
        ApiServer.User u = r.requireUser();
        List<Long> ids = new ArrayList<>();
        for (String id : String.valueOf(diaryIds).replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!id.isEmpty()) {
                ApiServer.Diary d = s.diaries.get(Long.parseLong(id));
                if (d == null || d.userId != u.id || d.deleted) {
                    throw new ApiServer.ApiException(305);
                }
                ids.add(d.id);
            }
        }
        if (ids.isEmpty()) {
            throw new ApiServer.ApiException(305);
        }
        Print p = new Print();
        p.id = s.nextId++;
        p.userId = u.id;
        p.diaryIds = ids;
        prints.put(p.id, p);
        return new JsonPrimitive("print" + p.id);
    }
}
