/*
 * Extends the material loader with two music sources: audio files on the device, read through
 * MediaStore, and a single background track fetched by id. Local songs are appended to the shared
 * models list after a title row. The fetched track is returned through onBgmLoaded, which requires
 * the view to implement MusicView.
 */
package com.elrebex.diary.presenter.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.LocalMusicModel;
import com.elrebex.m_model.model.TitleModel;

import java.io.File;

import rx.Subscription;

public class MusicPresenter extends MaterialPresenter
{
    public interface MusicView extends MaterialPresenter.MaterialView
    {
        void onBgmLoaded(IModel model, boolean needLoadLocal);
    }

    public MusicPresenter(MaterialView materialView)
    {
        super(materialView);
    }

    /**
     * Appends a header row, then one item per device audio file whose path is non-empty and exists
     * on disk. models is not cleared first, so calling this twice repeats the header. The view
     * gets onSuccess(-1, true) on both the empty and the filled path.
     */
    public void loadLocalMusic(Context context)
    {
        TitleModel titleModel = new TitleModel("本地歌曲");
        titleModel.setBackgroundColor(Color.parseColor("#fafafa"));
        titleModel.setTitleColor(Color.parseColor("#999999"));
        titleModel.setTitleSize(13);
        titleModel.setHeight(DensityUtil.dp2px(54.0F));
        titleModel.setTopDivider(true);
        models.add(titleModel);

        ContentResolver contentResolver = context.getContentResolver();
        // Rows come back sorted by title key. The loop below walks them from last to first, so
        // songs are added in reverse title order.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        if (cursor == null || cursor.getCount() <= 0)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            view.onSuccess(-1, true);
            return;
        }

        //获取cursor中数据
        for (int i = cursor.getCount() - 1; i >= 0; i--)
        {
            cursor.moveToPosition(i);

            LocalMusicModel item = new LocalMusicModel();

            // 歌曲文件的路径 ：MediaStore.Audio.Media.DATA
            item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            // Rows whose file is missing or has no path are skipped, so the number of items can be
            // smaller than the cursor count.
            if (TextUtils.isEmpty(item.path) || !new File(item.path).exists())
            {
                continue;
            }
            // 歌曲的id：MediaStore.Audio.Media._ID
            item.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            // 歌曲的名称 ：MediaStore.Audio.Media.TITLE
            item.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            // 歌曲的歌手名 ：MediaStore.Audio.Media.ARTIST
            item.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            // 歌曲的总播放时长 ：MediaStore.Audio.Media.DURATION
            item.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            // 歌曲文件的大小 ：MediaStore.Audio.Media.SIZE
            item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            // 歌曲所属的专辑名字：MediaStore.Audio.Media.ALBUM
            item.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            // 歌曲所属的专辑id：MediaStore.Audio.Media.ALBUM_ID
            item.album_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

            models.add(item);
        }
        // The cursor is closed on the empty path and after the loop, so it is released whichever
        // way the method returns.
        cursor.close();

        view.onSuccess(-1, true);
    }

    /**
     * The reply never reaches models. A missing track becomes a LocalMusicModel marked isEmpty, so
     * the view receives a non-null model. needLoadLocal is passed back unchanged for the view to
     * act on.
     */
    public void loadBgm(long id, boolean needLoadLocal)
    {
        Subscription subscription = ApiClient.getInstance().getBgm(id)
                .subscribe(new ApiErrorSubscriber<BaseResponse<BgmModel>>()
                {
                    @Override
                    public void onNext(BaseResponse<BgmModel> response)
                    {
                        IModel model = response.getData();
                        if (model == null)
                        {
                            LocalMusicModel localMusicModel = new LocalMusicModel();
                            localMusicModel.isEmpty = true;
                            model = localMusicModel;
                        }
                        ((MusicView)view).onBgmLoaded(model, needLoadLocal);
                    }
                });
        addSubscription(subscription);
    }
}
