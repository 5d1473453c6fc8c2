/*
 * Opens diary detail screens and relays diary changes. Note diaries go to NoteDetailActivity with
 * a URL from WebUrls, all others go to NewDiaryDetailActivity, and the model is always attached as
 * EXTRA_DIARY_DETAIL_MODEL. A lazily created singleton holds the DiaryChangeListener list that
 * notifyDiaryChanged walks, and updateLikeState copies like data into a matching diary in a list.
 */
package com.elrebex.diary.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrebex.diary.activity.NewDiaryDetailActivity;
import com.elrebex.diary.activity.NoteDetailActivity;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

public class DiaryNavigator
{
    /**
     * Created on the first getInstance call, without any locking.
     */
    private static DiaryNavigator sInstance;
    private List<DiaryChangeListener> listeners = new ArrayList<>();


    private DiaryNavigator()
    {
    }

    public static DiaryNavigator getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new DiaryNavigator();
        }
        return sInstance;
    }

    //更新日记点赞状态和点赞数量
    public boolean updateLikeState(List<IModel> models, DiaryModel target)
    {
        // A null or empty list, or a null target, returns false with nothing changed.
        if (models == null || models.size() == 0 || target == null)
        {
            return false;
        }
        for (IModel model : models)
        {
            // Only DiaryModel entries are compared, by diary id. The first match gets the target's
            // like flag and count, and the search stops there.
            if (model instanceof DiaryModel)
            {
                DiaryModel diaryModel = (DiaryModel) model;
                if (diaryModel.getDiaryId() == target.getDiaryId())
                {
                    diaryModel.setIsLike(target.getIsLike());
                    diaryModel.setLikeNum(target.getLikeNum());
                    return true;
                }
            }
        }
        return false;
    }

    public void clearListeners()
    {
        listeners.clear();
    }

    public void notifyDiaryChanged(DiaryModel model)
    {
        // Listeners are called in the order they were added.
        for (DiaryChangeListener listener : listeners)
        {
            listener.onDiaryChanged(model);
        }
    }

    public void addListener(DiaryChangeListener listener)
    {
        if (listeners.contains(listener))
        {
            return;
        }
        listeners.add(listener);
    }

    /**
     * 打开日记详情
     */
    public void openDiaryDetail(Context context, DiaryModel diaryModel)
    {
        openDiaryDetail(context, diaryModel, null);
    }

    /***
     * 打开日记详情
     */
    public void openDiaryDetail(Context context, DiaryModel diaryModel, Bundle extras)
    {
        Intent intent;
        // diaryModel is dereferenced here, so it must not be null.
        if (diaryModel.getType() == DiaryModel.TYPE_NOTE)
        {
            intent = new Intent(context, NoteDetailActivity.class);
            intent.putExtra("KEY_URL", WebUrls.getNoteDiaryUrl(diaryModel));
        } else
        {
            intent = new Intent(context, NewDiaryDetailActivity.class);
        }

        // A caller's Bundle is reused and gets the model added to it, so the model is always sent.
        if (extras == null)
        {
            extras = new Bundle();
        }

        extras.putSerializable("EXTRA_DIARY_DETAIL_MODEL", diaryModel);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public void openDiaryDetailForResult(Activity activity, DiaryModel diaryModel, Bundle extras, int requestCode)
    {
        Intent intent;
        if (diaryModel.getType() == DiaryModel.TYPE_NOTE)
        {
            intent = new Intent(activity, NoteDetailActivity.class);
            intent.putExtra("KEY_URL", WebUrls.getNoteDiaryUrl(diaryModel));
            intent.putExtra("EXTRA_DIARY_DETAIL_MODEL", diaryModel);
        } else
        {
            intent = new Intent(activity, NewDiaryDetailActivity.class);
        }
        intent.putExtra("EXTRA_DIARY_DETAIL_MODEL", diaryModel);
        // Extras are merged after the model, so an EXTRA_DIARY_DETAIL_MODEL key inside extras
        // would replace it.
        if (extras != null)
            intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    public void removeListener(DiaryChangeListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }


    public interface DiaryChangeListener
    {
        void onDiaryChanged(DiaryModel model);
    }
}
