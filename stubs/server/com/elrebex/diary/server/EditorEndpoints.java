/*
 * Registers the editor, photo-tool and font handlers on ApiServer. The upload handler unzips a
 * package into memory and requires a data.json entry. If the note uses a VIP template's background
 * and the user is not VIP, it refuses with code 614. Otherwise it writes every entry into s.files
 * under the diary's uuid and points the diary's thumbnail and JSON paths there. The photo handlers
 * share two maps that last as long as the server: tool uses keyed "userId/type" and cut-out
 * results keyed by task id. The cut-out makes every pixel whose summed RGB distance from the
 * top-left pixel is under 48 transparent. The font lookup reads the diary's stored page, or a
 * catalogue template when none is stored, and lists each shop typeface once.
 */
package com.elrebex.diary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

/** ApiServer's endpoints for diary editor and notes: templates, upload of a diary or note, tags, photos. */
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
        registerPhotos(s);
        registerFonts(s);
    }

    /** The photo screens' endpoints: shapes, frames, filters, the tools quota and the cut-out. */
    static void registerPhotos(ApiServer s) {
        // the shapes PurePhotoCropActivity crops to, at the base URL: a page-sized wallpaper and a book cover
        s.files.put("shape/diyWallpaper.svg", svg(90, 160, "M0 0 H90 V160 H0 Z"));
        s.files.put("shape/diyBookCover.svg", svg(75, 100, "M0 0 H75 V100 H0 Z"));
        // read when first asked for: the catalogue is loaded after the endpoints are registered
        JsonObject[] loaded = new JsonObject[1];
        Supplier<JsonObject> photos = () -> loaded[0] != null ? loaded[0] : (loaded[0] = servePhotos(s));
        s.handlers.put("shop/getShapeList", r -> withUrls(s, photos.get().getAsJsonArray("shape")));
        s.handlers.put("shop/getPhotoFrameList", r -> {
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : photos.get().getAsJsonArray("photoFrame")) {
                if (r.str("photoFrameType") == null || r.str("photoFrameType").equals(ApiServer.str(e.getAsJsonObject(), "photoFrameType"))) {
                    all.add(e);
                }
            }
            return withUrls(s, r.page(all));
        });
        s.handlers.put("common/getFilterList", r -> photos.get().getAsJsonArray("filter"));
        // uses of each tool by user and type; a limit of -1 is unlimited, as it is for a VIP
        Map<String, Integer> used = new HashMap<>();
        s.handlers.put("tools/getToolsQuotaConfig", r -> {
            ApiServer.User u = r.requireUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : photos.get().getAsJsonArray("quota")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("quota", used.getOrDefault(u.id + "/" + o.get("type").getAsInt(), 0));
                if (u.vip) {
                    o.addProperty("limit", -1);
                }
                out.add(o);
            }
            return out;
        });
        s.handlers.put("tools/increaseToolsQuota", r -> {
            ApiServer.User u = r.requireUser();
            String key = u.id + "/" + r.num("type", 0);
            for (JsonElement e : photos.get().getAsJsonArray("quota")) {
                int limit = u.vip ? -1 : e.getAsJsonObject().get("limit").getAsInt();
                if (key.endsWith("/" + e.getAsJsonObject().get("type").getAsInt())) {
                    if (limit != -1 && used.getOrDefault(key, 0) >= limit) {
                        throw new ApiServer.ApiException(305);
                    }
                    used.merge(key, 1, Integer::sum);
                    return new JsonPrimitive(used.get(key));
                }
            }
            throw new ApiServer.ApiException(305);
        });
        // the cut-out: every pixel that differs from the image's border colour stays, the rest turns transparent
        Map<String, String> cuts = new HashMap<>();
        s.handlers.put("tools/cutImage", r -> {
            r.requireUser();
            byte[] image = r.files.get("imageFile");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                BufferedImage in = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
                if (in == null) {
                    throw new ApiServer.ApiException(305);
                }
                int border = in.getRGB(0, 0);
                BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_ARGB);
                for (int x = 0; x < in.getWidth(); x++) {
                    for (int y = 0; y < in.getHeight(); y++) {
                        int rgb = in.getRGB(x, y);
                        out.setRGB(x, y, colourDistance(rgb, border) < 48 ? 0 : rgb | 0xFF000000);
                    }
                }
                ImageIO.write(out, "png", png);
            } catch (IOException e) {
                throw new ApiServer.ApiException(305);
            }
            String taskId = "cut" + (cuts.size() + 1);
            cuts.put(taskId, s.storeFile(png.toByteArray(), "png"));
            // in the JSON envelope: a plain String answer is sent as bare text
            return new JsonPrimitive(taskId);
        });
        s.handlers.put("tools/getCutImageResult", r -> {
            String path = cuts.get(r.str("taskId"));
            JsonObject o = new JsonObject();
            o.addProperty("code", path == null ? 1 : 0);
            o.addProperty("message", path == null ? "任务不存在" : "");
            o.addProperty("imageUrl", s.url(path));
            return o;
        });
    }

    /** The materials a diary uses (the font download): the shop's fonts that the texts of its page name. */
    static void registerFonts(ApiServer s) {
        s.handlers.put("user/diaryMaterial.api", r -> {
            long diaryId = r.num("diaryId", 0);
            ApiServer.Diary d = s.diaries.get(diaryId);
            byte[] json = s.files.get(d != null && d.jsonUrl != null ? d.jsonUrl : "res/template/" + diaryId + ".json");
            JsonElement page = json == null ? null : new JsonParser().parse(new String(json, StandardCharsets.UTF_8));
            for (JsonElement e : templates(s)) {
                if (page == null && e.getAsJsonObject().get("diaryId").getAsLong() == diaryId) {
                    page = e.getAsJsonObject().get("template");
                }
            }
            JsonArray fonts = new JsonArray();
            if (page != null && page.isJsonObject() && page.getAsJsonObject().has("data")) {
                for (JsonElement e : page.getAsJsonObject().getAsJsonObject("data").getAsJsonArray("content")) {
                    JsonObject element = e.getAsJsonObject();
                    if ("text".equals(ApiServer.str(element, "type")) && element.has("resId") && element.get("resId").getAsLong() > 0) {
                        try {
                            JsonObject font = s.shop.find("typeface", element.get("resId").getAsLong());
                            if (!fonts.contains(font)) {
                                fonts.add(font);
                            }
                        } catch (ApiServer.ApiException notInTheShop) {
                            // a font the shop doesn't hold is left out
                        }
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("typefaceList", fonts);
            o.add("stickyGroupList", new JsonArray());
            return o;
        });
    }

    /** The catalogue's photo part; each shape and frame is served as an SVG whose path is the catalogue's "path". */
    private static synchronized JsonObject servePhotos(ApiServer s) {
        JsonObject photos = s.catalogue.getAsJsonObject("photos");
        for (String key : new String[]{"shape", "photoFrame"}) {
            for (JsonElement e : photos.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                String path = "res/photos/" + key + "_" + o.get(key + "Id").getAsLong() + ".svg";
                s.files.put(path, svg(100, 100, ApiServer.str(o, "path")));
                o.addProperty("svgDownloadUrl", path);
                if (o.has("thumbUrl")) {
                    // a frame's thumbnail: a plain grey square
                    BufferedImage thumb = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                    thumb.getGraphics().fillRect(0, 0, 64, 64);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    try {
                        ImageIO.write(thumb, "png", png);
                    } catch (IOException ex) {
                        throw new IllegalStateException(ex);
                    }
                    s.files.put(ApiServer.str(o, "thumbUrl"), png.toByteArray());
                }
            }
        }
        return photos;
    }

    private static byte[] svg(int width, int height, String path) {
        return ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + width + "\" height=\"" + height + "\" viewBox=\"0 0 "
                + width + " " + height + "\"><path d=\"" + path + "\"/></svg>").getBytes(StandardCharsets.UTF_8);
    }

    private static int colourDistance(int a, int b) {
        return Math.abs((a >> 16 & 0xFF) - (b >> 16 & 0xFF)) + Math.abs((a >> 8 & 0xFF) - (b >> 8 & 0xFF)) + Math.abs((a & 0xFF) - (b & 0xFF));
    }

    /** A copy of the list with each svgDownloadUrl made absolute. */
    private static JsonArray withUrls(ApiServer s, JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String key : new String[]{"svgDownloadUrl", "thumbUrl", "smallThumbUrl"}) {
                if (o.has(key)) {
                    o.addProperty(key, s.url(ApiServer.str(o, key)));
                }
            }
            o.remove("path");
            out.add(o);
        }
        return out;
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
