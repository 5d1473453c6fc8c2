/*
 * A text styling panel with three tabs: size (which brings up the soft keyboard), a typeface list,
 * and a color panel that also holds scale, alpha, alignment and shadow controls. Each control
 * updates a local copy of its value, reports it through OnTextAttrChangeListener and sets
 * textAttrChanged, so the owner can tell whether anything was edited. setup must run once before
 * the other methods, because it inflates the layout and finds every child view. loadFromEditText
 * then seeds size, scale, alpha and color from the text being edited. Tab switches go through
 * setSelectedTab, which needs the keyboard listener and shows the chosen panel after a short
 * delay.
 */
package com.elrebex.diary.ui.edit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.diary.ColorPalettes;
import com.elrebex.diary.Dimens;
import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ColorListAdapter;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.cache.TypefaceManager;
import com.elrebex.diary.decoration.SpaceItemDecoration;
import com.elrebex.diary.ui.base.CustomSeekBar;
import com.elrebex.diary.ui.dialog.VipTipDialog;
import com.elrebex.diary.ui.material.typeface.TypefaceBasePager;
import com.elrebex.diary.ui.material.typeface.TypefaceListPager;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.MoreTypefaceModel;

public class TextEditView extends FrameLayout implements View.OnClickListener, CustomSeekBar.OnSeekBarChangeListener {

    /**
     * Lets the panel ask its owner to show or hide the soft keyboard when the tab changes.
     */
    public interface OnKeyboardListener {
        void hideKeyboard();
        void showKeyboard();
    }

    /**
     * The size, scale, typeface and more-typeface paths call this listener without a null check,
     * so it must be set before the user can reach those controls.
     */
    public interface OnTextAttrChangeListener {
        void onTypefaceSelected(TypefaceMaterialModel typefaceMaterialModel);
        void onSizeChanged(int newSize);
        void onScaleChanged(float newScale);
        void onColorChanged(int newColor);
        void onAlphaChanged(float newAlpha);
        void onAlignChanged(int newAlign);
        void onShadowChanged(int shadowType);
        void onClearClicked();
        void onMoreTypefaceClicked();
    }

    private OnKeyboardListener keyboardListener;
    private OnTextAttrChangeListener attrListener;
    private ImageButton sizeTabButton;
    private ImageButton fontTabButton;
    private ImageButton colorTabButton;
    private CustomImageButton decreaseButton;
    private CustomImageButton increaseButton;
    private FrameLayout panelContainer;
    private TextView clearButton;
    private TextView sizeText;

    /**
     * -1 until setTypefaceId is called; reset pushes this value to the typeface list again.
     */
    private long typefaceId = -1;
    private int textSize;
    private int textColor;
    private float textScale;

    private float alpha;
    /**
     * 0 is centre, 1 is left and 2 is right, matching the drawables chosen in setAlignType.
     */
    private int alignType = 0;
    /**
     * 0 is size, 1 is typeface, 2 is color and -1 means no panel, as handled in setSelectedTab and
     * updatePanelHeight.
     */
    private int selectedTab;
    /**
     * The height reported to setKeyboardHeight, minus the navigation bar when it is shown; used as
     * the size tab's panel height on short screens.
     */
    private int keyboardHeight;

    private ColorListAdapter colorAdapter;
    private TypefaceBasePager typefaceView;
    private View colorPanel;
    private ImageView scaleUpButton;
    private ImageView scaleDownButton;
    private TextView scaleText;
    private CustomSeekBar alphaSeekBar;
    private ImageView alignButton;
    private ImageView shadowButton;
    private Handler handler = new Handler();
    /**
     * Cycles 0, 1, 2; setShadowType uses the shadow_2 icon for 0 and any unknown value.
     */
    private int shadowType = 0;
    private boolean navigationShow = true;
    private boolean textAttrChanged = false;

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Capped at 100; a tap at 100 still notifies the listener with 100.
     */
    private void increaseTextSize() {
        textSize++;
        if (textSize >= 100) {
            textSize = 100;
        }
        attrListener.onSizeChanged(textSize);
        sizeText.setText(textSize + "");
        // Sends the unchanged shadow type again after each size change, so the listener also gets
        // onShadowChanged.
        setShadowType(shadowType);
        textAttrChanged = true;
    }

    /**
     * Inflates the panels; the owner (TextEditFragment.initView) calls it once after inflation.
     */
    public void setup() {
        initViews();

        setClickable(true);
    }

    private void initColorPanel() {
        colorPanel = LayoutInflater.from(getContext()).inflate(R.layout.layout_text_edit_color_panel, null);
        final RecyclerView recyclerView = colorPanel.findViewById(R.id.recycler_view);

        // Three rows laid out horizontally, so the color grid scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.HORIZONTAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The item whose index equals the primary palette's length fills a whole column of
                // three rows; every other item takes one row.
                if (i == ColorPalettes.PALETTE_PRIMARY.length) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        int verticalSpace = DensityUtil.dp2px(1);
        int horizontalSpace = verticalSpace;
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace);
        recyclerView.addItemDecoration(spaceItemDecoration);

        colorAdapter = new ColorListAdapter(getContext(), ColorPalettes.PALETTE_PRIMARY, ColorPalettes.PALETTE_PASTEL_FULL);
        colorAdapter.setListener(new ColorListAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color, boolean unlockVip) {
                // A color flagged as VIP-only is refused for non-SVIP users with a dialog, and
                // textColor is left unchanged.
                if(!UserManager.getInstance().isSVip() && unlockVip){
                    VipTipDialog dlg = new VipTipDialog(getContext());
                    dlg.setTipText("升级VIP能使用更多颜色哦~");
                    dlg.show();
                    return;
                }

                textColor = color;
                // textColor changes even when no listener is set, but the change flag is set only
                // when a listener receives the color.
                if(attrListener!=null) {
                    attrListener.onColorChanged(color);
                    textAttrChanged = true;
                }
            }
        });
        // On first setup this is BLACK, because initViews sets textColor before building this
        // panel.
        colorAdapter.selectColor(textColor);
        recyclerView.setAdapter(colorAdapter);
        panelContainer.addView(colorPanel);
        // Added hidden; setSelectedTab shows it for tab 2.
        colorPanel.setVisibility(GONE);

        scaleUpButton = colorPanel.findViewById(R.id.iv_scale_up);
        scaleDownButton = colorPanel.findViewById(R.id.iv_scale_down);
        scaleText = colorPanel.findViewById(R.id.tv_scale_info);
        // textScale is 1.0 on first setup, so the label starts at 1.0 followed by the unit.
        scaleText.setText(textScale + "倍");

        alphaSeekBar = colorPanel.findViewById(R.id.seekbar_alpha);
        alignButton = colorPanel.findViewById(R.id.iv_text_align);
        shadowButton = colorPanel.findViewById(R.id.iv_text_shadown);
    }

    private void initTypefacePanel() {
        typefaceView = new TypefaceListPager(getContext());
        panelContainer.addView(typefaceView.getView());
        typefaceView.loadData();
        typefaceView.setItemEventListener(new ModelListAdapter.OnItemEventListener() {
            @Override
            public void onItemEventNotify(String eventName, View view, IModel model, int position) {
                if(model instanceof MoreTypefaceModel){
                    attrListener.onMoreTypefaceClicked();
                    return;
                }

                if(model instanceof TypefaceMaterialModel) {
                    TypefaceMaterialModel typefaceMaterialModel = (TypefaceMaterialModel) model;
                    boolean isExist = TypefaceManager.getInstance().isDownloaded(typefaceMaterialModel.getTypefaceId());
                    // A typeface that is not on disk and not downloading is marked NO_DOWNLOAD, so
                    // a stale DOWNLOADED status cannot select a missing file.
                    if (typefaceMaterialModel.getStatus() != TypefaceMaterialModel.Status.DOWNLOADING && !isExist) {
                        typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
                    }
                    // DOWNLOADED selects the typeface and NO_DOWNLOAD starts the download; any
                    // other status does nothing on tap.
                    switch (typefaceMaterialModel.getStatus()) {
                        case DOWNLOADED:
                            attrListener.onTypefaceSelected(typefaceMaterialModel);
                            textAttrChanged = true;
                            break;
                        case NO_DOWNLOAD:
                            TypefaceManager.getInstance().download(typefaceMaterialModel);
                            break;
                    }
                }
            }
        });
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_text_edit_panel_new, this);

        LinearLayout tabContainer = findViewById(R.id.layout_tab_container);
        sizeTabButton = findViewById(R.id.ib_size);
        fontTabButton = findViewById(R.id.ib_font);
        colorTabButton = findViewById(R.id.ib_color);

        decreaseButton = findViewById(R.id.ib_dec_text);
        increaseButton = findViewById(R.id.ib_inc_text);
        panelContainer = findViewById(R.id.layout_panel_container);

        clearButton = findViewById(R.id.iv_clear);
        sizeText = findViewById(R.id.tv_size);

        // Set before the panels are built, so initColorPanel reads these defaults.
        textColor = Color.BLACK;
        textScale = 1.0f;

        // Both panels are stacked in panelContainer, and setSelectedTab picks which one is
        // visible; the color panel must exist before initListeners binds its buttons.
        initTypefacePanel();
        initColorPanel();

        initListeners();
    }

    private void setAlignType(int align) {
        alignType = align;
        Resources res = getResources();
        // Centre is the fallback for any value outside 0 to 2.
        Drawable drawable = res.getDrawable(R.drawable.selector_text_align_center);
        switch (alignType) {
            case 0:
                drawable = res.getDrawable(R.drawable.selector_text_align_center);
                break;
            case 1:
                drawable = res.getDrawable(R.drawable.selector_text_align_left);
                break;
            case 2:
                drawable = res.getDrawable(R.drawable.selector_text_align_right);
                break;
        }
        alignButton.setImageDrawable(drawable);
        if (attrListener != null) {
            attrListener.onAlignChanged(alignType);
        }
    }

    // 更新文字对齐的状态
    private void cycleAlignType() {
        // Steps 0 to 1 to 2 and back to 0; an unknown value is passed on unchanged.
        int newAlign = alignType;
        switch (alignType) {
            case 0:
                newAlign = 1;
                break;
            case 1:
                newAlign = 2;
                break;
            case 2:
                newAlign = 0;
                break;
        }
        setAlignType(newAlign);
    }

    private void cycleShadowType() {
        int newShadow = shadowType;
        switch (shadowType) {
            case 0:
                newShadow = 1;
                break;
            case 1:
                newShadow = 2;
                break;
            case 2:
                newShadow = 0;
                break;
        }
        setShadowType(newShadow);
    }

    private void initListeners() {
        decreaseButton.setLisenter(new CustomImageButton.PressListener() {
        	// Each button keeps its own tap count. The count starts at 5, so the sixth single tap
        	// drops it below zero and shows the long-press hint once.
        	int clickCount = 5;
        	boolean warned = false;
            @Override
            public void onPress() {

            }

            @Override
            public void onRepeat(View view) {
                // Called repeatedly while the button is held, one step per call.
                decreaseTextSize();
            }

            @Override
            public void onClick(View view) {
                clickCount -= 1;

                if (clickCount < 0 && !warned) {
                    ToastUtil.show("长按可快速减小");
                    warned = true;
                }

                decreaseTextSize();
            }

            @Override
            public void onRelease() {

            }
        });

        increaseButton.setLisenter(new CustomImageButton.PressListener() {
        	int clickCount = 5;
        	boolean warned = false;

        	@Override
            public void onPress() {

            }

            @Override
            public void onRepeat(View view) {
                increaseTextSize();
            }

            @Override
            public void onClick(View view) {
            	clickCount -= 1;

            	if (clickCount < 0 && !warned) {
            		ToastUtil.show("长按可快速增大");
            		warned = true;
				}

                increaseTextSize();
            }

            @Override
            public void onRelease() {

            }
        });

        colorTabButton.setOnClickListener(this);
        fontTabButton.setOnClickListener(this);
        sizeTabButton.setOnClickListener(this);

        scaleUpButton.setOnClickListener(this);
        scaleDownButton.setOnClickListener(this);
        alignButton.setOnClickListener(this);
        shadowButton.setOnClickListener(this);


        alphaSeekBar.setOnSeekBarChangeListener(this);

        clearButton.setOnClickListener(this);
    }

    /**
     * Floored at 5; a tap at 5 still notifies the listener with 5.
     */
    private void decreaseTextSize() {
        textSize--;
        if (textSize <= 5) {
            textSize = 5;
        }
        attrListener.onSizeChanged(textSize);
        sizeText.setText(textSize + "");
        setShadowType(shadowType);
        textAttrChanged = true;
    }

    @Override
    public void onStartTrackingTouch() {

    }

    @Override
    public void onProgressChanged(int progress) {
        // Progress maps linearly to alpha; for example, 40 gives 0.4. The change flag is set even
        // when there is no listener.
        alpha = (float) progress / 100;
        if (attrListener != null) {
            attrListener.onAlphaChanged(alpha);
        }
        textAttrChanged = true;
    }

    @Override
    public void onStopTrackingTouch() {

    }

    public void onKeyboardHidden() {

    }

    public int getTabSelected() {
        return selectedTab;
    }

    /**
     * Only short screens get an explicit height: the keyboard height for tab 0, 247 dp for the
     * typeface or color tab, and no change for -1.
     */
    public void updatePanelHeight() {
        // 仅仅调整小屏幕的高度
        if (!Dimens.isShortScreen()) {
            return;
        }

        ViewGroup.LayoutParams lp = panelContainer.getLayoutParams();
        // Before the first layout the container may have no params, so a MATCH_PARENT by
        // WRAP_CONTENT default is used.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        switch (selectedTab) {
            case -1:
                break;
            case 0:
                lp.height = keyboardHeight;
                break;


            case 1:
            case 2:
                lp.height = DensityUtil.dp2px(247);
                break;
        }

        panelContainer.setLayoutParams(lp);
    }

    public void hidePanel() {
        panelContainer.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == fontTabButton) {
            setSelectedTab(1);
        } else if (view == sizeTabButton) {
            setSelectedTab(0);
        } else if (view == colorTabButton) {
            setSelectedTab(2);
        } else if (view == scaleUpButton) {
            // Steps up on a tenths grid: the value times ten plus one is truncated, then scaled
            // back. For example, 1.0 becomes 11, then 1.1. The result is capped at 1.8.
            textScale = (float) ((int) (textScale * 10 + 1) * 0.1);
            if (textScale > 1.8) {
                textScale = 1.8f;
            }
            attrListener.onScaleChanged(textScale);
            scaleText.setText(textScale + "倍");
            textAttrChanged = true;
        } else if (view == scaleDownButton) {
            // Same tenths stepping downward, floored at 0.8; for example, 1.0 becomes 9, then 0.9.
            textScale = (float) ((int) (textScale * 10 - 1) * 0.1);
            if (textScale < 0.8) {
                textScale = 0.8f;
            }
            attrListener.onScaleChanged(textScale);
            scaleText.setText(textScale + "倍");
            textAttrChanged = true;
        } else if (view == alignButton) {
            cycleAlignType();
            textAttrChanged = true;
        } else if (view == shadowButton) {
            cycleShadowType();
            textAttrChanged = true;
        } else if(view == clearButton){
            // Clearing is left entirely to the listener and does not set the change flag.
            if(attrListener != null){
                attrListener.onClearClicked();
            }
        }
    }

    public void reset() {
        // Writes the fields and default icons directly, so the listener is not told about the
        // align and shadow reset; only the typeface selection is pushed to the list again.
        shadowType = 0;
        alignType = 0;
        shadowButton.setImageResource(R.mipmap.icon_shadow_shadow_2);
        alignButton.setImageResource(R.drawable.selector_text_align_center);
        setTypefaceId(typefaceId);
    }

    public void setKeyboardHeight(int value) {
        if (navigationShow) {
            // Subtracts the navigation bar when it is shown. For example, a reported 900 px with a
            // 120 px bar gives 780.
            keyboardHeight = value - DensityUtil.getNavigationBarHeight(getContext());
        } else {
            keyboardHeight = value;
        }
        updatePanelHeight();
    }

    public void setNavigationShow(boolean navigationShow) {
        this.navigationShow = navigationShow;
    }

    public void setOnKeyboardListener(OnKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void setOnTextAttrChangeListener(OnTextAttrChangeListener attrListener) {
        this.attrListener = attrListener;
    }

    public void setSelectedTab(final int tabIndex) {
        // Without a keyboard listener the call is ignored entirely, including the tab highlight
        // and selectedTab.
        if (keyboardListener == null) {
            return;
        }

        selectedTab = tabIndex;

        sizeTabButton.setSelected(tabIndex == 0);
        fontTabButton.setSelected(tabIndex == 1);
        colorTabButton.setSelected(tabIndex == 2);

        switch (tabIndex) {
            case -1:
                panelContainer.setVisibility(GONE);
                break;

            case 0:
                // On short screens the panel stays INVISIBLE so it keeps the space that
                // updatePanelHeight sizes; on other screens it is GONE.
                panelContainer.setVisibility(Dimens.isShortScreen() ? INVISIBLE : GONE);
                keyboardListener.showKeyboard();
                break;

            case 1:
                keyboardListener.hideKeyboard();
                // Shown 50 ms after the keyboard is asked to hide. Earlier posts are not
                // cancelled, so with quick taps each runnable runs in turn and the last one posted
                // decides what is visible.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        panelContainer.setVisibility(VISIBLE);
                        typefaceView.getView().setVisibility(VISIBLE);
                        colorPanel.setVisibility(GONE);
                    }
                }, 50);
                break;
            case 2:
                keyboardListener.hideKeyboard();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        panelContainer.setVisibility(VISIBLE);
                        typefaceView.getView().setVisibility(GONE);
                        colorPanel.setVisibility(VISIBLE);
                    }
                }, 50);
                break;
        }
        // Runs immediately, before the delayed visibility change.
        updatePanelHeight();
    }

    public void setShadowType(int shadowType) {
        this.shadowType = shadowType;
        // 1 and 2 pick their own icons; 0 and any other value keep the shadow_2 default.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_shadow_shadow_2);
        switch (shadowType) {
            case 1:
                drawable = getResources().getDrawable(R.mipmap.icon_shadow_shadow_1);
                break;
            case 2:
                drawable = getResources().getDrawable(R.mipmap.icon_shadow_shadow_3);
                break;
        }
        shadowButton.setImageDrawable(drawable);

        if (attrListener != null) {
            attrListener.onShadowChanged(this.shadowType);
        }
    }

    public void setTextAttrChanged(boolean textAttrChanged) {
        this.textAttrChanged = textAttrChanged;
    }

    /**
     * Before setup only the id is stored; reset or a later call pushes it to the list.
     */
    public void setTypefaceId(long typefaceId) {
        this.typefaceId = typefaceId;
        if (typefaceView != null) {
            typefaceView.setSelectedTypefaceId(this.typefaceId);
        }
    }

    public boolean isTextAttrChanged() {
        return textAttrChanged;
    }

    public void refreshTypeface(){
        typefaceView.refreshList();
    }

    public void loadFromEditText(EditText editText, float scale) {
        // Alpha is taken from the view's alpha, and size from its pixel text size converted to sp.
        alpha = editText.getAlpha();
        textScale = scale;
        scaleText.setText(textScale + "倍");
        textSize = DensityUtil.pxToSp(editText.getTextSize());
        sizeText.setText("" + textSize);

        // Uses the same 0 to 100 scale that onProgressChanged maps back to alpha.
        alphaSeekBar.setProgress((int) (alpha * 100));

        textColor = editText.getCurrentTextColor();
        // The adapter exists only after setup, hence the check.
        if(colorAdapter != null){
            colorAdapter.selectColor(textColor);
        }
    }
}
