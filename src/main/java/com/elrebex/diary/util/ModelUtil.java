/*
 * Helpers around material and diary models. They pick the Gson response type for a material kind,
 * decide whether a material is unlocked by a reward ad or needs VIP, turn a flat diary list into a
 * day-grouped timeline, and map talent levels and diary counts to an icon and a progress fraction.
 * Reward-ad unlock times are read from PrefsHelper under keys built from the material id, and VIP
 * checks ask UserManager about the current user.
 */
package com.elrebex.diary.util;

import android.text.TextUtils;

import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.DiaryBookCoverModel;
import com.elrebex.m_model.model.DiaryBookDiaryDateModel;
import com.elrebex.m_model.model.DiaryBookDiaryModel;
import com.elrebex.m_model.model.DiaryBookDiarySpaceModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ModelUtil
{
    public static Type getResponseType(String stickerType)
    {
        // Each anonymous TypeToken subclass keeps the full generic type for Gson. Unknown kinds
        // return null, and a null kind throws NullPointerException at the switch.
        switch (stickerType)
        {
            case "wallpaper":
                return new TypeToken<BaseResponse<WallpaperMaterialModel>>(){}.getType();
            case "stickyGroup":
                return new TypeToken<BaseResponse<StickyGroupModel>>(){}.getType();
            case "paint":
                return new TypeToken<BaseResponse<PaintMaterialModel>>(){}.getType();
            case "typeface":
                return new TypeToken<BaseResponse<TypefaceMaterialModel>>(){}.getType();
            case "template":
                return new TypeToken<BaseResponse<TemplateMaterialModel>>(){}.getType();
        }
        return null;
    }

    /**
     * 判断素材是否已通过激励广告解锁且未过期
     */
    public static boolean isRewardAdUnlocked(IModel model)
    {
        long materialId;
        long rewardAdTime;
        boolean checkExpiredMonth = true;
        if (model instanceof WallpaperMaterialModel)
        {
            materialId = ((WallpaperMaterialModel) model).getMaterialId();
        }
        else if (model instanceof StickyGroupModel)
        {
            materialId = ((StickyGroupModel) model).getMaterialId();
        }
        else if (model instanceof StickyMaterialModel)
        {
            // Single stickers are looked up by their group id, so unlocking a group covers every
            // sticker in it.
            materialId = ((StickyMaterialModel) model).getStickyGroupId();
        }
        else if (model instanceof DiaryBookCoverModel)
        {
            materialId = ((DiaryBookCoverModel) model).getDiaryBookModel().getMaterialId();
            // Covers and diaries skip the weekly expiry, so once any positive time is stored they
            // stay unlocked.
            checkExpiredMonth = false;
        }
        else if (model instanceof TemplateMaterialModel)
        {
            materialId = ((TemplateMaterialModel) model).getDiaryId();
        }
        else if (model instanceof DiaryModel)
        {
            materialId = ((DiaryModel) model).getDiaryId();
            checkExpiredMonth = false;
        }
        else
        {
            // Any other model type falls back to id 0 and so shares one preference key.
            materialId = 0;
        }

        // The key is the id appended to a fixed prefix, and a missing key reads as 0.
        String rewardTimeKey = String.format("REWARD_AD_MATERIAL_ID_%s", materialId);
        rewardAdTime = PrefsHelper.getLong2(rewardTimeKey, 0);

        // With the expiry check, an unlock lasts 604,800,000 ms from the stored time. A time 3
        // days old gives 259,200,000 ms and true, while the default 0 is far older and gives
        // false.
        if(checkExpiredMonth)
        {
            // 如果广告时间大于等于1周，则表示未解锁或者解锁过期
            if((System.currentTimeMillis() - rewardAdTime) >= (1000L * 60 * 60 * 24 * 7))
            {
                return false;
            }
            return true;
        }
        else
        {
            if (rewardAdTime <= 0)
            {
                return false;
            }

            return true;
        }
    }

    public static boolean isVipRequired(IModel model)
    {
        // True only when the user is not SVIP and the model is one of the five listed types with
        // its VIP flag equal to 1. Any other type never needs VIP.
        return UserManager.getInstance().isNotSVip()
                && ((model instanceof WallpaperMaterialModel && ((WallpaperMaterialModel) model).getNeedVip() == 1)
                || (model instanceof StickyGroupModel && ((StickyGroupModel) model).getNeedVip() == 1)
                || (model instanceof StickyMaterialModel && ((StickyMaterialModel) model).getNeedVip() == 1)
                || (model instanceof DiaryBookCoverModel && ((DiaryBookCoverModel) model).getNeedVip() == 1)
                || (model instanceof TemplateMaterialModel && ((TemplateMaterialModel) model).isVipTemplate() == 1));
    }

    /**
     * 根据日期分组手记
     */
    public static <T extends IModel> void groupByDate(List<T> diaryBookDiaryList,  List<IModel> timeLineList)
    {
        // LinkedHashMap keeps days in the order each was first seen, so the timeline follows input
        // order rather than sorting by date. Diaries from one day are gathered together even when
        // they are not adjacent in the input.
        LinkedHashMap<String, List<DiaryBookDiaryModel>> linkedHashMap = new LinkedHashMap<>();
        for(T diaryModel : diaryBookDiaryList)
        {
            // Every element must be a DiaryBookDiaryModel. The cast sits outside the try, so any
            // other type throws out of the method.
            DiaryBookDiaryModel diaryBookDiaryModel = (DiaryBookDiaryModel)diaryModel;
            try
            {
                String dataText = diaryBookDiaryModel.getPublishDatetime();
                // Publish time decides the day unless it is empty or the diary is a restored
                // draft, in which case creation time is used.
                if(TextUtils.isEmpty(dataText) || diaryBookDiaryModel.restoreType == DiaryModel.TYPE_RESTORE_DIARY_DRAFT)
                {
                    dataText = diaryBookDiaryModel.getCreateDatetime();
                }
                // Parsing expects yyyy-MM-dd HH:mm:ss. An item whose text fails to parse is caught
                // below and left out of the timeline.
                Calendar calendar = DateTextUtil.parseDateTime(dataText);
                // Month and day are not zero-padded in the key, and the key becomes the date
                // header's text.
                String dateKey = "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                if (linkedHashMap.containsKey(dateKey))
                {
                    linkedHashMap.get(dateKey).add(diaryBookDiaryModel);
                }
                else
                {
                    List<DiaryBookDiaryModel> timeLineDiaryList = new ArrayList<>();
                    timeLineDiaryList.add(diaryBookDiaryModel);
                    linkedHashMap.put(dateKey, timeLineDiaryList);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        Set<String> keySet = linkedHashMap.keySet();
        for(String key : keySet)
        {
            List<DiaryBookDiaryModel> timeLineDiaryList = linkedHashMap.get(key);
            if(timeLineDiaryList == null)
            {
                continue;
            }

            // 加入时间轴日期
            DiaryBookDiaryDateModel diaryBookDiaryDateModel = new DiaryBookDiaryDateModel();
            diaryBookDiaryDateModel.setDate(key);
            // Results are appended to timeLineList, which is not cleared first.
            timeLineList.add(diaryBookDiaryDateModel);

            // A day with three diaries adds header, d1, space, d2, space, d3, with d1 marked first
            // and d3 last. A single diary gets both flags and no space.
            for(int i = 0; i < timeLineDiaryList.size(); i++)
            {
                IModel diaryModel = timeLineDiaryList.get(i);

                if(i == 0)
                {
                    ((DiaryBookDiaryModel)diaryModel).setFirstDiaryOfDay(true);
                }

                if(i == timeLineDiaryList.size() - 1)
                {
                    ((DiaryBookDiaryModel)diaryModel).setLastDiaryOfDay(true);
                }

                timeLineList.add(diaryModel);
                if(i != timeLineDiaryList.size() - 1)
                {
                    timeLineList.add(new DiaryBookDiarySpaceModel());
                }
            }
        }
    }

    /**
     * The talent level's icon (a drawable id); levels other than 0 to 3 return 0, meaning no icon.
     */
    public static int getTalentIconRes(int talentLevel)
    {
        int talentIconResId = 0;
        switch (talentLevel)
        {
            case 0:
                talentIconResId = 2131166156;
                break;

            case 1:
                talentIconResId = 2131166150;
                break;

            case 2:
                talentIconResId = 2131166157;
                break;

            case 3:
                talentIconResId = 2131166154;
                break;
        }

        return talentIconResId;
    }

    public static float getDiaryCountProgress(int count)
    {
        // The four segment weights 197, 323, 533 and 737 add up to 1790, so progress reaches
        // exactly 1 at 10000 diaries. Each count band fills its own share linearly.
        final float PROGRESS_PER_0_300 = 197f / 1790;
        final float PROGRESS_PER_300_1000 = 323f / 1790;
        final float PROGRESS_PER_1000_2000 = 533f / 1790;
        final float PROGRESS_PER_2000_10000 = 737f / 1790;

        float progress = 0f;
        if(count <= 300)
        {
            // 300 diaries give 197/1790, about 0.110, and 650 adds half of the second band for
            // about 0.200. Negative counts fall in this branch and give a negative value.
            progress = PROGRESS_PER_0_300 * ((float) count / 300);
        }
        else if(count <= 1000)
        {
            progress = PROGRESS_PER_0_300 + (float) (count - 300) / 700 * PROGRESS_PER_300_1000;
        }
        else if(count <= 2000)
        {
            progress = PROGRESS_PER_0_300 + PROGRESS_PER_300_1000 + (float) (count - 1000) / 1000 * PROGRESS_PER_1000_2000;
        }
        else if(count <= 10000)
        {
            progress = PROGRESS_PER_0_300 + PROGRESS_PER_300_1000 + PROGRESS_PER_1000_2000 +
                    (float) (count - 2000) / 8000 * PROGRESS_PER_2000_10000;
        }
        else
        {
            // Counts above 10000 are clamped to 1.
            progress = 1f;
        }
        return progress;
    }
}
