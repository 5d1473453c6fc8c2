/*
 * Keeps the ordered list of editor elements on a diary canvas and mirrors that order as child
 * views of a ScrollOverlayLayout, so the add, move and remove methods change list and view order
 * together. An element's insert position comes from its getMenuItemCount, used as a z tier, while
 * its layer number is assigned separately from a growing counter. Edits can be pushed onto a
 * CommandHistory for undo and redo, and a StageListener hears about size, selection, element
 * add/remove and each recorded command. restore rebuilds elements from a StageModel by reflection,
 * and buildStageModel serializes them back with each entry's list index. saveScreenshot renders
 * the canvas into backgroundBitmap and a JPEG file, and saveStage then writes that same bitmap to
 * the gallery, so saveScreenshot must run first.
 */
package com.elrebex.diary.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.R;
import com.elrebex.diary.eidtor.command.CommandHistory;
import com.elrebex.diary.eidtor.command.EditCommand;
import com.elrebex.diary.eidtor.command.ElementGroupCommand;
import com.elrebex.diary.eidtor.command.ElementLayerCommand;
import com.elrebex.diary.eidtor.command.ImageReplaceCommand;
import com.elrebex.diary.eidtor.command.LayerOrderCommand;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.PaintElement;
import com.elrebex.diary.eidtor.element.PhotoElementView;
import com.elrebex.diary.eidtor.element.ScrollOverlayLayout;
import com.elrebex.diary.eidtor.element.TextElement;
import com.elrebex.diary.eidtor.element.TransformOverlay;
import com.elrebex.diary.ui.edit.BackgroundImageView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.CallbackRegistry;
import com.elrebex.diary.util.FileUtils;
import com.elrebex.diary.util.IndexComparator;
import com.elrebex.diary.util.KeyedMapHolder;
import com.elrebex.diary.util.StringCallback;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.LogUtil;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.CanvasSize;
import com.elrebex.m_model.serializeModel.PaintData;
import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.m_model.serializeModel.StageData;
import com.elrebex.m_model.serializeModel.StageModel;
import com.elrebex.m_model.serializeModel.WallpaperModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class StageManager {
    /**
     * Back-to-front order of elements; the methods below keep position i in step with child i of
     * canvasView.
     */
    private LinkedList<EditorElement> elements = new LinkedList<>();
    /**
     * Starts at -1 so the first setMode call with any real mode is applied; attachElement also
     * passes it to each new element.
     */
    private int mode = -1;
    private StageListener listener;
    private EditorElement selectedElement;

    private ScrollOverlayLayout canvasView;
    private String stageId;
    /**
     * Next candidate layer number for assignLayerIndex; it only grows, so freed layer numbers
     * below it are not reused.
     */
    private int nextLayerIndex = 0;

    private int canvasWidth;
    private int canvasHeight;

    /**
     * Only part of the unsaved state: hasUnsavedChanges also checks each element's moved flag.
     */
    private boolean modified = false;

    private String platform;
    private CommandHistory history;
    /**
     * Set by saveScreenshot, read by saveStage and recycled by releaseAll.
     */
    private Bitmap backgroundBitmap;

    /**
     * Ratio of screen width to the saved canvas width; stays 1.0 until restore calls updateScale.
     */
    private float scale = 1.0f;

    private String customName;

    private Context context;

    public Context getContext() {
        return context;
    }

    /**
     * Each new manager gets a random stage id, and the canvas size given here is used until
     * restore replaces it.
     */
    public StageManager(Context context, int width, int height) {
        this.context = context;
        canvasWidth = width;
        canvasHeight = height;

        canvasView = new ScrollOverlayLayout(context);
        stageId = UUID.randomUUID().toString();
        history = new CommandHistory();
    }

    public void setCustomName(String name) {
        this.customName = name;
    }

    /**
     * Falls back to the stage id when no custom name is set or it is empty.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(customName) ? getStageId() : customName;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String uuid) {
        stageId = uuid;
    }

    public LinkedList<EditorElement> getElements() {
        return elements;
    }

    public int getHeight() {
        return canvasHeight;
    }

    /**
     * Marks the stage modified even if the height is unchanged, and reports the current width with
     * the new height.
     */
    public void setHeight(int height) {
        canvasHeight = height;
        modified = true;
        if (listener != null) {
            listener.onSizeChanged(canvasWidth, height);
        }
    }


    public String getPlatform() {
        return platform;
    }

    public void setPlatformName(String name) {
        this.platform = name;
    }

    public float getScale() {
        return scale;
    }

    public EditorElement getSelectedElement() {
        return selectedElement;
    }

    public ScrollOverlayLayout getCanvasView() {
        return canvasView;
    }

    public void addElement(EditorElement elements) {
        addElementAt(elements, -1, true);
    }

    /**
     * Returns the position just after the last element whose tier is at or below the new element's
     * tier, which assumes the list is already ordered by tier; e.g. tiers [0,0,2,3] and a new tier
     * 2 give index 3.
     */
    private int findInsertIndex(EditorElement element) {
        // 展示层级同z轴
        int index = 0;
        while (index < this.elements.size()) {
            if (this.elements.get(index).getMenuItemCount() <= element.getMenuItemCount()) {
                ++index;
            } else {
                break;
            }
        }
        return index;
    }

    /**
     * Returns the index of the first element sharing this element's tier, or the list size when
     * none does; e.g. tiers [0,0,2,3] and tier 2 give 2.
     */
    private int indexOfElement(EditorElement element) {
        // 展示层级同z轴
        int index = 0;
        while (index < this.elements.size()) {
            if (this.elements.get(index).getMenuItemCount() != element.getMenuItemCount()) {
                ++index;
            } else {
                break;
            }
        }
        return index;
    }

    /**
     * Does nothing for an element not on the stage, a negative index or its current index.
     */
    public void moveElementTo(EditorElement element, int index) {
        int thisIndex = elements.indexOf(element);
        if (thisIndex < 0 || thisIndex == index || index < 0) {
            return;
        }
        // Removing first means the clamp below uses the shrunk size: moving to 10 in a list of 4
        // inserts at 3, the end.
        elements.remove(thisIndex);
        index = Math.min(index, elements.size());
        elements.add(index, element);
        TransformOverlay overlay = element.getContentView();
        canvasView.removeView(overlay);
        canvasView.addView(overlay, index);
        modified = true;
    }

    /**
     * targetIndex is passed on as a layer number, not a list position; elements without layout
     * params get wrap-content ones.
     */
    public void addElementAt(EditorElement element, int targetIndex, boolean record) {
        ViewGroup.LayoutParams layoutParams = element.getContentView().getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        attachElement(element, layoutParams, targetIndex, record);
    }

    public void attachElement(EditorElement element, ViewGroup.LayoutParams layoutParams, int targetIndex, boolean record) {
        // An element already on the stage is ignored, so it is never added twice.
        if (elements.contains(element)) {
            return;
        }
        // The list position always comes from the tier; targetIndex only sets the layer, and a
        // negative one lets assignLayerIndex pick the next free layer.
        int insertIndex = findInsertIndex(element);
        elements.add(insertIndex, element);
        if (targetIndex >= 0) {
            element.setLayer(targetIndex);
        } else {
            assignLayerIndex(element);
        }

        TransformOverlay child = element.getContentView();
        // A view can have only one parent, so it is detached from any earlier parent before being
        // added here.
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // When the canvas has fewer children than insertIndex the view is appended, since addView
        // with an index past the child count would throw.
        if (canvasView.getChildCount() <= insertIndex) {
            canvasView.addView(child, layoutParams);
        } else {
            canvasView.addView(child, insertIndex, layoutParams);
        }
        // Offsets come from the element's preferred size for the current canvas, and the child is
        // measured and laid out at once so it has bounds before the next layout pass.
        child.setOffsetH(element.getPreferredWidth(getWidth()));
        child.setOffsetV(element.getPreferredHeight(getHeight()));
        canvasView.measureChildFull(child);
        canvasView.layoutChild(child);
        // Gives the new element the current mode before it is attached to this stage.
        element.onMenuItemClick(mode);
        element.attachScene(this);

        if (listener != null) {
            listener.onStageElementAdded(element);
        }
        // Adding a type 512 element does not by itself mark the stage modified.
        if (element.getType() != 512) {
            modified = true;
        }

        // The command stores the insert position so undo can remove the element and redo can put
        // it back in the same place.
        if (record) {
            recordCommand(new ElementLayerCommand(element, this, false, insertIndex));
        }
    }

    public int getWidth() {
        return canvasWidth;
    }

    public boolean containsElement(EditorElement element) {
        return elements.contains(element);
    }

    public void setListener(StageListener listener) {
        this.listener = listener;
    }

    public void appendElement(EditorElement element, boolean record) {
        addElementAt(element, -1, record);
    }

    /**
     * True when the modified flag is set or any element reports it has been moved.
     */
    public boolean hasUnsavedChanges() {
        boolean changes = modified;
        for (EditorElement element : elements) {
            if (element.isMoved()) {
                changes = true;
            }
        }
        return changes;
    }

    /**
     * Clearing the flag also clears every element's moved flag so hasUnsavedChanges becomes false;
     * setting it leaves those flags alone.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
        if (!modified) {
            for (EditorElement element : elements) {
                element.setMoved(false);
            }
        }
    }

    /**
     * Invalid commands are dropped; the listener is called without a null check, so it must be set
     * before any valid command is recorded.
     */
    public void recordCommand(EditCommand command) {
        if (command.isValid()) {
            history.push(command);
            listener.onStageCleared();
        }
    }

    public void undo() {
        history.undo();
    }

    public boolean canUndo() {
        return history.canUndo();
    }

    public boolean canRedo() {
        return history.canRedo();
    }

    public void redo() {
        history.redo();
    }

    /**
     * Reloads the typeface of every text element on the stage.
     */
    public void finishEditing() {
        for (EditorElement element : elements) {
            if (element instanceof TextElement) {
                ((TextElement) element).reloadTypeface();
            }
        }
    }

    public void removeElementRecorded(EditorElement element, boolean record) {
        // Selection is cleared first, even when the element is not on the stage.
        setSelectedElement(null);
        if (elements.contains(element)) {
            // The index is taken before removal so the command can reinsert the element at the
            // same position.
            int index = elements.indexOf(element);

            TransformOverlay view = element.getContentView();
            canvasView.removeView(view);
            element.detachScene();
            elements.remove(element);
            if (listener != null) {
                listener.onStageElementRemoved(element);
            }
            modified = true;
            if (record) {
                recordCommand(new ElementLayerCommand(element, this, true, index));
            }
        }
    }

    public void removeElement(EditorElement element) {
        removeElementRecorded(element, false);
    }

    /**
     * Removes the given elements; when recorded, the removals form one compound command.
     */
    public void removeElements(final List<EditorElement> targetElements, boolean record) {
        // The Rx chain below has no scheduler, so it runs synchronously: it drops elements not on
        // the stage, sorts by current index and builds commands while every index is still valid.
        // For targets at indices 4 and 1, the commands are for 1 then 4.
        if (targetElements == null || targetElements.size() == 0) {
            return;
        }
        if (!record) {
            for (EditorElement element : targetElements) {
                removeElementRecorded(element, false);
            }
            return;
        }
        final List<ElementLayerCommand> commands = new ArrayList<>();
        Observable.from(targetElements).filter(new Func1<EditorElement, Boolean>() {
            @Override
            public Boolean call(EditorElement element) {
                return elements.contains(element);
            }
        }).sorted(new Func2<EditorElement, EditorElement, Integer>() {
            @Override
            public Integer call(EditorElement element, EditorElement element1) {
                return Integer.valueOf(elements.indexOf(element)).compareTo(elements.indexOf(element1));
            }
        }).map(new Func1<EditorElement, ElementLayerCommand>() {
            @Override
            public ElementLayerCommand call(EditorElement element) {
                int index = elements.indexOf(element);
                return new ElementLayerCommand(element, StageManager.this, true, index);
            }
        }).subscribe(new Subscriber<ElementLayerCommand>() {
            @Override
            public void onCompleted() {
                // Removals here are not recorded, so the single group command is the only history
                // entry for the whole batch.
                for (EditorElement element : targetElements) {
                    removeElement(element);
                }
                if (commands.size() > 0) {
                    ElementGroupCommand groupCommand = new ElementGroupCommand(commands);
                    recordCommand(groupCommand);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ElementLayerCommand elementLayerCommand) {
                commands.add(elementLayerCommand);
            }
        });
    }

    /**
     * Returns false only for a null model. The width becomes the screen width, and the height is
     * the saved height times the scale, rounded up; e.g. a saved 720x2000 canvas on a 1080-wide
     * screen gives scale 1.5 and 1080x3000.
     */
    public boolean restore(StageModel model, DiaryModel diary) {
        if (model == null) {
            return false;
        }

        setPlatformName(model.getPlatform());
        final StageData stageData = model.getData();
        CanvasSize size = stageData.getCanvasSize();
        int baseWidth = size.getWidth();
        int baseHeight = size.getHeight();

        updateScale(baseWidth);

        canvasWidth = DensityUtil.getScreenWidth();
        canvasHeight = (int) Math.ceil(baseHeight * getScale());

        // For users who are not SVIP the height is capped at five portrait heights.
        if (!UserManager.getInstance().isSVip()) {
            // 限制长度
            int maxCanvasHeight = Dimens.getPortraitHeight() * 5;
            int newHeight = Math.min(canvasHeight, maxCanvasHeight);
            canvasHeight = newHeight;
        }

        // Resizes the canvas's parent to the new size when that parent is a ViewGroup.
        ViewParent parent = canvasView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup.LayoutParams layoutParams = ((ViewGroup) parent).getLayoutParams();
            layoutParams.width = canvasWidth;
            layoutParams.height = canvasHeight;
            ((ViewGroup) parent).setLayoutParams(layoutParams);
        }

        String stageDirectory = PathUtil.getStageDirectory(getStageId());
        // The holder is keyed on this stage's directory and is handed to each element's restore.
        KeyedMapHolder holder = new KeyedMapHolder(stageDirectory);
        List<PaintData> paintData = stageData.getBrush();
        List<BaseModel> content = stageData.getContent();
        // Brush entries are appended to the model's own content list, so that list must be
        // non-null, and then everything is sorted by the index saved by buildStageModel to rebuild
        // the original order.
        if (paintData != null) {
            content.addAll(paintData);
        }
        Collections.sort(content, new IndexComparator());
        for (BaseModel baseModel : content) {
            if (baseModel == null) {
                LogUtil.log("Stage restore() $foreach list , one of basemodel is null");
                continue;
            }
            // Null entries and types with no element class are logged and skipped, so one bad
            // entry does not stop the rest.
            Class<? extends EditorElement> clazz = (Class<? extends EditorElement>) ElementClassResolver.getElementClass(baseModel.getType());
            if (clazz == null) {
                LogUtil.log("Count not find ElementClass for type:" + baseModel.getType());
                continue;
            }
            LogUtil.e("Stage", "restore type: " + baseModel.getType() + " restore class: " + clazz.getName());
            // Each element class needs a public constructor taking a Context. The element is added
            // unrecorded before restore runs so it is already on the stage, and its moved flag is
            // cleared so restored positions do not count as unsaved. Any exception skips just that
            // element.
            try {
                Constructor<? extends EditorElement> constructor = clazz.getConstructor(Context.class);
                EditorElement element = constructor.newInstance(context);
                appendElement(element, false);
                element.restore(baseModel, holder, StageManager.this);
                element.setMoved(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (listener != null) {
            listener.onSizeChanged(canvasWidth, canvasHeight);
        }
        // A diary restored from auto-save counts as unsaved right away; any other restore starts
        // clean.
        modified = diary.restoreType == DiaryModel.TYPE_RESTORE_DIARY_AUTO;
        return true;
    }

    /**
     * Returns the installed versionName, or null if the package lookup fails.
     */
    private String getAppVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Types 512 and 8 are stepped over by the move-up and move-down searches below.
     */
    private boolean isFixedAt(int index) {
        return elements.get(index).getType() == 512 || elements.get(index).getType() == 8;
    }

    /**
     * The page count is measured height divided by the portrait height, using integer division;
     * for example, 3000 / 1280 gives 2. Types 8 and 512 are not serialized, and type 128 goes into
     * the brush list. Each entry keeps its list index so restore can sort the elements back into
     * order.
     */
    public StageModel buildStageModel(int flag, int type) {
        // The stage's auto-save directory goes through a StringCallback into the registry that
        // every element's serializeWith receives, together with one bitmap set shared by all
        // elements.
        String directory = FileUtils.ensureAutoSaveDir(getStageId());
        StageData stageData = new StageData();
        int currentPage = getCanvasView().getMeasuredHeight() / Dimens.getPortraitHeight();
        stageData.setPage(currentPage);
        CanvasSize size = new CanvasSize();
        size.setWidth(getCanvasView().getMeasuredWidth());
        size.setHeight(getCanvasView().getMeasuredHeight());
        stageData.setCanvasSize(size);

        CallbackRegistry callbackRegistry = new CallbackRegistry(new StringCallback(directory));

        Set retainedBitmaps = new HashSet<>();
        List<BaseModel> baseModels = new ArrayList<>();
        List<PaintData> brush = new ArrayList<>();
        // index is the position in the whole list, skipped types included, so saved indices can
        // have gaps; e.g. [type 8, text, brush] stores the text at 1 and the brush at 2.
        List<EditorElement> items = new LinkedList<>(elements);
        for (int index = 0; index < items.size(); index++) {
            EditorElement element = items.get(index);
            if (element.getType() == 8 ||
                    element.getType() == 128 ||
                    element.getType() == 512) {
                if (element.getType() == 128) {
                    PaintData pickerData = (PaintData) element.serializeWith(callbackRegistry, retainedBitmaps, flag);
                    if (pickerData != null) {
                        pickerData.setIndex(index);
                        brush.add(pickerData);
                    }
                }
                continue;
            }
            BaseModel baseModel = element.serializeWith(callbackRegistry, retainedBitmaps, flag);
            if (baseModel != null) {
                baseModel.setIndex(index);
                baseModels.add(baseModel);
            }
        }
        stageData.setBrush(brush);
        stageData.setContent(baseModels);
        // The listener supplies the wallpaper and is used without a null check, so it must be set
        // before serializing.
        WallpaperModel wallpaperModel = listener.getWallpaperModel();
        stageData.setWallpaper(wallpaperModel);

        StageModel diaryModel = new StageModel();
        diaryModel.setType(type);
        diaryModel.setAppVersion(getAppVersion());
        diaryModel.setData(stageData);
        return diaryModel;
    }


    /**
     * Calls onAttached on each element, then removes elements from the front, unrecorded, until
     * the list is empty, and recycles the screenshot bitmap if it is still live.
     */
    private void releaseAll() {
        for (EditorElement element : elements) {
            element.onAttached();
        }
        while (!elements.isEmpty()) {
            removeElement(elements.get(0));
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
    }

    /**
     * Scans from the end and selects the last PaintElement; if there is none, the selection is
     * left unchanged.
     */
    public void selectLastTextElement() {
        for (int i = elements.size() - 1; i >= 0; i--) {
            EditorElement element = elements.get(i);
            if (element instanceof PaintElement) {
                setSelectedElement(element);
                break;
            }
        }
    }

    /**
     * Float division, e.g. a 1080-wide screen and a 720 base width give 1.5.
     */
    private void updateScale(float baseWidth) {
        scale = DensityUtil.getScreenWidth() * 1.0f / baseWidth;
    }

    /**
     * The bitmap is written to disk on a new thread, and the resulting model is applied on the
     * main thread; a null model, meaning the file was not found after saving, is ignored.
     */
    public void addPhotoFromBitmap(final int positionIndex, final Bitmap bitmap) {
        Observable.create(new Action1<Emitter<PhotoModel>>() {
            @Override
            public void call(Emitter<PhotoModel> emitter) {
                emitPhotoModel(bitmap, emitter);
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PhotoModel>() {
            @Override
            public void onNext(PhotoModel model) {
                if (model == null) {
                    return;
                }

                // The position is clamped to 0..4, so 7 becomes 4 and -1 becomes 0.
                int index = Math.max(Math.min(positionIndex, 4), 0);
                // A wallpaper photo already sitting near that page is reused; otherwise a new
                // wallpaper photo is added through addElement, which records its own add command.
                PhotoElementView photoElementView = findPhotoElementAt(index);
                float preWidth = 0;
                float preHeight = 0;
                String lastImageUrl = null;
                if (photoElementView == null) {
                    photoElementView = new PhotoElementView(context);
                    photoElementView.setWallpaper(true);
                    addElement(photoElementView);
                } else {
                    if (photoElementView.getPhotoModel() != null) {
                        lastImageUrl = photoElementView.getPhotoModel().getImageURL();
                    }
                    preWidth = photoElementView.getWidth();
                    preHeight = photoElementView.getHeight();
                }

                float targetWidth = getWidth();
                // The height is the canvas width at a 16:9 portrait ratio; e.g. a width of 1080
                // gives 1920.
                int targetHeight = (int) (targetWidth * 16 / 9.f);
                photoElementView.setSize(targetWidth, targetHeight, false);
                photoElementView.setPhotoModel(model);
                // The photo is shifted left by the pager padding, and its top is the page start
                // minus that padding, from calcOffsetX.
                photoElementView.setLeft(-context.getResources().getDimensionPixelSize(R.dimen.diary_pager_padding));
                photoElementView.setTop(calcOffsetX(index));
                photoElementView.loadImage();

                // A replace command is recorded only when an earlier image URL existed, so undo
                // can restore both the earlier image and its size.
                if (!TextUtils.isEmpty(lastImageUrl)) {
                    ImageReplaceCommand command = new ImageReplaceCommand(photoElementView, lastImageUrl, model.getImageURL(), preWidth, preHeight, targetWidth, targetHeight);
                    recordCommand(command);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * Moves the element to the end of both the list and the views regardless of its tier, and
     * records the move from its old index to the last index.
     */
    public void bringElementToTop(EditorElement targetElement) {
        int index = elements.indexOf(targetElement);
        if (index != -1) {
            elements.remove(index);
            elements.addLast(targetElement);
            TransformOverlay overlay = targetElement.getContentView();
            canvasView.removeView(overlay);
            canvasView.addView(overlay);
            modified = true;

            recordCommand(new LayerOrderCommand(targetElement, index, elements.size() - 1));
        }
    }

    /**
     * Walks toward index 0, stepping over fixed types and stopping at 0; e.g. from index 3 with a
     * fixed element at 2, the target is 1.
     */
    public void moveElementUp(EditorElement element) {
        if (canMoveUp(element)) {
            int currentIndex = elements.indexOf(element);
            int index = currentIndex;
            while (--index != 0) {
                if (!isFixedAt(index)) {
                    break;
                }
            }
            if (currentIndex != index) {
                moveElementTo(element, index);
                recordCommand(new LayerOrderCommand(element, currentIndex, index));
            }
        }
    }

    /**
     * Walks toward the end, stepping over fixed types and stopping at the last index.
     */
    public void moveElementDown(EditorElement element) {
        if (canMoveDown(element)) {
            int currentIndex = elements.indexOf(element);
            int index = currentIndex;
            while (true) {
                ++index;
                if (index == elements.size() - 1) {
                    break;
                }
                if (!isFixedAt(index)) {
                    break;
                }
            }
            if (currentIndex != index) {
                moveElementTo(element, index);
                recordCommand(new LayerOrderCommand(element, currentIndex, index));
            }
        }
    }

    /**
     * Deselects the previous element, selects the new one, and notifies the listener even when the
     * new value is null or unchanged.
     */
    public void setSelectedElement(EditorElement element) {
        if (selectedElement != null) {
            selectedElement.setSelected(false);
        }
        selectedElement = element;
        if (element != null) {
            element.setSelected(true);
        }
        if (listener != null) {
            listener.onSelectionChanged(selectedElement);
        }
    }

    /**
     * Does nothing if the mode is unchanged. The canvas gets mode 1 only for mode 0 and mode 0 for
     * every other value, and each element receives the new mode.
     */
    public void setMode(int newMode) {
        if (mode != newMode) {
            mode = newMode;
            int canvasMode = 1;
            if (newMode != 0) {
                canvasMode = 0;
            }
            canvasView.setMode(canvasMode);
            for (EditorElement element : elements) {
                element.onMenuItemClick(mode);
            }
        }
    }

    /**
     * Moves the element to the first position of its tier, as found by indexOfElement; e.g. tiers
     * [0,2,2,2] with the element at 3 give a new index of 1.
     */
    public void reorderElement(EditorElement element) {
        int currentIndex = elements.indexOf(element);
        if (currentIndex != -1) {
            int newIndex = indexOfElement(element);
            if (currentIndex != newIndex) {
                elements.remove(currentIndex);
                elements.add(newIndex, element);
                TransformOverlay overlay = element.getContentView();
                canvasView.removeView(overlay);
                canvasView.addView(overlay, newIndex);
                modified = true;
                recordCommand(new LayerOrderCommand(element, currentIndex, newIndex));
            }
        }
    }

    /**
     * Finds the nearest non-fixed element toward index 0 and allows the move only when this
     * element's tier is at or below that neighbour's tier.
     */
    public boolean canMoveUp(EditorElement element) {
        int index = elements.indexOf(element);
        if (index != -1 && index > 0) {
            while (--index != 0) {
                if (!isFixedAt(index)) {
                    break;
                }
            }
            if (element.getMenuItemCount() <= elements.get(index).getMenuItemCount()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the nearest non-fixed element toward the end and allows the move only when this
     * element's tier is at or above that neighbour's tier.
     */
    public boolean canMoveDown(EditorElement element) {
        int index = elements.indexOf(element);
        if (index != -1 && index < elements.size() - 1) {
            while (true) {
                ++index;
                if (index == elements.size() - 1) {
                    break;
                }
                if (!isFixedAt(index)) {
                    break;
                }
            }
            if (element.getMenuItemCount() >= elements.get(index).getMenuItemCount()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes from the end backward, unrecorded, which also clears the selection.
     */
    public void removeAllElements() {
        for (int i = elements.size() - 1; i >= 0; i--) {
            removeElement(elements.get(i));
        }
    }

    public void release() {
        releaseAll();
    }

    /**
     * Re-measures and re-lays out the element's view whether or not the element is on the stage;
     * the set call puts the same object back at its own index.
     */
    public void refreshElement(EditorElement element) {
        if (containsElement(element)) {
            int index = elements.indexOf(element);
            elements.set(index, element);
        }
        if (element != null) {
            TransformOverlay overlay = element.getContentView();
            canvasView.measureChildFull(overlay);
            canvasView.layoutChild(overlay);
        }
    }

    /**
     * Runs on the worker thread from addPhotoFromBitmap. It builds a shape-clipped wallpaper
     * model, saves the bitmap into the auto-save directory and emits the model only if the file
     * exists, otherwise null, then completes.
     */
    private void emitPhotoModel(Bitmap bitmap, Emitter<PhotoModel> emitter) {
        PhotoModel model = new PhotoModel();
        model.setClipType("shape");
        model.setSvgShape(ShapeModel.createDiyWallpaperShapeModel());
        boolean hasAlpha = bitmap.hasAlpha();
        // The alpha flag is passed both to the path helper and to the save call.
        String imageName = PathUtil.newImagePath(hasAlpha);
        model.setImageURL(imageName);

        String folder = FileUtils.ensureAutoSaveDir(getStageId());
        String imagePath = folder + model.getImageURL();
        ImageUtil.saveBitmapToFile(bitmap, imagePath, hasAlpha);

        File file = new File(imagePath);
        if (file.exists()) {
            emitter.onNext(model);
        } else {
            emitter.onNext(null);
        }
        emitter.onCompleted();
    }

    /**
     * An element that already has a layer of 0 or more keeps it. Otherwise the counter moves past
     * every taken number and the first free one is used; e.g. with the counter at 2 and layers 2
     * and 3 taken, the element gets 4 and the counter ends at 5.
     */
    private void assignLayerIndex(EditorElement element) {
        if (element.getLayer() >= 0) {
            return;
        }

        boolean valid = false;
        do {
            valid = false;
            for (EditorElement editorElement : elements) {
                if (editorElement.getLayer() == nextLayerIndex) {
                    valid = true;
                    break;
                }
            }

            if (!valid) {
                element.setLayer(nextLayerIndex);
            }
            nextLayerIndex++;
        } while (valid);
    }

    /**
     * Renders into a fixed 340x604 RGB_565 bitmap and writes thumb.jpg at quality 90.
     */
    public void saveThumbnail(BackgroundImageView backgroundView) {
        Bitmap bitmap = Bitmap.createBitmap(340, 604, Bitmap.Config.RGB_565);
        String directory = FileUtils.ensureAutoSaveDir(getStageId());
        String path = directory + "thumb.jpg";
        renderToFile(bitmap, backgroundView, path, 90);
    }

    /**
     * Widths over 1080 are scaled down to 1080, e.g. 1440 gives 0.75. If ARGB_8888 runs out of
     * memory, RGB_565 is tried at that scale, then at half and then a quarter, and the third
     * failure is rethrown. The bitmap is kept for saveStage and written over the same thumb.jpg as
     * saveThumbnail.
     */
    public void saveScreenshot(BackgroundImageView backgroundView) {
        ViewGroup canvasView = getCanvasView();
        int measuredWidth = canvasView.getMeasuredWidth();
        int measuredHeight = canvasView.getMeasuredHeight();
        float maxWidth = 1080;
        float scale = measuredWidth > maxWidth ? 1080.0f / measuredWidth : 1.0f;
        int attempts = 0;
        try {
            backgroundBitmap = Bitmap.createBitmap((int) (measuredWidth * scale), (int) (measuredHeight * scale), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // fall back to RGB_565, halving the size after each further failure
            while (true) {
                try {
                    backgroundBitmap = Bitmap.createBitmap((int) (measuredWidth * scale), (int) (measuredHeight * scale), Bitmap.Config.RGB_565);
                    break;
                } catch (OutOfMemoryError error) {
                    if (attempts == 2) {
                        throw error;
                    }
                    scale = scale / 2;
                    attempts++;
                }
            }
        }
        String directory = FileUtils.ensureAutoSaveDir(getStageId());
        String path = directory + "thumb.jpg";
        renderToFile(backgroundBitmap, backgroundView, path, 90);
    }


    /**
     * A watermark is added only for users who are not SVIP when quality is not forced; this relies
     * on backgroundBitmap from saveScreenshot.
     */
    public boolean saveStage(boolean forceQuality) {
        boolean addWatermark = !UserManager.getInstance().isSVip() && !forceQuality;
        return ImageUtil.saveBitmapToGallery(getContext(), backgroundBitmap, addWatermark);
    }

    public interface StageListener {
        WallpaperModel getWallpaperModel();

        void onStageCleared();

        void onSizeChanged(int mWidth, int hProcessed);

        void onStageElementAdded(EditorElement element);

        void onStageElementRemoved(EditorElement editorElement);

        void onSelectionChanged(EditorElement element);
    }

    /**
     * The background is drawn in screenshot mode before any matrix is set, so it is unscaled. The
     * canvas parent is then drawn scaled by the bitmap width over the canvas width, e.g. 340/1080
     * is about 0.31, and the bitmap is saved as JPEG. IO errors are only printed.
     */
    private void renderToFile(Bitmap bitmap, BackgroundImageView backgroundView, String path, int quality) {
        ViewGroup groupView = getCanvasView();
        Canvas canvas = new Canvas();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG));
        canvas.setBitmap(bitmap);
        backgroundView.setDrawForScreenshot(true);
        backgroundView.draw(canvas);
        backgroundView.setDrawForScreenshot(false);
        float scale = ((float) bitmap.getWidth()) / groupView.getWidth();
        if (scale != 1.0f) {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            canvas.setMatrix(matrix);
        }
        ((View) groupView.getParent()).draw(canvas);

        File file = new File(path);
        try {
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only wallpaper photo elements, in list order.
     */
    public List<PhotoElementView> getPhotoElements() {
        List<PhotoElementView> photoElementList = new ArrayList<>();
        for (EditorElement element : elements) {
            if (element instanceof PhotoElementView) {
                PhotoElementView photoElementView = (PhotoElementView) element;
                if (photoElementView.isWallpaper()) {
                    photoElementList.add((PhotoElementView) element);
                }
            }
        }
        return photoElementList;
    }

    /**
     * Returns the first wallpaper photo whose top lies strictly within 20dp of the page start;
     * e.g. with a 1280 portrait height, index 2 and a 40px offset, the top must be between 2520
     * and 2600.
     */
    private PhotoElementView findPhotoElementAt(int positionIndex) {
        int offset = DensityUtil.dp2px(20.0F);
        for (EditorElement element : elements) {
            if (element instanceof PhotoElementView) {
                PhotoElementView photoElementView = (PhotoElementView) element;
                if (photoElementView.isWallpaper()) {
                    int lowerBound = Dimens.getPortraitHeight() * positionIndex - offset;
                    int upperBound = Dimens.getPortraitHeight() * positionIndex + offset;
                    if (((int) photoElementView.getTop()) > lowerBound && ((int) photoElementView.getTop()) < upperBound) {
                        return photoElementView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns a vertical position: the page start minus the pager padding, e.g. 2 * 1280 - 24 =
     * 2536.
     */
    private int calcOffsetX(int imageIndex) {
        int offset = context.getResources().getDimensionPixelSize(R.dimen.diary_pager_padding);
        return imageIndex * Dimens.getPortraitHeight() - offset;
    }
}
