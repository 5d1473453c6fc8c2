/*
 * Base class for items placed on the editing stage. Each element owns a TransformOverlay that
 * holds its content view and config buttons and carries its position, rotation and size. Gestures
 * call moveBy, rotateBy and scaleBy. Undo works in pairs: beginTransform snapshots the current
 * state into transform and marks it pending, and commitTransform records a TransformCommand from
 * that snapshot to the current state with the scene. The scene is set and cleared through the
 * final attach and detach methods, which call the onAttach and onDetach hooks. Serialization,
 * restore, setSize, hit testing and the preferred sizes have empty or default bodies here.
 */
package com.elrebex.diary.eidtor.element;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elrebex.diary.R;
import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.eidtor.command.TransformCommand;
import com.elrebex.diary.eidtor.elementmenu.ElementMenu;
import com.elrebex.diary.util.CallbackRegistry;
import com.elrebex.diary.util.KeyedMapHolder;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.Transform;

import java.util.Set;

/**
 * 编辑元素的基类
 */

public abstract class EditorElement {
    /**
     * Null until attachScene and after detachScene; the layout listeners check it, but
     * pushTransformCommand and commitTransform use it directly and need an attached scene.
     */
    private StageManager scene;

    private int type = 1;

    private TransformOverlay contentView;

    private ElementMenu elementMenu;

    /**
     * Stays -1 until setLayer is called.
     */
    private int layer = -1;

    /**
     * Set by moveBy, rotateBy, setLeft and setTop, so applyTransform sets it too.
     */
    private boolean moved;

    /**
     * The before state of the next TransformCommand; set by beginTransform, updateTransform and
     * saveTransform.
     */
    protected Transform transform;

    /**
     * Parent coordinates of the overlay's center; they go stale after a move until updateCenter
     * runs.
     */
    public int centerX;
    public int centerY;

    /**
     * Holds the id of the delete button added in the constructor; setMenuButtonVisible shows or
     * hides it.
     */
    protected int menuButtonId = -1;

    private boolean transformPending = false;

    /**
     * 更新中心位置坐标
     */
    public void updateCenter(){
        centerX = (int) (contentView.getX() + contentView.getCenterX());
        centerY = (int) (contentView.getY() + contentView.getCenterY());
    }

    /**
     * 延迟更新中心位置坐标
     */
    public void updateCenterLater(){
        // Posted so the position is read after pending layout has run.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                updateCenter();
            }
        });
    }

    public EditorElement(final Context context , int type) {
        this.type = type;
        // Created before addMenuButton because that call adds the button to this overlay.
        contentView = new TransformOverlay(context,this);
        moved = false;
        menuButtonId = addMenuButton(R.drawable.icon_delete, Gravity.TOP|Gravity.LEFT, new Runnable() {
            @Override
            public void run() {
                // getScene() is read at click time, so the element is removed from whichever scene
                // is attached then.
                getScene().removeElementRecorded(EditorElement.this, true);
            }
        });
    }

    /**
     * 居中显示
     */
    public void centerHorizontally(int offsetY) {
        // Waits for a layout pass so the measured width is known; scene width 1080 and view width
        // 400 give x = 340, and y is offsetY plus 50dp.
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener
                = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Returns without removing the listener, so positioning is retried on the next
                // layout until a scene is attached.
                if (scene == null) {
                    return;
                }

                int x = (scene.getWidth() - getContentView().getMeasuredWidth()) / 2;
                int y = offsetY + DensityUtil.dp2px(50.0F);
                getContentView().setX(x);
                getContentView().setY(y);
                getContentView().requestLayout();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removed after one successful run so later layouts do not move the element
                    // back.
                    getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        };
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * 布局完成后设置位置
     */
    public void setPositionOnLayout(int x, int y) {
        // Same one-shot layout wait as centerHorizontally, but with a given position.
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener
                = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scene == null) {
                    return;
                }
                getContentView().setX(x);
                getContentView().setY(y);
                getContentView().requestLayout();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        };
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public boolean isHorizontalTranslatable() {
        return contentView.isHorizontalTranslatable();
    }

    public boolean isMoved() {
        return moved;
    }

    public boolean isRotatable() {
        return contentView.isRotatable();
    }

    public boolean isScalable() {
        return contentView.isScalable();
    }

    public boolean isSelectable() {
        return contentView.isSelectable();
    }

    public boolean isTranslatable() {
        return contentView.isTranslatable();
    }

    public boolean isTransformPending() {
        return transformPending;
    }

    public boolean isVerticalTranslatable() {
        return contentView.isVerticalTranslatable();
    }

    protected void clearTransformPending() {
        transformPending = false;
    }

    public boolean isStretchEnabled() {
        return isSelectable();
    }

    public boolean isStretchable() {
        return contentView.isStretchable();
    }

    public boolean isMovable() {
        return isTranslatable();
    }

    /**
     * Scales the element by the two factors during a pinch; subclasses that keep their own size
     * rules override it. Returns whether the element changed.
     */
    public boolean scaleBy(float scaleX, float scaleY) {
        setSize(getWidth() * scaleX, getHeight() * scaleY);
        return true;
    }

    public final void attachScene(StageManager scene) {
        // Assigned before onAttach so the hook can use getScene().
        this.scene = scene;
        onAttach(scene);
    }

    protected void clearElementMenu() {
        setElementMenu(null);
    }

    public final void detachScene() {
        // The hook still receives the scene before the field is cleared.
        onDetach(scene);
        scene = null;
    }

    public BaseModel serialize(CallbackRegistry callbackRegistry, Set<Integer> invalidLayers) {
        // Uses version 0; the base serializeWith returns null.
        return serializeWith(callbackRegistry, invalidLayers, 0);
    }

    public void attachEditor(EditorView editorView) {

    }


    /**
     *  refresh the rotation and transform of view.
     * */
    public void refresh(){
        // Snaps the rotation first so the recorded new state includes the snapped angle.
        normalizeRotation();
        pushTransformCommand();
    }

    public void updateTransform(){
        transform = captureTransform();
    }

    /**
     * 把view放入容器并同步尺寸
     */
    public void attachContentView(View contentView) {
        ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();
        // A content view without params gets WRAP_CONTENT in both directions.
        if (contentLayoutParams == null) {
            contentLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(contentLayoutParams);
        }
        // An Android view can have only one parent, so it is detached before being added to the
        // overlay.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        if (layoutParams != null) {
            // The overlay copies the content's width and height params so it sizes the same way.
            layoutParams.width = contentLayoutParams.width;
            layoutParams.height = contentLayoutParams.height;
        } else {
            layoutParams = new ViewGroup.LayoutParams(contentLayoutParams.width, contentLayoutParams.height);
        }
        this.contentView.setLayoutParams(layoutParams);
        this.contentView.addView(contentView);
    }

    public int addMenuButton(int imageResId, int gravity, Runnable runnable) {
        return contentView.addConfigButton(imageResId, gravity, runnable);
    }

    void normalizeRotation() {
        // The cast drops fractions; negative angles are raised into 0 to 359.
        int rotation = (int) contentView.getRotation();
        while (rotation < 0) {
            rotation += 360;
        }
        int restore = rotation % 90;
        boolean changed = false;
        // Snaps to the nearest multiple of 90 within 3 degrees: 2 becomes 0, -92 becomes 268 and
        // then 270, 358 becomes 360, and 45 is left alone.
        if (restore <= 3) {
            rotation -= restore;
            changed = true;
        } else if (restore >= 87) {
            rotation += (90 - restore);
            changed = true;
        }
        if (changed) {
            contentView.setRotation(rotation);
            contentView.postInvalidate();
        }
    }

    /**
     * OnAttach call back
     */
    protected void onAttach(StageManager scene) {

    }

    /**
     * Called when the element is detached from the scene
     */
    protected void onDetach(StageManager scene) {

    }

    public BaseModel serializeWith(CallbackRegistry callbackRegistry, Set<Integer> invalidLayers, int version) {
        return null;
    }

    public void onAttached() {

    }

    public void restore(BaseModel data, KeyedMapHolder holder, StageManager scene) {

    }

    public void onSelectionChanged(boolean focused) {
    }

    public void onMenuButtonClick(int index) {

    }

    /**
     * Does not update transform, so repeated calls all record from the same earlier snapshot.
     */
    public void pushTransformCommand() {
        Transform newTransform = captureTransform();
        TransformCommand transformCommand = new TransformCommand(this, transform, newTransform);
        scene.recordCommand(transformCommand);
    }

    public TransformOverlay getContentView() {
        return contentView;
    }

    public void moveBy(float dx, float dy) {
        // Each axis is gated by its own flag; with only horizontal movement allowed, dy is
        // ignored.
        if (!isTranslatable()) {
            return;
        }
        ViewGroup contentView = (ViewGroup) this.contentView;
        if (contentView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // An overlay not yet in a parent is not moved.
        if (parent == null) {
            return;
        }

        if (isHorizontalTranslatable()) {
            float newLeft = contentView.getX() + dx;
            contentView.setX(newLeft);
        }
        if (isVerticalTranslatable()) {
            float newTop = contentView.getY() + dy;
            contentView.setY(newTop);
        }
        contentView.requestLayout();
        parent.requestLayout();
        setMoved(true);
    }

    /**
     * 设置水平方向是否可平移
     */
    public void setHorizontalTranslatable(boolean horizontalTranslatable) {
        contentView.setHorizontalTranslatable(horizontalTranslatable);
    }

    public void onMenuItemClick(int itemId) {

    }

    public void hideMenuButton(int buttonId) {
        contentView.hideConfigButton(buttonId);
    }

    public void setMenuButtonVisible(boolean visible) {
        if (visible) {
            showMenuButton(menuButtonId);
        } else {
            hideMenuButton(menuButtonId);
        }
    }

    public void showMenuButton(int buttonId) {
        contentView.showConfigButton(buttonId);
    }

    public void setRotatable(boolean rotatable) {
        contentView.setRotatable(rotatable);
    }

    public void setScalable(boolean scalable) {
        contentView.setScalable(scalable);
    }

    public Context getContext() {
        return getContentView().getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public void rotateBy(float degree) {
        if (Float.isNaN(degree)) {
            return;
        }
        float rotation = contentView.getRotation() + degree;
        // Wraps only beyond ±360 while keeping the sign: 350 + 20 gives 10, and -370 gives -10.
        if (rotation > 360 || rotation < -360) {
            rotation = rotation % 360;
        }
        contentView.setRotation(rotation);
        setMoved(true);
    }

    public ElementMenu getElementMenu() {
        return elementMenu;
    }

    public void setElementMenu(ElementMenu elementMenu) {
        this.elementMenu = elementMenu;
    }

    public int getLayer() {
        return layer;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setSelectable(boolean selectable) {
        contentView.setSelectable(selectable);
    }

    public int getType() {
        return type;
    }

    public void setTips(String result) {
        contentView.setTipsMsg(result);
    }

    public void setSelected(boolean isFocus) {
        contentView.setSelected(isFocus);
        // Gaining focus clears the pending flag; losing it drops the element menu.
        if (isFocus) {
            clearTransformPending();
        } else {
            clearElementMenu();
        }
    }

    public void setStretch(boolean mIsStretchEnabled) {
        contentView.setStretch(mIsStretchEnabled);
    }

    public float getHeight() {
        return contentView.getHeight();
    }

    public float getWidth() {
        return contentView.getWidth();
    }

    public void setSize(float width, float height) {
    }

    public void applyTransform(Transform transform) {
        // Left and top are truncated to int; setLeft and setTop also mark the element moved.
        setLeft((int) transform.getLeft());
        setTop((int) transform.getTop());
        setSize(transform.getWidth(), transform.getHeight());
        contentView.setRotation(transform.getRotate());
        contentView.requestLayout();
    }

    public Transform captureTransform() {
        // A new object on each call, so stored snapshots never share state.
        Transform transform = new Transform();
        transform.setLeft(getLeft());
        transform.setTop(getTop());
        transform.setWidth(getWidth());
        transform.setHeight(getHeight());
        transform.setRotate(getRotation());
        return transform;
    }

    public void commitTransform() {
        Transform newTransform = captureTransform();
        // The old state is whatever transform holds: the beginTransform snapshot, or null if none
        // was taken.
        TransformCommand transformCommand = new TransformCommand(this, transform, newTransform);
        scene.recordCommand(transformCommand);
        // The stored center is refreshed for the committed position.
        updateCenter();
        transformPending = false;
    }

    public void beginTransform() {
        // Called when a gesture starts; commitTransform completes the pair.
        transform = captureTransform();
        transformPending = true;
    }

    public Transform getTransform() {
        return transform;
    }

    public void setVerticalTranslatable(boolean verticalTranslatable) {
        contentView.setVerticalTranslatable(verticalTranslatable);
    }

    public float getLeft() {
        // The overlay's X, which includes its translation.
        return contentView.getX();
    }

    public float getTop() {
        return contentView.getY();
    }

    public float getRotation() {
        return contentView.getRotation();
    }

    public void setLeft(float left) {
        contentView.setX(left);
        moved = true;
    }

    public void setTop(float top) {
        contentView.setY(top);
        moved = true;
    }

    public void refreshTransform(){
        pushTransformCommand();
    }

    public int getMenuItemCount() {
        // Three menu items by default.
        return 3;
    }

    public int getPreferredWidth(int size) {
        // Zero means no preferred size unless a subclass overrides it.
        return 0;
    }

    public int getPreferredHeight(int size) {
        return 0;
    }

    public boolean hitTest(float x, float y) {
        // Never reports a hit unless a subclass overrides it.
        return false;
    }

    public void saveTransform() {
        transform = captureTransform();
    }

    public StageManager getScene() {
        return scene;
    }
}
