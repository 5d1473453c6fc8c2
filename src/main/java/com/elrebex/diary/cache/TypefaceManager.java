/*
 * Downloads font files and turns a typeface id into an Android Typeface. download starts at most
 * one call per id and keeps it in downloadCalls until its success or error callback removes it.
 * Progress, success and failure update the model's status and reach the listeners; success also
 * sends a local broadcast. getTypeface and isDownloaded look for the file at the directory string
 * plus the id, the same path a download writes to. Ids 0 and -1 are handled without a file.
 */
package com.elrebex.diary.cache;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.elrebex.diary.DiaryApplication;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.DownloadCallback;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class TypefaceManager extends DownloadCache
{
    /**
     * Created eagerly when the class loads.
     */
    private static TypefaceManager instance = new TypefaceManager();

    /**
     * Loaded from the bundled asset on first use, then reused.
     */
    private Typeface fallbackTypeface;
    private List<TypefaceListener> listeners = new ArrayList<>();
    /**
     * In-flight calls keyed by typeface id; while an entry exists, download refuses to start
     * another call for that id.
     */
    private LongSparseArray<Call<ResponseBody>> downloadCalls = new LongSparseArray<>();

    public interface TypefaceListener
    {
        void onProgress(TypefaceMaterialModel typefaceMaterialModel, float percent , long contentLength, boolean done);
        void onDownloaded(TypefaceMaterialModel typefaceMaterialModel);
        void onFailed(TypefaceMaterialModel typefaceMaterialModel);
    }

    private TypefaceManager()
    {
    }

    private Typeface getFallbackTypeface()
    {
        if(fallbackTypeface == null)
        {
            fallbackTypeface = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "font/NotoSansSC-Regular-modify.otf");
        }

        return fallbackTypeface;
    }

    private String getTypefacePath(TypefaceMaterialModel typefaceMaterialModel)
    {
        if(typefaceMaterialModel == null)
        {
            return null;
        }

        // The id is appended straight to the directory string with no separator added here, giving
        // the same path getTypeface and isDownloaded build.
        return TypefaceManager.getInstance().getDirectory() + typefaceMaterialModel.getTypefaceId();
    }

    @Override
    public String getDirectory()
    {
        return PathUtil.getTypefaceDir();
    }

    public static TypefaceManager getInstance()
    {
        return instance;
    }

    @Override
    public void cancelAll()
    {
        super.cancelAll();

        // Listeners are cleared before the calls are cancelled, so a callback arriving later
        // reaches none of the listeners registered before this call; downloadCalls entries are not
        // removed here.
        listeners.clear();

        for(int i = 0; i < downloadCalls.size(); ++i)
        {
            Call<ResponseBody> call = downloadCalls.valueAt(i);
            call.cancel();
        }
    }

    public void download(final TypefaceMaterialModel typefaceMaterialModel)
    {
        if(typefaceMaterialModel == null
                || typefaceMaterialModel.getStatus() == TypefaceMaterialModel.Status.DOWNLOADING
                || TextUtils.isEmpty(typefaceMaterialModel.getDownloadUrl()))
        {
            return;
        }

        // This check also catches a second request made before the first progress event, because
        // status only changes to DOWNLOADING inside onProgress.
        Call<ResponseBody> call = downloadCalls.get(typefaceMaterialModel.getTypefaceId());
        if(call != null)
        {
            return;
        }

        call = ApiClient.getInstance().downloadWithProgress(typefaceMaterialModel.getDownloadUrl(), new DownloadCallback(getTypefacePath(typefaceMaterialModel))
        {
            @Override
            public void onProgress(float progress, long total, boolean done)
            {
                // Set again on each progress event; nothing sets it when the call is first
                // created.
                typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.DOWNLOADING);
                for(TypefaceListener listener : listeners)
                {
                    listener.onProgress(typefaceMaterialModel, progress, total, done);
                }
            }

            @Override
            public void onSuccess()
            {
                typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.DOWNLOADED);
                for(TypefaceListener listener : listeners)
                {
                    listener.onDownloaded(typefaceMaterialModel);
                }
                // Success is also announced through a local broadcast carrying the model, for
                // receivers that hold no listener.
                Intent intent = new Intent("ACTION_TYPEFACE_DOWNLOAD");
                intent.putExtra("material_type", "typeface");
                intent.putExtra("EXTRA_MATERIAL_MODEL", typefaceMaterialModel);
                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);

                downloadCalls.remove(typefaceMaterialModel.getTypefaceId());
            }

            @Override
            public void onError(String errorMessage)
            {
                super.onError(errorMessage);

                // Resetting to NO_DOWNLOAD, together with removing the call below, lets a later
                // download for this id pass both guards.
                typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
                ToastUtil.show("下载失败");
                for(TypefaceListener listener : listeners)
                {
                    listener.onFailed(typefaceMaterialModel);
                }

                downloadCalls.remove(typefaceMaterialModel.getTypefaceId());
            }
        });

        // Stored right after creation; the success and error callbacks remove the entry by the
        // same id.
        downloadCalls.put(typefaceMaterialModel.getTypefaceId(), call);
    }

    /**
     * Example: 0 gives the system default, -1 the bundled fallback, and 42 loads the file at the
     * directory string plus 42, using the fallback when it is missing.
     */
    public Typeface getTypeface(long typefaceId)
    {
        if (typefaceId == 0)
        {
            return Typeface.DEFAULT;
        }

        if (typefaceId == -1)
        {
            return getFallbackTypeface();
        }

        File typefaceFile = new File(getDirectory() + typefaceId);
        if (typefaceFile.exists())
        {
            Typeface typeface = null;
            try
            {
                typeface = Typeface.createFromFile(typefaceFile);
                // A null result falls back to the bundled face; if createFromFile throws instead,
                // only a toast and an error report happen and null is returned.
                if(typeface == null)
                {
                    ToastUtil.show("读取字体失败:" + "创建字体失败");
                    typeface =  getFallbackTypeface();
                }
            }
            catch (Exception e)
            {
                ToastUtil.show("读取字体失败");
                MobclickAgent.reportError(DiaryApplication.getInstance(), e);
            }

            return typeface;
        }
        else
        {
            return getFallbackTypeface();
        }
    }

    public boolean isDownloaded(long typefaceId)
    {
        // getTypeface serves these two ids without a file, so they always count as available.
        if (typefaceId == 0 || typefaceId == -1)
        {
            return true;
        }

        File typefaceFile = new File(getDirectory() + typefaceId);
        return typefaceFile.exists();
    }

    public void addListener(TypefaceListener listener)
    {
        if(!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(TypefaceListener listener)
    {
        if(listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }
}
