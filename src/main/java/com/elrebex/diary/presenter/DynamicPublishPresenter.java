/*
 * Manages the photo grid and the submission of a new post or a feedback entry. items always ends
 * with the single add-photo entry created in the constructor, and picked photos are inserted
 * before it. publishDynamic compresses the picked files that still exist into a temp folder tied
 * to the request, zips that folder, and uploads the zip together with the text. When targetId is
 * -1 it is sent as feedback; any other value posts to that target. The temp folder and the zip are
 * deleted whether the upload succeeds or fails.
 */
package com.elrebex.diary.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.diary.activity.DynamicPublishPhotoViewActivity;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.AdapterHostView;
import com.elrebex.diary.model.DynamicPublishPhotoModel;
import com.elrebex.m_common.util.EventBusHelper;
import com.elrebex.m_common.util.FileWriteUtils;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.IModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;
import okhttp3.ResponseBody;
import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DynamicPublishPresenter extends BasePresenter
{
    private AdapterHostView view;

    /**
     * A value of -1 selects feedback; any other value is passed to postTopicSentence as the
     * target.
     */
    private long targetId;

    private List<IModel> items = new ArrayList<>();

    /**
     * Numbers the compressed files within one publish. It is reset to 0 in publishDynamic and
     * advanced once per photo in doCompressPhoto.
     */
    private int fileIndex;

    public DynamicPublishPresenter(AdapterHostView view, long targetId)
    {
        this.view = view;

        this.targetId = targetId;

        //添加“添加图片”选项
        DynamicPublishPhotoModel photoModel = new DynamicPublishPhotoModel();
        photoModel.isAddPhotoItem = true;

        items.add(photoModel);
    }

    /**
     * Returns a raw Observable; publishDynamic's flatMap treats its item as a ResponseBody.
     */
    private Observable uploadRequest(String content, String sentenceTag, String path)
    {
        //如果targetId == -1，则是向建议反馈页面发送
        if (targetId == -1)
        {
            return ApiClient.getInstance().submitFeedback(content, sentenceTag, path);
        }
        else
        {
            return ApiClient.getInstance().postTopicSentence(targetId, content, path);
        }
    }

    private void doCompressPhoto(String path, String tempFolderPath, Emitter<String> emitter)
    {
        // Keeps .png for png inputs and uses .jpg for every other input. The output path is built
        // by plain concatenation, e.g. folder .../t/ with index 0 and a png input gives
        // .../t/0.png. Because concatMap compresses one photo at a time, the indices follow the
        // order of the picked photos.
        String fileSuffix = ".jpg";
        if (path.endsWith(".png"))
        {
            fileSuffix = ".png";
        }

        String outputPath = tempFolderPath + fileIndex + fileSuffix;
        fileIndex++;
        ImageUtil.scaleImageFile(path, outputPath, 1080);

        emitter.onNext(outputPath);
        emitter.onCompleted();
    }

    /**
     * 压缩图片
     */
    private Observable compressPhoto(String tempFolderPath, String path)
    {
        return Observable.create(new Action1<Emitter<String>>()
        {
            @Override
            public void call(Emitter<String> emitter)
            {
                doCompressPhoto(path, tempFolderPath, emitter);
            }
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // -1 is Activity.RESULT_OK, so cancelled pickers and results without data are ignored.
        // Both request codes are handled the same way.
        if (resultCode != -1 || data == null)
        {
            return;
        }

        if (requestCode == 233
                || requestCode == 1029)
        {
            //先移除已有的图片
            removeSelectedPhotos();

            // Existing photos were removed just above, so the returned list replaces the whole
            // selection instead of adding to it.
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");

            if (photos != null)
            {
                for (String path : photos)
                {
                    int startPosition = 0;
                    // Inserting at size-1 places each photo just before the add-photo entry, so
                    // photos keep picker order: starting from [add], photos A and B give [A, add]
                    // and then [A, B, add]. The max with 0 only matters if items were empty.
                    startPosition = Math.max(startPosition, items.size() - 1);
                    DynamicPublishPhotoModel photoModel = new DynamicPublishPhotoModel();
                    photoModel.photoPath = path;
                    items.add(startPosition, photoModel);
                }
            }

            view.getAdapter().notifyDataSetChanged();
        }
    }

    public void onItemClick(String flag, View view, IModel model, int position)
    {
        if (!(model instanceof DynamicPublishPhotoModel))
        {
            return;
        }

        if (TextUtils.equals("delete", flag))
        {
            // Rejects the last index, so the add-photo entry can never be deleted, along with any
            // position out of range.
            if (position < 0 || position >= items.size() - 1)
            {
                return;
            }

            //删除图片
            items.remove(position);
            // this.view is the host, because the parameter named view shadows the field inside
            // this method.
            this.view.getAdapter().notifyItemRemoved(position);
            return;
        }

        DynamicPublishPhotoModel photoModel = (DynamicPublishPhotoModel) model;
        if (photoModel.isAddPhotoItem)
        {
            openPhotoPicker();
        }
        else
        {
            if (!TextUtils.isEmpty(photoModel.photoPath))
            {
                // Opens the viewer at this photo, passing the paths of all picked photos.
                DynamicPublishPhotoViewActivity.startWithPath(this.view.getActivity(), null, photoModel.photoPath, getPhotoPaths());
            }
        }
    }

    public void openPhotoPicker()
    {
        PhotoPicker.PhotoPickerBuilder photoPickerIntent = PhotoPicker.builder();
        // Allows up to 9 photos, and passes the current paths as the preselection.
        photoPickerIntent.setPhotoCount(9);
        photoPickerIntent.setShowCamera(true);
        photoPickerIntent.setShowGif(false);
        photoPickerIntent.setPreviewEnabled(true);
        //选中的照片
        photoPickerIntent.setSelected(getPhotoPaths());

        photoPickerIntent.start(view.getActivity(), 233);
    }

    public void removeSelectedPhotos()
    {
        for (int i = items.size() - 1; i >= 0; i--)
        {
            // Casts every entry, which relies on items holding only DynamicPublishPhotoModel. It
            // iterates backwards so that removals skip no entries, and the add-photo entry is
            // kept.
            DynamicPublishPhotoModel photoModel = (DynamicPublishPhotoModel) items.get(i);
            if (!photoModel.isAddPhotoItem)
            {
                items.remove(photoModel);
            }
        }
    }

    /**
     * 获得所有照片路径
     */
    private ArrayList<String> getPhotoPaths()
    {
        ArrayList<String> photoPaths = new ArrayList<>();
        for (IModel model : items)
        {
            if (!(model instanceof DynamicPublishPhotoModel))
            {
                continue;
            }

            DynamicPublishPhotoModel photoModel = (DynamicPublishPhotoModel) model;
            // The add-photo entry has no path, so it is skipped here.
            if (TextUtils.isEmpty(photoModel.photoPath))
            {
                continue;
            }

            photoPaths.add(photoModel.photoPath);
        }

        return photoPaths;
    }

    public void publish(final String sentence)
    {
        publishDynamic(sentence, "");
    }

    public void publishDynamic(final String sentence, final String sentenceTag)
    {
        List<String> photoPaths = getPhotoPaths();

        // Text alone, photos alone, or both are accepted; only when both are missing does it toast
        // and stop.
        if (TextUtils.isEmpty(sentence) && photoPaths.size() == 0)
        {
            ToastUtil.show("请添加文字或图片");
            return;
        }

        view.showLoading("上传中...");
        // The same uuid is passed both for the temp folder and for the zip path, so the cleanup in
        // the subscriber can find both.
        final String uuid = UUID.randomUUID().toString();

        final String tempPath = PathUtil.getTempDir(uuid);
        fileIndex = 0;

        // Skips empty paths and files that no longer exist, compresses each into tempPath one
        // after another, so the file names follow the picked order, then collects them into a
        // single list with toList().
        Observable.from(getPhotoPaths())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s)
                    {
                        if (TextUtils.isEmpty(s))
                        {
                            return false;
                        }
                        return new File(s).exists();
                    }
                })
                .concatMap(new Func1<String, Observable<String>>()
                {
                    @Override
                    public Observable<String> call(String path)
                    {
                        return compressPhoto(tempPath, path);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                //打包所有图片
                .map(new Func1<List<String>, String>()
                {
                    @Override
                    public String call(List<String> paths)
                    {
                        // With no usable photos this step yields null, and uploadRequest receives
                        // null as the path, so a text-only post uploads no file.
                        if (paths == null || paths.isEmpty())
                        {
                            return null;
                        }

                        //打包图片
                        String zipFilePath = PathUtil.getZipPath(uuid);
                        try
                        {
                            // Zips the contents of tempPath. An IOException is only logged, and
                            // the zip path is still returned and uploaded.
                            FileWriteUtils.zipFolderContents(tempPath, zipFilePath, true);
                        }
                        catch (IOException e)
                        {
                            try
                            {
                                throw new IOException(e);
                            }
                            catch (IOException ioException)
                            {
                                ioException.printStackTrace();
                            }

                            e.printStackTrace();
                        }

                        return zipFilePath;
                    }
                })
                //上传作品
                .flatMap(new Func1<String, Observable<ResponseBody>>()
                {
                    @Override
                    public Observable<ResponseBody> call(String path)
                    {
                        return uploadRequest(sentence, sentenceTag, path);
                    }
                })
                .subscribe(new ApiErrorSubscriber<ResponseBody>()
                {
                    @Override
                    public void onNext(ResponseBody responseBody)
                    {
                        // Cleanup of the zip and the temp folder runs on both success and error;
                        // only success calls showEmpty.
                        view.hideLoading();

                        //删除临时文件
                        EventBusHelper.deleteFile(PathUtil.getZipPath(uuid));
                        EventBusHelper.deleteFile(tempPath);
                        view.showEmpty();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);

                        view.hideLoading();

                        //删除临时文件
                        EventBusHelper.deleteFile(PathUtil.getZipPath(uuid));
                        EventBusHelper.deleteFile(tempPath);
                    }

                    @Override
                    public void onCompleted()
                    {

                    }
                });
    }

    public List<IModel> getItems()
    {
        return items;
    }
}
