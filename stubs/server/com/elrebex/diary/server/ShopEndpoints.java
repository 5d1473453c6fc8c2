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
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * ApiServer's endpoints for the material shop: the catalogue of materials (catalogue.json "shop"),
 * each user's materials ("mine", in the user's order) and bought ones, and the music library.
 * A material is the user's when it is free (or VIP-only and the user is VIP) and
 * collected through user/userBuy.api, or bought through a paid order (markBought).
 */
final class ShopEndpoints {
    /** The id field of each material type's catalogue entries. */
    static final Map<String, String> ID_KEYS = new HashMap<>();

    static {
        ID_KEYS.put("stickyGroup", "stickyGroupId");
        ID_KEYS.put("wallpaper", "wallpaperId");
        ID_KEYS.put("paint", "paintId");
        ID_KEYS.put("typeface", "typefaceId");
        ID_KEYS.put("template", "diaryId");
    }

    /** Per user and type: the bought ids, and the ids in the user's own list, in the user's order. */
    final Map<String, Set<Long>> bought = new HashMap<>();
    final Map<String, List<Long>> mine = new HashMap<>();
    final Map<String, Integer> clicks = new HashMap<>();
    private final ApiServer s;
    private JsonObject shop;

    private ShopEndpoints(ApiServer s) {
        this.s = s;
    }

    static void register(ApiServer s) {
        ShopEndpoints e = new ShopEndpoints(s);
        s.shop = e;
        Set<String> before = new LinkedHashSet<>(s.handlers.keySet());
        s.handlers.put("shop/getStickyGroups4Page.api", r -> r.page(e.list("stickyGroup", null, 0, "stickyList")));
        s.handlers.put("shop/getStickyGroupStickies.api", r -> e.find("stickyGroup", r.num("groupId", 0)));
        // essayType 1: diary templates, 3: note templates
        s.handlers.put("shop/getTemplateCategory.api",
                r -> e.list("templateCategory", "essayType", r.num("essayType", 0), null).stream()
                        .collect(JsonArray::new, JsonArray::add, JsonArray::addAll));
        s.handlers.put("shop/getTemplateCategoryDiary.api", r -> {
            List<JsonElement> all = e.list("template", "templateCategoryId", r.num("categoryId", 0), null);
            for (JsonElement t : all) {
                // a template's own JSON is served as a file at its jsonUrl
                JsonObject o = t.getAsJsonObject();
                if (o.has("template")) {
                    String path = "res/template/" + o.get("diaryId").getAsLong() + ".json";
                    s.files.put(path, o.remove("template").toString().getBytes(StandardCharsets.UTF_8));
                    o.addProperty("jsonUrl", s.url(path));
                }
            }
            return r.page(all);
        });
        s.handlers.put("shop/getWallpaperTypeList", r -> e.all("wallpaperType"));
        s.handlers.put("shop/getWallpaperListNew.api",
                r -> r.page(e.list("wallpaper", "wallpaperTypeId", r.num("typeId", 0), null)));
        s.handlers.put("shop/getTypefaceGroups.api", r -> e.all("typefaceGroup"));
        s.handlers.put("shop/getTypefaceByGroup.api",
                r -> r.page(e.list("typeface", "typefaceGroupId", r.num("typefaceGroupId", 0), null)));
        s.handlers.put("shop/getTypefaceById", r -> e.find("typeface", r.num("typefaceId", 0)));
        s.handlers.put("shop/getPaintType.api", r -> e.all("paintType"));
        s.handlers.put("shop/getPaintList4Page.api", r -> {
            String type = r.str("type");
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement p : e.list("paint", null, 0, null)) {
                if (type == null || type.isEmpty() || type.equals(ApiServer.str(p.getAsJsonObject(), "paintType"))) {
                    out.add(p);
                }
            }
            return r.page(out);
        });
        s.handlers.put("common/getRecommendMaterialData", r -> {
            JsonObject o = new JsonObject();
            o.add("stickyGroup", e.recommend("stickyGroup", "stickyGroupName"));
            o.add("wallpaper", e.recommend("wallpaper", "wallpaperName"));
            o.add("template", e.recommend("template", "diaryTitle"));
            // the VIP colour schemes and filters the VIP page and the shop's recommend tab show
            o.add("color", e.all("recommendColor"));
            o.add("filter", e.all("recommendFilter"));
            return o;
        });
        s.handlers.put("user/materialDetail.api", r -> e.find(type(r), r.num("id", 0)));
        s.handlers.put("user/getUserMyMaterialId.api", r -> ids(e.mine(r.requireUser(), type(r))));
        s.handlers.put("user/getUserBuyMaterial.api", r -> ids(e.bought(r.requireUser(), type(r))));
        s.handlers.put("user/getAllMyMaterial.api", r -> {
            String type = type(r);
            // "<paint type>Paint" (the editor's paint tabs): the user's paints of that paint type
            String paintType = type.endsWith("Paint") ? type.substring(0, type.length() - 5) : null;
            JsonArray out = new JsonArray();
            for (long id : e.mine(r.requireUser(), paintType == null ? type : "paint")) {
                JsonObject m = e.find(paintType == null ? type : "paint", id);
                if (paintType == null || paintType.equals(ApiServer.str(m, "paintType"))) {
                    out.add(m);
                }
            }
            r.totalNum = out.size();
            return out;
        });
        // jsonString is {"<type>": [ids]}: each free one (VIP-only ones for a VIP) or bought one joins the user's list
        s.handlers.put("user/userBuy.api", r -> {
            ApiServer.User u = r.requireUser();
            JsonObject wanted;
            try {
                wanted = new JsonParser().parse(r.str("jsonString")).getAsJsonObject();
            } catch (RuntimeException ex) {
                throw new ApiServer.ApiException(305);
            }
            for (Map.Entry<String, JsonElement> entry : wanted.entrySet()) {
                for (JsonElement id : entry.getValue().getAsJsonArray()) {
                    e.collect(u, entry.getKey(), id.getAsLong());
                }
            }
            return new JsonPrimitive(true);
        });
        // ids is the user's whole list of that type (a JSON array) in the new order; left-out ids leave the list
        s.handlers.put("shop/saveMaterialSort.api", r -> {
            List<Long> list = e.mine(r.requireUser(), type(r));
            List<Long> sorted = new ArrayList<>();
            try {
                for (JsonElement id : new JsonParser().parse(r.str("ids")).getAsJsonArray()) {
                    if (list.contains(id.getAsLong()) && !sorted.contains(id.getAsLong())) {
                        sorted.add(id.getAsLong());
                    }
                }
            } catch (RuntimeException ex) {
                throw new ApiServer.ApiException(305);
            }
            list.clear();
            list.addAll(sorted);
            return JsonNull.INSTANCE;
        });
        s.handlers.put("diary/click.api", r -> {
            String key = type(r) + ":" + r.num("id", 0);
            e.clicks.put(key, e.clicks.containsKey(key) ? e.clicks.get(key) + 1 : 1);
            return JsonNull.INSTANCE;
        });
        // the catalogue is loaded after the handlers are registered: each of these takes its section on first use
        for (String path : new ArrayList<>(s.handlers.keySet())) {
            ApiServer.Handler h = s.handlers.get(path);
            if (!before.contains(path)) {
                s.handlers.put(path, r -> {
                    e.load();
                    return h.handle(r);
                });
            }
        }
    }

    /** The material type asked for; one the shop has none of has an empty list. */
    private static String type(ApiServer.Req r) {
        return r.str("type") == null ? "" : r.str("type");
    }

    private static JsonArray ids(Iterable<Long> ids) {
        JsonArray out = new JsonArray();
        for (long id : ids) {
            out.add(id);
        }
        return out;
    }

    Set<Long> bought(ApiServer.User u, String type) {
        return bought.computeIfAbsent(u.id + ":" + type, k -> new LinkedHashSet<>());
    }

    List<Long> mine(ApiServer.User u, String type) {
        return mine.computeIfAbsent(u.id + ":" + type, k -> new ArrayList<>());
    }

    /** Records a paid order's material as bought (PayEndpoints, once the order is paid). */
    void markBought(ApiServer.User u, String type, long id) {
        bought(u, type).add(id);
        if (!mine(u, type).contains(id)) {
            mine(u, type).add(id);
        }
    }

    private void collect(ApiServer.User u, String type, long id) {
        if (!ID_KEYS.containsKey(type)) {
            throw new ApiServer.ApiException(305);
        }
        JsonObject m = find(type, id);
        boolean vipOnly = m.has("needVip") && m.get("needVip").getAsInt() == 1
                || m.has("isVipTemplate") && m.get("isVipTemplate").getAsInt() == 1;
        boolean free = !m.has("price") || m.get("price").getAsFloat() == 0;
        if (!bought(u, type).contains(id) && (!free || vipOnly && !u.vip)) {
            // 614: VIP needed (the app shows the VIP tip); 305: a paid material takes an order
            throw new ApiServer.ApiException(vipOnly ? 614 : 305);
        }
        markBought(u, type, id);
    }

    private void load() {
        if (shop == null) {
            shop = s.catalogue.getAsJsonObject("shop");
            servePlaceholders(shop);
        }
    }

    /** The catalogue entry of that type and id, with full URLs; 352 when there is none. */
    JsonObject find(String type, long id) {
        load();
        String key = type.equals("music") ? "musicId" : ID_KEYS.get(type);
        if (key == null) {
            throw new ApiServer.ApiException(352);
        }
        for (JsonElement m : shop.getAsJsonArray(type)) {
            if (m.getAsJsonObject().get(key).getAsLong() == id) {
                return urls(m).getAsJsonObject();
            }
        }
        throw new ApiServer.ApiException(352);
    }

    private JsonArray all(String type) {
        return urls(shop.getAsJsonArray(type)).getAsJsonArray();
    }

    /** The entries of a type, those whose filterKey equals filter when filter > 0, without the field left out. */
    private List<JsonElement> list(String type, String filterKey, long filter, String leaveOut) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement m : all(type)) {
            JsonObject o = m.getAsJsonObject();
            if (filter <= 0 || o.get(filterKey).getAsLong() == filter) {
                if (leaveOut != null) {
                    o.remove(leaveOut);
                }
                out.add(o);
            }
        }
        return out;
    }

    private JsonArray recommend(String type, String titleKey) {
        JsonArray out = new JsonArray();
        for (JsonElement m : all(type)) {
            JsonObject o = m.getAsJsonObject(), bean = new JsonObject();
            bean.addProperty("materialId", o.get(ID_KEYS.get(type)).getAsLong());
            bean.addProperty("imgUrl", ApiServer.str(o, "thumbUrl"));
            bean.addProperty("title", ApiServer.str(o, titleKey));
            bean.addProperty("isVip", o.has("needVip") ? o.get("needVip").getAsInt() : 0);
            out.add(bean);
        }
        return out;
    }

    /** A copy with each catalogue path ("res/...") made a full URL of this server. */
    JsonElement urls(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("res/")) {
            return new JsonPrimitive(s.url(e.getAsString()));
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(urls(x));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                out.add(x.getKey(), urls(x.getValue()));
            }
            return out;
        }
        return e;
    }

    /** Serves a plain placeholder file for each catalogue path: a solid square for images, filler bytes for the rest. */
    void servePlaceholders(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsString().startsWith("res/")) {
            String path = e.getAsString();
            s.files.put(path, path.endsWith(".png") ? square(new Color(path.hashCode() | 0xFF808080, true))
                    : path.endsWith(".ttf") ? font(path) : ("placeholder " + path).getBytes());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                servePlaceholders(x);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                servePlaceholders(x.getValue());
            }
        }
    }

    /** A font file: the copy of a font the machine has, beside catalogue.json under the path's file name. */
    private static byte[] font(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ShopEndpoints.class.getResourceAsStream(name)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] square(Color color) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return out.toByteArray();
    }
}
