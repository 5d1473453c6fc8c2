/*
 * Keeps a per-key list of recently used materials, newest first and capped at 20, saved as JSON in
 * preferences. getInstance hands out one instance per key. The constructor parses the stored JSON
 * as sticky or paint models depending on the key, and any other key starts empty. addMaterial
 * saves on a background thread. getMaterials first strips VIP-only sticky items for users without
 * SVip and then returns the live list itself.
 */
package com.elrebex.diary.util;

import com.elrebex.diary.DiaryApplication;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MaterialCache {

    /**
     * Filled lazily by getInstance, one entry per key.
     */
    private static Map<String, MaterialCache> instances = new HashMap<>();

    private String key;

    private Gson gson;

    /**
     * CopyOnWriteArrayList iterators work on a snapshot, so a caller looping over the list from
     * getMaterials does not get ConcurrentModificationException when addMaterial changes it on the
     * background thread.
     */
    private List<BaseMaterialModel> materials;

    public MaterialCache(String key) {
        this.key = key;
        gson = new Gson();
        materials = new CopyOnWriteArrayList<>();
        // With nothing stored the JSON is "", Gson returns null for it, and the list starts empty.
        String json = PrefsHelper.getString2(key, "");
        List list = null;
        switch (key) {
            case "KEY_COMMON_STICKY_ID":
                list = gson.fromJson(json, new TypeToken<List<StickyMaterialModel>>() {
                }.getType());
                break;
            case "KEY_COMMON_PAINT_ID":
                list = gson.fromJson(json, new TypeToken<List<PaintMaterialModel>>() {
                }.getType());
                break;
            default:
                break;
        }

        if(list != null && !list.isEmpty()) {
            materials.addAll(list);
            list.clear();
        }
    }

    /**
     * The removal changes the shared list itself, so the next save writes the list without those
     * items. After a removal i-- rechecks the slot that the next item moved into. For example,
     * with [vip, b] the VIP item at index 0 is removed, i becomes -1 and then 0, and b is checked.
     */
    private void removeVipMaterials() {
        if(UserManager.getInstance().isSVip()) {
            return;
        }
        if("KEY_COMMON_STICKY_ID".equals(key)) {
            StickyMaterialModel stickyMaterialModel;
            for(int i = 0; i < materials.size(); i++) {
                stickyMaterialModel = (StickyMaterialModel) materials.get(i);
                if(stickyMaterialModel.getNeedVip() == 1) {
                    materials.remove(stickyMaterialModel);
                    i--;
                }
            }
        }
    }

    public static MaterialCache getInstance(String key) {
        if(instances.get(key) == null) {
            synchronized (MaterialCache.class) {
                if(instances.get(key) == null) {
                    instances.put(key, new MaterialCache(key));
                }
            }
        }

        return instances.get(key);
    }

    /**
     * An entry with the same material id is removed before the new one goes to the front, so
     * re-adding a material moves it up without growing the list. Adding a new id to a full list of
     * 20 gives 21 entries, and the oldest (last) one is dropped.
     */
    private void saveMaterial(final BaseMaterialModel materialModel) {
        for(BaseMaterialModel model : materials) {
            if(model.getMaterialId() == materialModel.getMaterialId()) {
                materials.remove(model);
                break;
            }
        }
        materials.add(0, materialModel);
        if(materials.size() > 20) {
            materials.remove(materials.size() - 1);
        }

        // Stays "" for keys other than the two known ones, so such keys save an empty string.
        String json = "";
        if (key == "KEY_COMMON_STICKY_ID") {
            json = gson.toJson(materials ,new TypeToken<List<StickyMaterialModel>>(){}.getType());
        }
        if (key == "KEY_COMMON_PAINT_ID") {
            json = gson.toJson(materials, new TypeToken<List<PaintMaterialModel>>(){}.getType());
        }
        PrefsHelper.putString(key, json);
    }

    public List<BaseMaterialModel> getMaterials() {
        removeVipMaterials();
        return materials;
    }

    public void addMaterial(BaseMaterialModel material) {
        DiaryApplication.getInstance2().runInBackground(()->{
            saveMaterial(material);
        });
    }
}
