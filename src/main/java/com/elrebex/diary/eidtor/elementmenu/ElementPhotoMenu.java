/*
 * Adds photos to the editor page, or replaces the selected photo element, using in-app thumbnails,
 * a third-party picker or the camera. Each single-image route (thumbnail tap, system pick, single
 * pick, camera shot) ends by opening PhotoCropActivity with request code 1001. The camera,
 * single-pick and thumbnail routes also pass the model of any element set through setElement. The
 * multi-pick route skips cropping: it takes the bitmaps out of BitmapCache on a background thread,
 * saves them into the stage's auto-save folder, sizes them and adds them to the page as new
 * PhotoElementViews on the main thread. The camera's output URI is kept across activity recreation
 * through the saved-instance bundle.
 */
package com.elrebex.diary.eidtor.elementmenu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.EditPhotoPickerActivity;
import com.elrebex.diary.activity.MultiPhotoEditActivity;
import com.elrebex.diary.activity.PhotoCropActivity;
import com.elrebex.diary.adapter.LocalImageAdapter;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.PhotoElementView;
import com.elrebex.diary.util.FileUtils;
import com.elrebex.m_common.activity.PermissionActivity;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_common.util.PermissionUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.m_model.serializeModel.Transform;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ElementPhotoMenu extends ElementMenu
{
    /**
     * 相机拍摄uri
     */
    private Uri photoUri;

    /**
     * Built once by initView and returned on every later call.
     */
    private View rootView;

    /**
     * Set only through setElement, since onElementSelected ignores its arguments; a non-null value
     * switches the gallery button to single-photo replacement.
     */
    private PhotoElementView element;

    public ElementPhotoMenu(EditorView editorView)
    {
        super(editorView);
    }

    /**
     * Turns one picked photo into a PhotoModel ready to place, or emits null when the bitmap is
     * not in the cache or the file is not there after saving. Emitting null through just() lets
     * flatMap pass the failure on as an ordinary item that onNext skips, so one bad photo does not
     * end the import of the others.
     */
    private Observable<PhotoModel> processPhoto(MultiPhotoEditActivity.MultiPhotoModel model)
    {
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(model.getPath());
        //缓存中没有该图片
        if(bitmap == null)
        {
            return Observable.just(null);
        }
        else
        {
            // Each cached bitmap is removed as soon as it is read, so the same path is not taken
            // from the cache twice.
            BitmapCache.getInstance().removeBitmap(model.getPath());
        }

        PhotoModel photoModel = model.getPhotoModel();

        // The new file name depends on whether the bitmap has alpha, and the same flag is passed
        // to the save call below.
        photoModel.setImageURL(PathUtil.newImagePath(bitmap.hasAlpha()));
        //生成最终的图片
        String imagePath = FileUtils.getAutoSaveDir(editor.getEditorPresenter().getStageId()) + photoModel.getImageURL();
        ImageUtil.saveBitmapToFile(bitmap, imagePath, bitmap.hasAlpha());
        //如果保存图片失败
        if(!new File(imagePath).exists())
        {
            // The only check that saving worked is whether the file now exists.
            return Observable.just(null);
        }

        // Width and height stay 0 when the photo is clipped and the model carries no positive
        // size, and onNext then skips setSize. For example, clip type "none" with an 800×600
        // bitmap gives 800×600, while a clipped photo whose model reports 300×0 keeps 0×0.
        float width = 0, height = 0;
        if(photoModel.getClipType().equals("none"))
        {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        else
        {
            if(model.getWidth() > 0 && model.getHeight() > 0)
            {
                width = model.getWidth();
                height = model.getHeight();
            }
        }
        if(photoModel.getTransform() == null)
        {
            // A model without a transform gets a new one so the size has somewhere to be stored.
            photoModel.setTransform(new Transform());
        }
        photoModel.getTransform().setWidth(width);
        photoModel.getTransform().setHeight(height);

        return Observable.just(photoModel);
    }

    /**
     * Returns true for the four request codes handled here and false for any other code.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        //系统选图片
        if(requestCode == 1002)
        {
            if(resultCode == Activity.RESULT_OK && intent != null)
            {
                Uri uri = intent.getData();
                if(uri != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_PHOTO_URI", uri.toString());
                    // A system-picked URI goes to the crop screen without the selected element's
                    // model, unlike the camera and single-pick routes.
                    editor.startActivityForResult2(PhotoCropActivity.class, bundle, 1001);
                }
            }
            return true;
        }
        //相机拍摄
        else if(requestCode == 1003)
        {
            //相机拍摄完成，开始编辑
            if(resultCode == Activity.RESULT_OK)
            {
                String key = ("5" + photoUri);

                // photoUri is set by the camera button or, after recreation, restored in onCreate;
                // if it is still null the shot is dropped.
                if(photoUri != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_PHOTO_URI", photoUri.toString());
                    PhotoElementView photoElement = element;
                    if(photoElement != null)
                    {
                        bundle.putSerializable("EXTRA_PHOTO_MODEL", photoElement.getPhotoModel());
                    }
                    editor.startActivityForResult2(PhotoCropActivity.class, bundle, 1001);
                }
            }
            return true;
        }
        //图库选择图片
        else if(requestCode == 1031 && intent != null)
        {
            // With a null intent this branch is skipped, the 1032 test fails, and the method
            // returns false.
            ArrayList<MultiPhotoEditActivity.MultiPhotoModel> selectedList = (ArrayList<MultiPhotoEditActivity.MultiPhotoModel>) intent.getSerializableExtra("SELECTED_PHOTOS");
            editor.showMessageDialogWithCancelable("正在导入中...", false);
            // Every selected model is processed on a new thread, and results come back on the main
            // thread because onNext creates views and changes the page.
            Observable.from(selectedList)
                    .flatMap(model -> processPhoto(model))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PhotoModel>()
                    {
                        @Override
                        public void onNext(PhotoModel photoModel)
                        {
                            if(photoModel == null)
                            {
                                return;
                            }
                            float width = photoModel.getTransform().getWidth();
                            float height = photoModel.getTransform().getHeight();
                            PhotoElementView photoElement = new PhotoElementView(editor.getActivity());
                            photoElement.setPhotoModel(photoModel);
                            // Only a positive size from processPhoto is applied; otherwise the
                            // element keeps its default size.
                            if(width > 0 && height > 0)
                            {
                                photoElement.setSize(width, height, true);
                            }
                            // The new element is passed to addElementToPage; the image is loaded
                            // only after that hand-off.
                            editor.addElementToPage(photoElement);
                            photoElement.loadImage();
                        }

                        @Override
                        public void onCompleted()
                        {
                            // Completion and error both close the import dialog; only an error
                            // also shows a toast.
                            editor.dismissMessageDialog();
                            editor.showLoading();
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            editor.dismissMessageDialog();
                            editor.showLoading();
                            ToastUtil.show("图片添加失败~");
                        }
                    });
            return true;
        }
        //图库选择图片
        else if(requestCode == 1032)
        {
            // Only the picker's first photo path is used; a missing or empty path ends the flow
            // without opening anything.
            String imagePath = intent != null ? intent.getStringExtra("FIRST_PHOTO") : null;
            if(!TextUtils.isEmpty(imagePath))
            {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_PHOTO_PATH", imagePath);
                PhotoElementView photoElement = element;
                if(photoElement != null)
                {
                    bundle.putSerializable("EXTRA_PHOTO_MODEL", photoElement.getPhotoModel());
                }
                editor.startActivityForResult2(PhotoCropActivity.class, bundle, 1001);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The saved URI is restored only when none is set yet, so an existing value is not
        // overwritten.
        if(savedInstanceState != null)
        {
            String tempPhotoUri = savedInstanceState.getString("photoUri");
            if(photoUri == null && !TextUtils.isEmpty(tempPhotoUri))
            {
                photoUri = Uri.parse(tempPhotoUri);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saving the URI lets a camera result still be handled after the activity is recreated
        // while the camera app is in front.
        if((photoUri != null) && (outState != null))
        {
            outState.putString("photoUri", photoUri.toString());
        }
    }

    @Override
    public View initView()
    {
        // Views and listeners are created on the first call only.
        if(rootView == null)
        {
            rootView = View.inflate(editor.getActivity(), R.layout.sub_panel_add_photo, null);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.RV_local_image);
            TextView galleryButton = (TextView) rootView.findViewById(R.id.TV_gallery);
            TextView cameraButton = (TextView) rootView.findViewById(R.id.TV_camera);

            final LocalImageAdapter adapter = new LocalImageAdapter(editor.getActivity());
            adapter.setOnImageClickListener(new LocalImageAdapter.OnImageClickListener()
            {
                @Override
                public void onImageSelected(String imagePath)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_PHOTO_PATH", imagePath);
                    if(element != null)
                    {
                        bundle.putSerializable("EXTRA_PHOTO_MODEL", element.getPhotoModel());
                    }
                    // The toolbar is hidden and the preview shown before any picker, crop screen
                    // or camera is opened.
                    editor.hideToolbar();
                    editor.showPreview();
                    editor.startActivityForResult2(PhotoCropActivity.class, bundle, 1001);
                }
            });
            adapter.setCornerRadius(DensityUtil.dp2px(4));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
            {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
                {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds 4dp to the left and right of every thumbnail and no vertical space.
                    outRect.set(DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4), 0);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(editor.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // With no local images the strip is hidden, so no empty row takes up space.
            if(adapter.getItemCount() == 0)
            {
                recyclerView.setVisibility(View.GONE);
            }

            galleryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    editor.hideToolbar();
                    editor.showPreview();
                    //替换图片
                    if(element != null)
                    {
                        //进入图库选择界面
                        PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                        // Replacing allows a single pick, which returns as request 1032.
                        builder.setPhotoCount(1);
                        builder.setShowCamera(true);
                        builder.setShowGif(false);
                        builder.setPreviewEnabled(false);
                        builder.start(editor.getActivity(), 1032);
                    }
                    else
                    {
                        PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                        // Adding allows up to six picks in the editor's own picker activity, which
                        // return as request 1031.
                        builder.setPhotoCount(6);
                        builder.setShowCamera(true);
                        builder.setShowGif(false);
                        builder.setPreviewEnabled(false);
                        builder.setActivityClass(EditPhotoPickerActivity.class);
                        builder.start(editor.getActivity(), 1031);
                    }
                }
            });

            cameraButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Without camera permission the permission screen opens and the tap ends; the
                    // user must tap again after granting it.
                    if(PermissionUtil.isPermissionDenied(Manifest.permission.CAMERA))
                    {
                        PermissionActivity.startForResult(editor.getActivity(), "请您授予软件“拍照”权限", -1, Manifest.permission.CAMERA);
                        return;
                    }
                    editor.hideToolbar();
                    editor.showPreview();

                    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Every shot writes to the same temp.png, overwriting the previous one.
                    String path = PathUtil.getTempDir() + "temp.png";
                    File file = new File(path);
                    int currentApiVersion = Build.VERSION.SDK_INT;
                    if(currentApiVersion >= Build.VERSION_CODES.N)
                    {
                        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        photoUri = FileProvider.getUriForFile(editor.getActivity(), editor.getActivity().getPackageName() + ".bkfileprovider", file);
                    }
                    else
                    {
                        photoUri = Uri.fromFile(file);
                    }

                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // Started from the activity, so the result arrives there with request code
                    // 1003.
                    editor.getActivity().startActivityForResult(captureIntent, 1003);
                }
            });
        }

        return rootView;
    }

    public void setElement(PhotoElementView photoElement)
    {
        element = photoElement;
    }

    @Override
    public View createView()
    {
        // This menu builds its view in initView, so createView returns null.
        return null;
    }

    @Override
    public void onElementSelected(EditorElement element, boolean selected)
    {
    }

    @Override
    public int getLayoutWidth()
    {
        // WRAP_CONTENT lets the panel take the width of its contents.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
