/*
 * Hosts the diary editor's text-entry screen. An EditText previews the text while the TextEditView
 * panel reports colour, alpha, size, line spacing, alignment, shadow and typeface changes through
 * the OnTextAttrChangeListener callbacks. Each callback updates both a field and the preview.
 * copyStateTo writes those fields, not the view, into a TextElement, so every attribute change
 * must pass through a callback or restoreState for the saved element to match what is shown.
 * restoreState runs from initView and onDataUpdated and rebuilds the preview from the init bundle,
 * which may carry an existing TextModel, a typeface picked on the typeface list screen, and the
 * panel tab to open. saveText either updates the selected TextElement and records an undoable
 * EditCommand, or adds a new element; the back path asks before discarding unsaved edits.
 */
package com.elrebex.diary.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.R;
import com.elrebex.diary.activity.NewDiaryDetailActivity;
import com.elrebex.diary.cache.TypefaceManager;
import com.elrebex.diary.eidtor.command.EditCommand;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.TextElement;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.ui.edit.TextEditView;
import com.elrebex.diary.util.DeviceUtil;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.KeyboardHelper;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.serializeModel.TextModel;
import com.elrebex.m_model.serializeModel.Transform;

/**
 * 文字编辑fragment
 */

public class TextEditFragment extends BaseDiaryFragment implements View.OnClickListener, TextEditView.OnTextAttrChangeListener {
    // 默认字体id
    private long typefaceId = -1;
    // 阴影类型
    private int shadowType = 0;
    // alpha
    private float alpha;
    // 颜色
    private int textColor;
    // 行间距
    private float lineSpacing;
    // 对齐
    private int textAlignment = 0;
    /**
     * Kept in pixels, matching the COMPLEX_UNIT_PX calls; onSizeChanged converts from sp before
     * storing it.
     */
    private float textSize;
    /**
     * Last typeface material chosen; copyStateTo hands it to the element alongside the numeric
     * typefaceId, and it may be null when the system font is used.
     */
    private TypefaceMaterialModel typefaceModel;

    private EditText editText;
    private ImageView backButton;
    private View clearButton;
    private TextEditView textEditView;
    /**
     * Lets only the first keyboard opening seed the panel's keyboard height; later changes arrive
     * through onKeyboardHeightChanged.
     */
    private boolean firstKeyboardShow = true;

    /**
     * White text would vanish on a bare background, so white gets a shaded background and lighter
     * hint, and the selected flag marks the other case.
     */
    private void updateEditBackground() {
        if (editText.getCurrentTextColor() == Color.WHITE) {
            editText.setBackgroundColor(Color.parseColor("#c2c2c2"));
            editText.setHintTextColor(Color.parseColor("#edecec"));
            editText.setSelected(false);
        } else {
            editText.setBackgroundDrawable(null);
            editText.setHintTextColor(Color.parseColor("#80555555"));
            editText.setSelected(true);
        }
    }

    /**
     * Clearing only empties the EditText; attribute fields and the element are untouched until
     * saveText runs.
     */
    private void showClearConfirm() {
        BaseTipDialog tipDialog = new BaseTipDialog(getContext());
        tipDialog.setTipTexts("确定清除吗？", "取消", "确定");
        tipDialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onRightClick() {
                editText.setText("");
            }

            @Override
            public void onLeftClick() {

            }
        });
        tipDialog.show();
    }

    /**
     * Confirming leaves without saving by going through exitFragment, so any selected element
     * keeps its old state.
     */
    private void showDiscardConfirm() {
        BaseTipDialog tipDialog = new BaseTipDialog(getContext());
        tipDialog.setTipTexts("确定返回不保存吗？", "取消", "确定");
        tipDialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onRightClick() {
                exitFragment();
            }

            @Override
            public void onLeftClick() {

            }
        });
        tipDialog.show();
    }

    private void showSystemFontTip() {
        BaseTipDialog tipDialog = new BaseTipDialog(getContext());
        tipDialog.setTipTexts("如系统字体更换了了非默认字体，其他小伙伴没法还原字体效果，" + "公开手帐建议不要使用。", null, "确定");
        tipDialog.show();
    }

    private void showHuaweiFontTip() {
        BaseTipDialog tipDialog = new BaseTipDialog(getContext());
        tipDialog.setTipTexts("华为手机在换了非系统字体后，所有APP都不能更换字体成功。所以如果你遇到类似情况，请在系统里面修改回默认字体即可", "取消", "查看详情");
        tipDialog.setDialogMargin(DensityUtil.dp2px(20));
        tipDialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(getContext(), NewDiaryDetailActivity.class);
                intent.putExtra("EXTRA_DIARY_ID", 2910996715536448L);
                intent.putExtra("EXTRA_DIARY_ALLOW_USE", false);
                getContext().startActivity(intent);
            }

            @Override
            public void onLeftClick() {

            }
        });
        tipDialog.show();
    }

    /**
     * Empty text is refused with a toast, so no element is ever created or updated with empty
     * text.
     */
    private void saveText() {
        if (TextUtils.isEmpty(editText.getText())) {
            Toast.makeText(context, "请输入文字~", Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard(editText);
        EditorElement materialItem = getSelectedMaterial();
        if (materialItem instanceof TextElement) {
            // Serialized before copyStateTo so fromModel holds the element's state as it was,
            // giving the undo command its starting point.
            TextModel fromModel = (TextModel) materialItem.serialize(null, null);
            copyStateTo((TextElement) materialItem);
            removeMaterialItem(materialItem);
            // A command is recorded only when text or a panel attribute changed, so saving with no
            // edits adds no undo step.
            if (!TextUtils.equals(fromModel.getText(), editText.getText().toString()) || textEditView.isTextAttrChanged()) {
                TextModel toModel = (TextModel) materialItem.serialize(null, null);
                EditCommand addCommand = new EditCommand(materialItem, fromModel, toModel);
                getMaterialPaintInfo().recordCommand(addCommand);
            }
        } else {
            // A new element needs the material listener and must be added to the canvas; an
            // existing one already has both.
            TextElement element = new TextElement(context);
            materialItem = element;
            copyStateTo(element);
            setMaterialListener(element);
            addMaterialItem(element);
        }
        // Selecting the saved element afterwards keeps it active on the canvas, for both the
        // updated and the new case.
        refreshDiary();
        // 选中
        getEditorHost().getEditorPresenter().setSelectedElement(materialItem);
    }

    /**
     * Id 0 means the system font and shows its tip once; -1 is the field's initial "no typeface"
     * value and shows nothing. Each tip's preference flag is cleared right after showing, so it
     * appears at most once.
     */
    private void showFontTipIfNeeded(long typefaceId) {
        if (typefaceId == 0) {
            if (PrefsHelper.getBoolean2("PREF_FIRST_USE_SYSTEM_FONT_TIP", true)) {
                showSystemFontTip();
                PrefsHelper.putBoolean("PREF_FIRST_USE_SYSTEM_FONT_TIP", false);
            }
        } else if (typefaceId != -1 && DeviceUtil.isHuaweiDevice()) {
            if (PrefsHelper.getBoolean2("PREF_HUAWEI_FONT_TIP", true)) {
                showHuaweiFontTip();
                PrefsHelper.putBoolean("PREF_HUAWEI_FONT_TIP", false);
            }
        }
    }

    /**
     * Calls the base visibility handling directly, skipping this class's override that runs the
     * back-press checks, so it does not loop back into the discard prompt.
     */
    private void exitFragment() {
        super.onFragmentVisible();
        if (getSelectedMaterial() == null || !(getSelectedMaterial() instanceof TextElement)) {
            enableEditorMode();
        }
    }

    /**
     * Bundle keys are read in a fixed order: reset unless returning from the typeface list, then
     * an existing model, then a chosen typeface that overrides the model's, then the tab. With no
     * bundle everything goes back to defaults and tab 0 is selected.
     */
    private void restoreState() {
        Bundle bundle = getInitBundle();
        int tabSelected = 0;
        if (bundle != null) {
            // When returning from the typeface list, the fields and text already typed stay as
            // they were, and only the typeface and tab change.
            if (!bundle.getBoolean("EXTRA_FROM_TYPEFACE_FRAGMENT", false)) {
                resetToDefaults();
            }
            boolean navigationShown = bundle.getBoolean("navigation_show", true);
            textEditView.setNavigationShow(navigationShown);
            // The model's alpha, size and colour go straight onto the EditText; they are copied
            // back into the fields at the end of this method.
            TextModel model = (TextModel) bundle.getSerializable("EXTRA_MODEL_TEXT_ELEMENT");
            if (model != null) {
                Transform transform = model.getTransform();
                editText.setText(model.getText());
                editText.setAlpha(transform.getAlpha());
                editText.setTextColor(Color.parseColor(model.getTextColor()));
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.getFontSize());
                applyTypeface(model.getResId());
                shadowType = model.getShadowType();
                textEditView.setShadowType(shadowType);
                applyShadow(shadowType);
                onAlignChanged(model.getTextAlignment());
                editText.setSelection(model.getText().length());
                lineSpacing = model.getTextSpacing();
                editText.setLineSpacing(0, lineSpacing);
            }
            // 字体
            if (bundle.containsKey("KEY_TYPEFACE_SELECTED")) {
                // A key present with a null value means the system font was chosen, so id 0 is
                // applied instead of keeping the model's typeface.
                typefaceModel = (TypefaceMaterialModel) bundle.getSerializable("KEY_TYPEFACE_SELECTED");
                if (typefaceModel != null) {
                    applyTypeface(typefaceModel.getTypefaceId());
                } else {
                    applyTypeface(0);
                }
            }
            if (bundle.getBoolean("EXTRA_FROM_MATERIAL_DETAIL", false)) {
                textEditView.refreshTypeface();
            }
            // The tab is selected after all attributes are applied, so the opened panel shows the
            // restored values.
            tabSelected = bundle.getInt("TEXT_EDIT_FRAGMENT_TAB", 0);
        } else {
            resetToDefaults();
        }
        textEditView.setSelectedTab(tabSelected);
        // Re-reads alpha, size and colour from the EditText so the fields match whichever source,
        // defaults or model, set the preview.
        alpha = editText.getAlpha();
        textSize = editText.getTextSize();
        textColor = editText.getCurrentTextColor();
        textEditView.loadFromEditText(editText, lineSpacing);
        updateEditBackground();
    }

    /**
     * Fields are reset before the null check, so a call made before initView still leaves
     * copyStateTo with defaults. The view part applies the current typefaceId, not a reset one.
     */
    private void resetToDefaults() {
        shadowType = 0;
        textAlignment = 0;
        alpha = 1.f;
        textColor = Color.BLACK;
        lineSpacing = 1f;
        textSize = Dimens.DIM_18;
        if (editText == null) return;
        applyTypeface(typefaceId);
        applyShadow(shadowType);
        textEditView.reset();
        editText.setText("");
        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setLineSpacing(0, lineSpacing);
        editText.setGravity(textAlignment);
        editText.setAlpha(alpha);
    }

    /**
     * Offsets scale with text size in dp; for example, 26dp text gives dy = 26/13 = 2dp, and type
     * 1 also gives dx = 2*2/3 ≈ 1.33dp. Type 2 offsets only downward, and type 0 removes the
     * shadow. Any other value draws the shadow with zero offsets.
     */
    private void applyShadow(int shadowType) {
        this.shadowType = shadowType;
        float textSize = editText.getTextSize();
        float dx = 0;
        float dy = 0;
        if (shadowType == 0) {
            editText.setShadowLayer(0.f, DensityUtil.dp2px(0), DensityUtil.dp2px(0), 0);
            return;
        } else if (shadowType == 1) {
            dx = (DensityUtil.pxToDp(textSize) / 13.f * 2.f) / 3.f;
            dy = DensityUtil.pxToDp(textSize) / 13.f;
        } else if (shadowType == 2) {
            dy = DensityUtil.pxToDp(textSize) / 13.f;
        }
        editText.setShadowLayer(1.f, DensityUtil.dp2px(dx), DensityUtil.dp2px(dy), Color.parseColor("#888888"));
    }

    /**
     * A typeface that TypefaceManager cannot return leaves typefaceId and the panel's id unchanged
     * and hides the panel, so the element keeps the previous font.
     */
    private void applyTypeface(long typefaceId) {
        if (typefaceId == 0) {
            editText.setTypeface(Typeface.DEFAULT);
            this.typefaceId = typefaceId;
            textEditView.setTypefaceId(typefaceId);
        } else {
            Typeface typeface = TypefaceManager.getInstance().getTypeface(typefaceId);
            if (typeface != null) {
                editText.setTypeface(typeface);
                this.typefaceId = typefaceId;
                textEditView.setTypefaceId(typefaceId);
            } else {
                textEditView.hidePanel();
            }
        }
    }

    /**
     * Reads the text from the EditText but every attribute from the fields, so the fields must be
     * current when saving.
     */
    private void copyStateTo(TextElement to) {
        to.setText(editText.getText().toString());
        to.setAlpha(alpha);
        to.setTextColor(textColor);
        to.setTextAlignment(textAlignment);
        to.setLineSpacing(lineSpacing);
        to.setShadowType(shadowType);
        to.setResId(typefaceId);
        to.setTextSizePx(textSize);
        to.setTypefaceMaterial(typefaceModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_text_edit;
    }

    @Override
    public void initData() {
    }

    /**
     * The keyboard listener must be set before restoreState because selecting a tab may show or
     * hide the keyboard. The attribute-changed flag is cleared after restoring so loading a model
     * does not count as a user edit.
     */
    @Override
    public void initView() {
        editText = (EditText) findView(R.id.et_add);
        backButton = (ImageView) findView(R.id.iv_nav_back);
        clearButton = (View) findView(R.id.tv_nav_right);
        textEditView = (TextEditView) findView(R.id.text_edit);
        textEditView.setup();
        textEditView.setOnKeyboardListener(new TextEditView.OnKeyboardListener() {
            @Override
            public void hideKeyboard() {
                TextEditFragment.this.hideKeyboard(editText);
            }

            @Override
            public void showKeyboard() {
                toggleKeyboard(true);
            }
        });
        restoreState();
        textEditView.setTextAttrChanged(false);
    }

    /**
     * Acts as the back handler. With a panel tab open (not -1) it only closes the panel. Otherwise
     * it asks before discarding text or attribute edits that differ from the selected element, or
     * non-empty text when there is none, and exits directly when nothing changed.
     */
    @Override
    public void onFragmentVisible() {
        if (textEditView.getTabSelected() == -1) {
            EditorElement selectedElement = getSelectedMaterial();
            if (selectedElement != null && selectedElement instanceof TextElement) {
                String originText = ((TextElement) selectedElement).getText();
                if (!TextUtils.equals(originText, editText.getText().toString()) || textEditView.isTextAttrChanged()) {
                    showDiscardConfirm();
                } else {
                    exitFragment();
                }
            } else if (!TextUtils.isEmpty(editText.getText().toString())) {
                showDiscardConfirm();
            } else {
                exitFragment();
            }
        } else {
            textEditView.setSelectedTab(-1);
        }
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        // Keeps the panel tab in step with the keyboard: opening it selects tab 0, and closing it
        // while tab 0 is shown deselects all tabs. Other tabs stay open when the keyboard hides.
        KeyboardHelper.addKeyboardListener(getActivity(), new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardToggled(boolean open) {
            }

            public void onKeyboardHeightChanged(int height) {
                textEditView.setKeyboardHeight(height);
            }

            public void onNavigationChanged(boolean navigationShow) {
                textEditView.setNavigationShow(navigationShow);
            }

            @Override
            public void onKeyboardVisibilityChanged(boolean open, int keyboardHeight) {
                if (!open && textEditView.getTabSelected() == 0) {
                    textEditView.setSelectedTab(-1);
                } else if (open) {
                    // 初始化键盘高度
                    if (firstKeyboardShow) {
                        firstKeyboardShow = false;
                        textEditView.setKeyboardHeight(keyboardHeight);
                    }
                    textEditView.setSelectedTab(0);
                }
            }
        });
        textEditView.setOnTextAttrChangeListener(this);
    }

    /**
     * Same restore as initView, again clearing the changed flag so restored values are not seen as
     * edits.
     */
    @Override
    public void onDataUpdated() {
        restoreState();
        textEditView.setTextAttrChanged(false);
    }

    /**
     * Confirming from the panel saves through saveText, which also rejects empty text.
     */
    @Override
    public void onClearClicked() {
        saveText();
    }

    /**
     * A null model means the system font; only a chosen material can trigger the one-time font
     * tips.
     */
    @Override
    public void onTypefaceSelected(TypefaceMaterialModel model) {
        typefaceModel = model;
        if (model != null) {
            long typefaceId = model.getTypefaceId();
            applyTypeface(typefaceId);
            showFontTipIfNeeded(typefaceId);
        } else {
            applyTypeface(0);
        }
    }

    /**
     * Values other than 0, 1 and 2 are stored but leave the current gravity unchanged.
     */
    @Override
    public void onAlignChanged(int alignment) {
        this.textAlignment = alignment;
        if (alignment == 0) {
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
        } else if (alignment == 1) {
            editText.setGravity(Gravity.TOP | Gravity.CENTER);
        } else if (alignment == 2) {
            editText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    @Override
    public void onAlphaChanged(float alphaPercent) {
        this.alpha = alphaPercent;
        editText.setAlpha(alphaPercent);
    }

    @Override
    public void onScaleChanged(float scalePercent) {
        this.lineSpacing = scalePercent;
        editText.setLineSpacing(0, scalePercent);
    }

    /**
     * Passes the current typeface id for the list to highlight; tab 1 makes the list open on its
     * second page.
     */
    @Override
    public void onMoreTypefaceClicked() {
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_TYPEFACE_SELECTED", typefaceId);
        bundle.putInt("EXTRA_MATERIAL_SELECTED_TAB", 1);
        forwardActivityResult(6, bundle);
    }

    /**
     * Converts sp to px for the stored value so copyStateTo and the preview use the same units.
     */
    @Override
    public void onSizeChanged(int size) {
        this.textSize = DensityUtil.sp2px(size);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * The back button runs the same checks as a back press; the clear button does nothing while
     * the text is empty.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onFragmentVisible();
            hideKeyboard(editText);
        } else if (v == clearButton && !TextUtils.isEmpty(editText.getText().toString())) {
            showClearConfirm();
        }
    }

    /**
     * Removing focus while hidden stops the hidden EditText from taking keyboard input; showing
     * restores focus.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            hideKeyboard(editText);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        } else {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
    }

    @Override
    public void onPause() {
        hideKeyboard(editText);
        super.onPause();
    }

    @Override
    public void onShadowChanged(int shadowType) {
        this.shadowType = shadowType;
        applyShadow(shadowType);
    }

    /**
     * Colour decides the background contrast, so the background is recalculated on every colour
     * change.
     */
    @Override
    public void onColorChanged(int color) {
        this.textColor = color;
        editText.setTextColor(color);
        updateEditBackground();
    }

    /**
     * Only the "typeface" tab reloads its list; other tab names are ignored.
     */
    public void onTabChanged(String type) {
        if (!TextUtils.equals(type, "typeface")) {
            return;
        }
        textEditView.refreshTypeface();
    }
}
