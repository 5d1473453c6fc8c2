/*
 * Abstract editor page that owns one StageManager (the presenter holding the canvas and its
 * elements) and one ElementTouchHandler, and relays events between them and the EditorView host.
 * initTouchHandling must run first: it builds the touch handler and then the presenter, and
 * attachContainer, attachPresenterView, setIndex, getCanvasView and the other presenter calls
 * would throw NullPointerException before it. The page registers itself as the presenter's
 * listener, so a selection change flows into onSelectionChanged and from there to the touch
 * handler, the host and the subclass hook. Subclasses supply model binding, loading, saving and
 * the element-selected hook.
 */
package com.elrebex.diary.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.R;
import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.callback.EditorHostView;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.ScrollOverlayLayout;
import com.elrebex.diary.eidtor.element.PaintElement;
import com.elrebex.diary.eidtor.element.PhotoElementView;
import com.elrebex.diary.eidtor.element.StickerElement;
import com.elrebex.diary.eidtor.element.TextElement;
import com.elrebex.diary.eidtor.elementmenu.ElementAlphaMenu;
import com.elrebex.diary.eidtor.elementmenu.ElementColorMenu;
import com.elrebex.diary.eidtor.elementmenu.ElementMenu;
import com.elrebex.diary.eidtor.elementmenu.ElementTextSizeMenu;
import com.elrebex.diary.eidtor.elementmenu.PaintEditMenu;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.DiaryModel;

/***
 * 定义编辑器页面要做的事情
 */
public abstract class BaseEditorPage implements StageManager.StageListener, EditorHostView {

    /**
     * Taken from host.getActivity() in the constructor; used to inflate the page labels, build the
     * presenter and read the touch slop.
     */
    private Context context;
    /**
     * Created in initTouchHandling; setDamping and onSelectionChanged use it, so they need that
     * call first.
     */
    private ElementTouchHandler touchHandler;
    /**
     * Set by attachContainer; onSizeChanged resizes it, so the container must be attached before
     * the presenter reports a size change.
     */
    private ViewGroup container;
    protected StageManager presenter;
    protected EditorView host;

    public BaseEditorPage(EditorView host) {
        this.host = host;
        this.context = host.getActivity();
    }

    /**
     * Adds ten page-number labels, label i placed at portraitHeight*(i+1) minus 10dp so a 20dp
     * label straddles that boundary; e.g. with a portrait height of 1000px and 10dp = 30px the
     * first label sits at 970px. The count stays ten whatever the stage height, and the text is
     * the template formatted with i+1, giving 1 to 10.
     */
    private void addPageIndicators(ViewGroup container) {
        for (int i = 0; i < 10; i++) {
            View indicator = LayoutInflater.from(getContext()).inflate(R.layout.layout_page_index_indicator, null);
            TextView indexText = indicator.findViewById(R.id.tv_page_index);
            indexText.setText(String.format(context.getString(R.string.template_page_index), i + 1));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(20));
            int pos = Dimens.getPortraitHeight() * (i + 1) - DensityUtil.dp2px(10);
            params.topMargin = pos;
            container.addView(indicator, params);
            indicator.setTop(pos);
        }
    }

    /**
     * Builds the presenter at screen width and at the height Dimens gives for this index, sets
     * mode 0, and registers this page as its listener, which is how onSizeChanged, onElementAdded
     * and onSelectionChanged are reached.
     */
    private void createPresenter(int index) {
        int width = Dimens.getScreenWidth();
        int height = Dimens.getOrientedHeight(index);

        presenter = new StageManager(context, width, height);
        presenter.setMode(0);
        presenter.setListener(this);

    }

    /**
     * 编辑元素
     *
     * @param element
     */
    public void bindElement(EditorElement element) {
        // Reached from the touch handler when the already selected element is tapped twice within
        // the double-tap window.
        element.attachEditor(host);
    }

    public boolean tryLoad(DiaryModel model) {
        return loadModel(model, false);
    }

    public void setDamping(boolean damping) {
        touchHandler.setDampened(damping);
    }

    /**
     * Sets the stage to this many portrait pages.
     */
    public void setIndex(int pageIndex) {
        // Example: pageIndex 3 with a 1000px portrait height gives a 3000px stage; pageIndex 0
        // gives a zero-height stage.
        this.presenter.setHeight(Dimens.getPortraitHeight() * pageIndex);
    }

    public void attachContainer(ViewGroup container) {
        this.container = container;
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // The container is kept 10dp taller than the stage, the same margin onSizeChanged applies;
        // the container must already have layout params.
        params.height = presenter.getHeight() + DensityUtil.dp2px(10);
        container.setLayoutParams(params);
        addPageIndicators(container);
    }

    /**
     * The parameter shadows the host field; the given view group is sized to the presenter's width
     * and height and receives the canvas view.
     */
    public void attachPresenterView(ViewGroup host) {
        ViewGroup.LayoutParams params = host.getLayoutParams();
        params.width = presenter.getWidth();
        params.height = presenter.getHeight();
        host.setLayoutParams(params);
        host.addView(presenter.getCanvasView());
    }

    /**
     * The selection lives in the presenter; getEditorElement reads it back and the touch handler
     * copies it in updateTouchState.
     */
    public final void setCurrentElement(EditorElement element) {
        presenter.setSelectedElement(element);
    }

    @Override
    public EditorElement getEditorElement() {
        return presenter.getSelectedElement();
    }

    /***
     * 设置元素位置后添加到画布
     * @param element
     * @param tox
     * @param toy
     */
    public void moveElement(EditorElement element, int tox, int toy) {
        // Null is ignored; the position is set before adding, so the element enters the canvas
        // already at tox, toy.
        if (element == null) {
            return;
        }
        element.setPositionOnLayout(tox, toy);
        presenter.addElement(element);
    }

    public void refreshEditor() {
        host.showStickers();
    }

    @Override
    public void onSizeChanged(int width,int height)
    {
        // Keeps the same 10dp margin over the new stage height as attachContainer.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = height + DensityUtil.dp2px(10);
        container.setLayoutParams(params);
    }

    @Override
    public void onStageElementAdded(EditorElement element) {

    }

    @Override
    public void onElementAdded(EditorElement element) {
        // A newly added element becomes the selection at once.
        presenter.setSelectedElement(element);
    }

    @Override
    public void onStageElementRemoved(EditorElement element) {

    }

    @Override
    public void onSelectionChanged(EditorElement selected) {
        // The touch handler is updated first so the next gesture acts on the new selection, then
        // the host, then the subclass hook.
        touchHandler.setPendingElement(selected);
        host.onElementSelected(selected);
        onElementSelected(selected);
    }

    @Override
    public void addElementToPage(EditorElement element) {
        // Null is ignored; the element is placed using the stage scroll view's current vertical
        // scroll offset before it is added.
        if (element == null) {
            return;
        }

        element.centerHorizontally(host.getStageScrollView().getScrollY());
        presenter.addElement(element);
    }

    public void onElementDragged(EditorElement element, float x, float y) {
        host.onElementMoved(element, x, y);
    }

    public Context getContext() {
        return context;
    }

    public void notifyElementSelected(EditorElement selectedElement) {
        host.onElementSelected(selectedElement);
    }

    /**
     * The first matching runtime type wins; any other element type gets null, so callers must
     * check the result.
     */
    public ElementMenu createElementMenu(EditorElement element) {
        if (element instanceof StickerElement) {
            return new ElementColorMenu(host);
        } else if (element instanceof TextElement) {
            return new ElementTextSizeMenu(host);
        } else if (element instanceof PhotoElementView) {
            return new ElementAlphaMenu(host);
        } else if (element instanceof PaintElement) {
            return new PaintEditMenu(host);
        }
        return null;
    }

    public ScrollOverlayLayout getCanvasView() {
        return presenter.getCanvasView();
    }

    public StageManager getEditorPresenter() {
        return presenter;
    }

    @Override
    public void onElementUpdated(EditorElement element) {
        // Null is ignored; after the presenter redraws the element, the element's current menu, if
        // it has one, is torn down with onDestroy.
        if (element == null) {
            return;
        }

        presenter.refreshElement(element);

        ElementMenu elementMenu = element.getElementMenu();
        if (elementMenu != null) {
            elementMenu.onDestroy();
        }
    }

    /**
     * Final so the order stays fixed: the touch handler is installed on the stage scroll view,
     * then the presenter is built.
     */
    public final void initTouchHandling(int index) {
        touchHandler = new ElementTouchHandler(this);
        host.getStageScrollView().setTouchEventHandler(touchHandler);
        //初始化布局相关操作
        createPresenter(index);
    }

    public void notifyEditStart() {
        host.onEditFinished();
    }

    public boolean isInEditMode() {
        // True only when a host exists and its page index is 1; the touch handler then limits
        // selection to PaintElement.
        return this.host != null && this.host.getPageIndex() == 1;
    }

    public abstract void onViewCreated(View view);

    /**
     * This and the next two lifecycle hooks are empty by default for subclasses to override.
     */
    public void saveState(Bundle outState) {
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    public abstract void bindModel(DiaryModel model);

    public abstract boolean loadModel(DiaryModel model, boolean template);

    public abstract void onModelUpdated(DiaryModel diaryModel);

    public abstract void onModelLoaded(DiaryModel diaryModel);
    public void onElementActivated(EditorElement element, boolean doubleTap){

    }

    public abstract void onElementSelected(EditorElement element);

    public void onLayoutReady() {
    }

    public abstract void onModelSaved(DiaryModel diaryModel);


    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
