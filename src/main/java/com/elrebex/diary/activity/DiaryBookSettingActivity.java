/*
 * Creates or edits a diary book. It reads an optional DiaryBookModel from the launching intent and
 * loads cover choices through MaterialPresenter. The user sets name, description, visibility type,
 * background music and cover, then saves or deletes through DiaryBookManager. The adapter renders
 * the presenter's own model list, so onSuccess and onActivityResult change that list and then
 * notify the adapter. A custom cover passes through two results in onActivityResult, gallery
 * (1017) and then crop (1001). Save and delete report progress, success and failure through
 * logWarning, logMaterialEvent and logDebug, keyed by tag.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.ui.dialog.OptionPopup;
import com.elrebex.diary.ui.dialog.VipTipDialog;
import com.elrebex.diary.ui.material.MaterialEventCallback;
import com.elrebex.diary.util.ByteLengthInputFilter;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.GalleryIntentUtil;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.CustomizeBookCoverModel;
import com.elrebex.m_model.model.DiaryBookCoverModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.List;

/**
 * Serves as the presenter's view, as the cover adapter's item listener, and as the callback object
 * handed to DiaryBookManager for save and delete.
 */
public class DiaryBookSettingActivity extends BaseActivity implements View.OnClickListener,
        MaterialPresenter.MaterialView, ModelListAdapter.OnItemEventListener, MaterialEventCallback
{
    @BindView(R.id.view_back)
    View mBackView;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_sort)
    TextView mTvSort;

    @BindView(R.id.rv_cover)
    RecyclerView mRvCover;

    @BindView(R.id.et_book_name)
    EditText mEtBookName;

    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    @BindView(R.id.tv_delete_diary_book)
    TextView mTvDeleteDiaryBook;

    @BindView((R.id.tv_other))
    TextView mTvOther;

    @BindView(R.id.tv_authority)
    TextView mTvAuthority;

    @BindView(R.id.authority_container)
    View mAuthorityContainer;

    @BindView(R.id.tv_music_name)
    TextView mTvMusicName;

    @BindView(R.id.music_container)
    View mMusicContainer;

    @BindView(R.id.et_desc)
    EditText mEtDesc;

    private MaterialPresenter presenter;
    /**
     * Built in initViews over presenter.getModels(), so the list it draws is the same one that
     * onSuccess filters and that a crop result inserts into.
     */
    private ModelListAdapter coverAdapter;

    /**
     * Music shown in mTvMusicName and passed to the music picker; initViews falls back to a silent
     * model when the book has none.
     */
    private BgmModel bgmModel;
    /**
     * Book being edited. It is null until initViews fills it from the intent, or creates an empty
     * model when the intent carries none.
     */
    private DiaryBookModel diaryBookModel;

    /**
     * Created lazily on the first delete request and reused for every later one.
     */
    private BaseTipDialog tipDialog;
    /**
     * Cover of type 4 found in onSuccess, or an entry created after the first crop when none was
     * found; the cropped bitmap goes into it.
     */
    private DiaryBookCoverModel customCoverModel;

    /**
     * Set when the intent carried no book model; refreshAuthorityView then hides the delete
     * button.
     */
    private boolean isNewBook = false;
    /**
     * Index of the custom cover slot. It starts at 1, right after the customize entry that
     * onSuccess puts at index 0, and is updated when a type-4 cover is found.
     */
    private int coverPosition = 1;

    /**
     * Deleting needs more than two books: a null list or 0, 1 or 2 books gives false, while 3
     * books gives true.
     */
    private boolean canDeleteDiaryBook()
    {
        List<DiaryBookModel> diaryBookModels = DiaryBookManager.getInstance().getDiaryBooks();
        if(null == diaryBookModels || diaryBookModels.size() <= 2)
        {
            return false;
        }

        return true;
    }

    private void deleteDiaryBook()
    {
        // This activity is the callback; the DELETE_DIARY_BOOK branches of logWarning,
        // logMaterialEvent and logDebug handle progress, success and failure.
        DiaryBookManager.getInstance().deleteDiaryBook(diaryBookModel.getDiaryBookId(), this);
    }

    /**
     * Maps the adapter's selected index back into the presenter's list. It returns null when the
     * index is out of range (for example -1, or equal to the size), or when that item is some
     * other IModel.
     */
    private DiaryBookCoverModel getSelectedCoverModel()
    {
        DiaryBookCoverModel selectedModel = null;
        int selectedPos = coverAdapter.getSelectedPosition();
        List<IModel> models = presenter.getModels();
        if(selectedPos >= 0 && selectedPos < models.size())
        {
            IModel model = models.get(selectedPos);
            if(model instanceof DiaryBookCoverModel)
            {
                selectedModel = (DiaryBookCoverModel) model;
            }
        }

        return selectedModel;
    }

    /**
     * Does nothing if the dialog was never created.
     */
    private void dismissTipDialog()
    {
        if(null != tipDialog)
        {
            tipDialog.cancel();
        }
    }

    /**
     * Builds the delete confirmation: the left button only closes it, and the right button closes
     * it and then starts the delete.
     */
    private void createTipDialog()
    {
        tipDialog = new BaseTipDialog(this);
        String cancelText = getResources().getString(2131624072);
        String confirmText = getResources().getString(R.string.draft_tip_later);
        String titleText = getResources().getString(2131624071);
        tipDialog.setTipTexts(cancelText, confirmText, titleText);
        tipDialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener()
        {
            @Override
            public void onLeftClick()
            {
                dismissTipDialog();
            }

            @Override
            public void onRightClick()
            {
                dismissTipDialog();
                deleteDiaryBook();
            }
        });
    }

    /**
     * The index of the tapped option is written as the book type as is; the label then refreshes
     * from that type.
     */
    private void showAuthorityDialog()
    {
        OptionPopup.Builder builder = new OptionPopup.Builder(this);
        builder.addItem("公开");
        builder.addItem("私密");

        builder.setListener(new OptionPopup.OptionListener()
        {
            @Override
            public void onItemClick(OptionPopup optionPopup, String s, int i, Object o)
            {
                optionPopup.dismiss();
                diaryBookModel.setDiaryBookType(i);
                refreshAuthorityView();
            }

            @Override
            public void onDismiss()
            {

            }

            @Override
            public void onCancel()
            {

            }
        });
        OptionPopup optionPopup = builder.build();
        optionPopup.showWithAnimation();
    }

    private void showDeleteDialog()
    {
        // One dialog instance is kept and shown again on later requests.
        if(null == tipDialog)
        {
            createTipDialog();
        }

        tipDialog.show();
        // Width is set after show() as the screen width minus 41dp on each side: a 1080px screen
        // at density 3 gives 1080 - 123 * 2 = 834px.
        Window window = tipDialog.getWindow();
        if(null != window)
        {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(41.0F) * 2;
            window.setAttributes(lp);
        }
    }

    /**
     * Public and private types get their label. Collect and draft books hide the authority row,
     * the delete button and the music row. Any other type value leaves those views as they are.
     */
    private void refreshAuthorityView()
    {
        switch(diaryBookModel.getDiaryBookType())
        {
            case DiaryBookModel.PUBLIC_BOOK:
                mTvAuthority.setText("公开");
                break;

            case DiaryBookModel.PRIVATE_BOOK:
                mTvAuthority.setText("私密");
                break;

            case DiaryBookModel.COLLECT_BOOK:
            case DiaryBookModel.DRAFT_BOOK:
                mTvAuthority.setVisibility(View.GONE);
                mTvDeleteDiaryBook.setVisibility(View.GONE);
                mAuthorityContainer.setVisibility(View.GONE);
                mMusicContainer.setVisibility(View.GONE);
                break;
        }

        // Absent extra reads as false.
        boolean fromPrintPreview = getIntent().getBooleanExtra("EXTRA_FROM_PRINT_PREVIEW", false);
        // 新建的手帐本或从打印预览页进入时隐藏删除按钮
        if(isNewBook || fromPrintPreview) {
            mTvDeleteDiaryBook.setVisibility(View.GONE);
        }
    }

    /**
     * Progress step for save and delete: shows the message dialog with the text for the matching
     * tag, and ignores other tags.
     */
    @Override
    public void logWarning(String tag, Object... args)
    {
        if("DELETE_DIARY_BOOK".equals(tag))
        {
            showMessageDialog("删除中..");
        }

        else if("SAVE_DIARY_BOOK".equals(tag))
        {
            showMessageDialog("保存中..");
        }
    }

    @Override
    public void initData()
    {
        // bookId stays 0 when no book model is set yet.
        long bookId = 0;
        if(null != diaryBookModel)
        {
            bookId = diaryBookModel.getDiaryBookId();
        }

        // Covers arrive asynchronously through onSuccess or onError.
        presenter.loadDiaryBookCovers(bookId);
    }

    @Override
    public void initViews()
    {
        // Order matters: views are bound before use, the presenter exists before the adapter takes
        // its model list, and diaryBookModel is settled before refreshAuthorityView reads its
        // type.
        setContentView(R.layout.activity_diary_book_setting);
        ButterKnife.bind(this);

        presenter = new MaterialPresenter(this);

        mTvTitle.setText("手帐本设置");

        // Two rows that scroll horizontally.
        mRvCover.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false));
        // 设置适配器
        coverAdapter = new ModelListAdapter(presenter.getModels());
        coverAdapter.setItemEventListener(this);
        mRvCover.setAdapter(coverAdapter);
        RecyclerViewSpacing.addRightSpacing(mRvCover);

        Intent intent = getIntent();
        if(null != intent)
        {
            // A missing extra yields null, which marks a new book below.
            diaryBookModel = (DiaryBookModel) intent.getSerializableExtra("EXTRA_DIARY_BOOK_MODEL");
        }

        if(null == diaryBookModel)
        {
            // 新建手帐本
            isNewBook = true;
        }

        if(null != diaryBookModel)
        {
            // 本地手帐本不处理
            if(diaryBookModel.isLocalBook)
            {
                // A local book is refused: a toast, a refresh of the book list, then the screen
                // closes and the rest of setup is skipped.
                ToastUtil.show("参数错误");
                DiaryBookManager.getInstance().refreshDiaryBooks();
                finish();
                return;
            }
            // 已经存在的手帐本
            mEtBookName.setText(diaryBookModel.getDiaryBookTitle());
            // A null description is shown as empty text.
            mEtDesc.setText(diaryBookModel.getDiaryBookDesc() == null ? "" : diaryBookModel.getDiaryBookDesc());

            bgmModel = diaryBookModel.getMusic();

            // 当前日记本不能修改名称：系统日记本+(收藏/草稿)本
            final boolean une = diaryBookModel.getIsSystem() == 1
                    && (diaryBookModel.getDiaryBookType() == DiaryBookModel.COLLECT_BOOK // 收藏日记本
                    || diaryBookModel.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK // 草稿日记本
            );

            // When renaming is locked, the field cannot take focus, and a tap shows which kind of
            // book blocks the rename.
            if(une) {
                mEtBookName.setFocusable(false);
                mEtBookName.setFocusableInTouchMode(false);
                mEtBookName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(diaryBookModel.getDiaryBookType() == DiaryBookModel.COLLECT_BOOK)
                        {
                            showToast("不能修改收藏手帐本名称~");
                        }
                        else
                        {
                            showToast("不能修改草稿本名称~");
                        }
                    }
                });
            }
        }
        else
        {
            mTvTitle.setText("新增手帐本");
            // A new empty model takes the form values on save; the sort entry is hidden for a new
            // book.
            diaryBookModel = new DiaryBookModel();
            mTvSort.setVisibility(View.GONE);
        }

        // 页面背景音乐 用户背景音乐
        if(null == bgmModel)
        {
            // Keeps bgmModel non-null so its name can be shown and passed to the music picker.
            bgmModel = BgmModel.createSilentModel();
        }
        mTvMusicName.setText(bgmModel.getMusicName());

        mTvDeleteDiaryBook.setOnClickListener(this);

        mAuthorityContainer.setOnClickListener(this);
        mTvSort.setOnClickListener(this);

        refreshAuthorityView();

        mEtBookName.setFilters(new InputFilter[]{new ByteLengthInputFilter(20)});

        RecyclerViewSpacing.disableChangeAnimation(mRvCover);
    }

    /**
     * Success step: a delete closes the screen, and a save returns the edited model as the
     * RESULT_OK payload under EXTRA_DIARY_BOOK_MODEL before closing.
     */
    @Override
    public void logMaterialEvent(String action, Object... args)
    {
        if("DELETE_DIARY_BOOK".equals(action))
        {
            showToast("删除成功");
            dismissMessageDialog();
            finish();
        }

        else if("SAVE_DIARY_BOOK".equals(action))
        {
            dismissMessageDialog();
            showToast("保存成功");

            Intent intent = new Intent();
            intent.putExtra("EXTRA_DIARY_BOOK_MODEL", diaryBookModel);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void initListeners()
    {
        mBackView.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * Failure step: dismisses the message dialog and shows a toast, while the screen stays open.
     */
    @Override
    public void logDebug(String action, Object... args)
    {
        if("DELETE_DIARY_BOOK".equals(action))
        {
            showToast("删除失败");
            dismissMessageDialog();
        }

        else if("SAVE_DIARY_BOOK".equals(action))
        {
            dismissMessageDialog();
            showToast("保存失败");
        }
    }

    @Override
    public void onError(int requestCode)
    {
        // A failed load only shows a toast; the cover list keeps whatever it held.
        showToast("加载失败");
    }

    @Override
    public void onSuccess(int loadMode, boolean hasNext)
    {
        // Every load mode takes the default branch.
        switch(loadMode)
        {
            default:
            {
                List<IModel> list = presenter.getModels();
                CustomizeBookCoverModel customizeBookCoverModel = new CustomizeBookCoverModel();
                // The customize entry is inserted at index 0 before filtering, so it is never
                // removed by the render-type check.
                list.add(0, customizeBookCoverModel);

                int selectedPosition = 0;
                // 移除 renderType 为 0 的封面
                for(int i = list.size() - 1; i >= 0; --i)
                {
                    IModel model = list.get(i);
                    if(model instanceof DiaryBookCoverModel)
                    {
                        DiaryBookCoverModel coverModel = (DiaryBookCoverModel) model;
                        if(coverModel.getRenderType() == 0)
                        {
                            list.remove(model);
                        }
                    }
                }

                // Second pass over the filtered list. It links each cover to the book and selects
                // the cover whose file id matches the book's cover; with no match index 0 stays
                // selected, and with several matches the last one wins. The last type-4 cover
                // becomes the custom slot.
                for(int i = 0; i < list.size(); i++)
                {
                    IModel model = list.get(i);
                    if(model instanceof DiaryBookCoverModel)
                    {
                        DiaryBookCoverModel diaryBookCoverModel = (DiaryBookCoverModel) model;
                        diaryBookCoverModel.setDiaryBookModel(diaryBookModel);

                        // 判断默认选中封面
                        if(diaryBookModel.getDiaryBookCoverFileId() == diaryBookCoverModel.getFileId())
                        {
                            selectedPosition = i;
                        }

                        // 记录默认自定义封面
                        if(diaryBookCoverModel.getDiaryBookCoverType() == 4)
                        {
                            coverPosition = i;
                            customCoverModel = diaryBookCoverModel;
                        }
                    }
                }
                // Selection is set before the notify so the redraw shows it.
                coverAdapter.setSelectedPosition(selectedPosition);
                coverAdapter.notifyDataSetChanged();

                break;
            }
        }
    }

    @OnClick({R.id.music_container})
    void musicClick()
    {
        // The picker gets the current music and the book id; its result returns under request code
        // 1018.
        Intent intent = new Intent(DiaryBookSettingActivity.this, BgmSelectedActivity.class);
        intent.putExtra("DIARY_SELECTED_BGM_MODEL", bgmModel);
        intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookModel.getDiaryBookId());
        startActivityForResult(intent, 1018);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data is ignored for every request code.
        if(RESULT_OK != resultCode || null == data)
        {
            return;
        }

        if(requestCode == 1018)
        {
            bgmModel = (BgmModel) data.getSerializableExtra("DIARY_SELECTED_BGM_MODEL");
            // The book's music and the label change only when the result carries a music model.
            if(bgmModel != null) {
                diaryBookModel.setMusic(bgmModel);
                mTvMusicName.setText(bgmModel.getMusicName());
            }
        }

        else if(requestCode == 1017)
        {
            // Gallery result: the picked image URI goes to the crop screen as a string, with crop
            // type 1, and the crop returns under 1001.
            Uri photoUri = data.getData();
            if(null == photoUri)
            {
                ToastUtil.show("获取图片失败");
                return;
            }

            Intent intent = new Intent(this, PurePhotoCropActivity.class);
            intent.putExtra("EXTRA_PHOTO_URI", photoUri.toString());
            intent.putExtra("EXTRA_CROP_TYPE", 1);
            startActivityForResult(intent, 1001);
        }

        else if(requestCode == 1001)
        {
            // Crop result: the bitmap is looked up in BitmapCache by the returned key; a missing
            // bitmap ends the handling with no change.
            String cropImageKey = data.getStringExtra("EXTRA_CROP_IMAGE_ID");
            Bitmap resultBmp = BitmapCache.getInstance().getBitmap(cropImageKey);
            if(null == resultBmp)
            {
                return;
            }

            // 释放资源
            BitmapCache.getInstance().removeBitmap(cropImageKey);

            Bitmap scaleBmp = ImageUtil.scaleDownBitmap(resultBmp);

            if(customCoverModel == null)
            {
                customCoverModel = new DiaryBookCoverModel();
                customCoverModel.setDiaryBookModel(diaryBookModel);

                // Clamped to the list size so add() stays in range: with coverPosition 1 and an
                // empty list the entry goes to index 0.
                int position = Math.min(coverPosition, presenter.getModels().size());
                presenter.getModels().add(position, customCoverModel);
            }
            // Render type 1 differs from the 0 that onSuccess filters out.
            customCoverModel.setRenderType(1);
            customCoverModel.setCustomizeCover(scaleBmp);

            coverAdapter.notifyDataSetChanged();
            // Selecting the custom slot lets getSelectedCoverModel hand the cropped cover to the
            // save.
            coverAdapter.setSelectedPosition(coverPosition);
        }
    }

    @Override
    public void onClick(View v)
    {
        if(v == mBackView)
        {
            finish();
        }

        else if(v == mTvConfirm)
        {
            String diaryBookName = mEtBookName.getText().toString();
            // A name made only of whitespace is rejected, but a valid name is saved untrimmed.
            if(TextUtils.isEmpty(diaryBookName.trim())) {
                showToast(getResources().getString(2131624076));
                return;
            }

            if(null != diaryBookModel)
            {
                // Title and description are written into the model before the cover check, so they
                // stay set on the model even when the save is refused.
                diaryBookModel.setDiaryBookTitle(diaryBookName);
                diaryBookModel.setDiaryBookDesc(mEtDesc.getText().toString());
                DiaryBookCoverModel coverModel = getSelectedCoverModel();

                if(null == coverModel)
                {
                    ToastUtil.show("请选择一个封面");
                    return;
                }

                // Starts the save; the SAVE_DIARY_BOOK branches of the log callbacks handle the
                // outcome.
                DiaryBookManager.getInstance().saveDiaryBook(diaryBookModel, coverModel, this);
            }
        }

        else if(v == mTvDeleteDiaryBook)
        {
            // Below three books, a toast is shown instead of the confirmation.
            if(canDeleteDiaryBook())
            {
                showDeleteDialog();
            }
            else
            {
                showToast("不能删除最后一个手帐本");
            }
        }

        else if(v == mAuthorityContainer)
        {
            showAuthorityDialog();
        }

        else if(v == mTvSort)
        {
            // Opens the sort screen for this book; no result is awaited.
            Intent intent = new Intent(this, DiaryBookEditActivity.class);
            intent.putExtra("EXTRA_DELETE_TYPE", "diary_book");
            intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookModel.getDiaryBookId());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Cancels any pending delete and save on the shared manager when the screen is destroyed.
        DiaryBookManager.getInstance().cancelDelete();
        DiaryBookManager.getInstance().cancelSave();
    }

    @Override
    public void onItemEventNotify(String type, View v, IModel model, int position)
    {
        // A VIP cover opens the locked dialog whatever the event type; any other cover is selected
        // only on a "click" event.
        if(model instanceof DiaryBookCoverModel)
        {
            // 会员封面不可直接选择
            if(ModelUtil.isVipRequired(model))
            {
                showLockedCoverDialog();
            }
            // 普通封面
            else
            {
                if(type.equals("click"))
                {
                    coverAdapter.setSelectedPosition(position);
                }
            }
        }

        else
        {
            // 自定义封面
            Intent intent = GalleryIntentUtil.createPickImageIntent();
            // Any item that is not a DiaryBookCoverModel opens the gallery, and its result returns
            // under 1017.
            startActivityForResult(intent, 1017);
        }
    }

    public void showLockedCoverDialog() {
        VipTipDialog.AdDialogUtil.show(this);
    }

}
