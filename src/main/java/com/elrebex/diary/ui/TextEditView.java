/*
 * Hosts the text-styling panel of the editor: a bottom bar of tab buttons switches one shared menu
 * container between the soft keyboard's slot, a typeface menu and a color menu that also holds
 * line spacing, alpha, alignment and shadow controls. Each control updates a local field and
 * reports the new value to the TextAttrChangeListener. Tab changes go through the KeyboardListener
 * to show or hide the keyboard. loadFromEditText pulls current values from an edited field back
 * into the controls.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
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

import com.elrebex.diary.Colors;
import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ColorAdapter;
import com.elrebex.diary.adapter.ItemAdapter;
import com.elrebex.diary.manager.TypefaceDownloadManager;
import com.elrebex.diary.ui.menu.TypefaceMenu;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.MoreTypefaceModel;

public class TextEditView extends FrameLayout implements View.OnClickListener, CustomSeekBar.OnProgressChangeListener
{
    private TextAttrChangeListener textAttrListener;
    private KeyboardListener keyboardListener;
    private TypefaceMenu typefaceMenu;
    private View colorMenuView;
    private FrameLayout editMenuContainer;

    private LinearLayout bottomBar;
    private ImageButton keyboardButton;
    private ImageButton fontButton;
    private ImageButton colorButton;
    private CustomImageButton sizeMinusButton;
    private CustomImageButton sizePlusButton;
    private ImageView lineSpacingPlusButton;
    private ImageView lineSpacingMinusButton;
    private TextView lineSpacingText;
    private CustomSeekBar alphaSeekBar;
    private ImageView alignButton;
    private ImageView shadowButton;
    private TextView clearText;

    /**
     * Created on the constructing thread, normally the UI thread; setSelectedTab posts its delayed
     * panel switches through it.
     */
    private Handler handler = new Handler();
    private TextView textSizeText;
    private ColorAdapter colorAdapter;

    /**
     * Last tab accepted by setSelectedTab, including -1 for a hidden menu; starts at 0 and drives
     * the container height in updateMenuHeight.
     */
    private int selectedTab;
    /**
     * Height given to setKeyboardHeight minus the status bar, used as the container height on the
     * keyboard tab.
     */
    private int keyboardHeight;

    /**
     * Current attribute values mirrored from the controls; shadowType and alignType cycle through
     * 0..2.
     */
    private long typefaceId = 0;
    private int textColor;
    private int textSize;
    private float alpha;
    private float lineSpacing;
    private int shadowType = 0;
    private int alignType = 0;

    public TextEditView(Context context)
    {
        super(context);
        initView();
    }

    public TextEditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    @Override
    public void onProgressChanged(int progress)
    {
        // Seek bar progress 0..100 maps to alpha 0..1, e.g. 50 gives 0.5.
        alpha = progress / 100f;
        if(textAttrListener != null)
        {
            textAttrListener.onAlphaChanged(alpha);
        }
    }

    private void initView()
    {
        inflateViews();
        setClickable(true);
    }

    private void inflateViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.text_edit_view_layout, this);
        bottomBar = (LinearLayout) findViewById(R.id.ll_text_bottom_bar);
        keyboardButton = (ImageButton) findViewById(R.id.ib_keyboard);
        fontButton = (ImageButton) findViewById(R.id.ib_font);
        colorButton = (ImageButton) findViewById(R.id.ib_color);
        sizeMinusButton = (CustomImageButton) findViewById(R.id.ib_size_minus);
        sizePlusButton = (CustomImageButton) findViewById(R.id.ib_size_plus);
        editMenuContainer = (FrameLayout) findViewById(R.id.fl_edit_menu_container);
        clearText = (TextView) findViewById(R.id.tv_clear);
        textSizeText = (TextView) findViewById(R.id.tv_text_size);

        // The defaults are set before the menus are built because initColorMenu reads textColor
        // for the initial selection and lineSpacing for its label.
        textColor = Color.BLACK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            lineSpacing = 1f;
        } else {
            lineSpacing = 1f;
        }

        // The typeface menu view is added to the container first and the color menu view second;
        // setSelectedTab toggles which of the two is visible.
        initTypefaceMenu();
        initColorMenu();
        // Must run last: the line spacing, alpha, align and shadow fields are only assigned inside
        // initColorMenu.
        bindListeners();
    }

    private void bindListeners()
    {
        // Each size button keeps its own tap counter: starting at 5 it drops on every tap, so the
        // long-press hint toast appears on the sixth tap, and flag keeps it to once per button.
        sizeMinusButton.setLisenter(new CustomImageButton.OnPressListener() {
            int count = 5;
            boolean flag;
            @Override
            public void onClick(View v) {
                count--;
                if(count < 0 && !flag)
                {
                    ToastUtil.show("长按可快速减小");
                    flag = true;
                }
                decreaseTextSize();
            }

            // A long press steps the size by one like a tap but never shows the hint.
            @Override
            public void onLongPress(View v) {
                decreaseTextSize();
            }
        });

        sizePlusButton.setLisenter(new CustomImageButton.OnPressListener() {
            int count = 5;
            boolean flag;
            @Override
            public void onClick(View v) {
                count--;
                if(count < 0 && !flag)
                {
                    ToastUtil.show("长按可快速增大");
                    flag = true;
                }
                increaseTextSize();
            }

            @Override
            public void onLongPress(View v) {
                increaseTextSize();
            }
        });
        colorButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        lineSpacingPlusButton.setOnClickListener(this);
        lineSpacingMinusButton.setOnClickListener(this);
        alignButton.setOnClickListener(this);
        shadowButton.setOnClickListener(this);
        // This view is the seek bar's progress listener; see onProgressChanged.
        alphaSeekBar.setOnSeekBarChangeListener(this);
        clearText.setOnClickListener(this);
    }

    /**
     * Steps the size down by one with a floor of 5, e.g. 5 becomes 4 and is clamped back to 5,
     * then reports it and updates the label; textAttrListener must already be set.
     */
    private void decreaseTextSize()
    {
        textSize--;
        if(textSize <= 5)
        {
            textSize = 5;
        }
        textAttrListener.onTextSizeChanged(textSize);
        textSizeText.setText(textSize + "");
    }

    /**
     * Mirror of decreaseTextSize with a ceiling of 100, e.g. 100 becomes 101 and is clamped back.
     */
    private void increaseTextSize()
    {
        textSize++;
        if(textSize >= 100)
        {
            textSize = 100;
        }
        textAttrListener.onTextSizeChanged(textSize);
        textSizeText.setText(textSize + "");
    }

    /**
     * Builds the color panel: a 10-column grid of Colors.PALETTE whose selection updates textColor
     * and notifies the listener, plus the spacing, alpha, align and shadow controls found in the
     * same layout; the panel starts GONE inside the shared container.
     */
    private void initColorMenu()
    {
        colorMenuView = LayoutInflater.from(getContext()).inflate(R.layout.layout_edit_color_menu, null);
        RecyclerView recyclerView = (RecyclerView) colorMenuView.findViewById(R.id.rv_color_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 10, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        colorAdapter = new ColorAdapter(getContext(), Colors.PALETTE);
        colorAdapter.setOnColorSelectListener(new ColorAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color)
            {
                textColor = color;
                if(textAttrListener != null)
                {
                    textAttrListener.onColorChanged(textColor);
                }
            }
        });
        // Marks black, the default set in inflateViews just before, as the selected color.
        colorAdapter.setSelectedColor(textColor);
        recyclerView.setAdapter(colorAdapter);
        editMenuContainer.addView(colorMenuView);
        colorMenuView.setVisibility(GONE);

        lineSpacingPlusButton = (ImageView) colorMenuView.findViewById(R.id.iv_line_spacing_plus);
        lineSpacingMinusButton = (ImageView) colorMenuView.findViewById(R.id.iv_line_spacing_minus);
        lineSpacingText = (TextView) colorMenuView.findViewById(R.id.tv_line_spacing);
        lineSpacingText.setText(lineSpacing + "倍");

        alphaSeekBar = (CustomSeekBar) colorMenuView.findViewById(R.id.sb_alpha);
        alignButton = (ImageView) colorMenuView.findViewById(R.id.iv_text_align);
        shadowButton = (ImageView) colorMenuView.findViewById(R.id.iv_text_shadow);
    }

    /**
     * Creates the typeface menu with a trailing more item and downloads enabled, adds its view to
     * the shared container and loads its items.
     */
    private void initTypefaceMenu()
    {
        typefaceMenu = new TypefaceMenu(getContext());
        typefaceMenu.setShowMoreItem(true);
        typefaceMenu.setEnableDownload(true);
        editMenuContainer.addView(typefaceMenu.getView());
        typefaceMenu.loadData();
        typefaceMenu.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, IModel model, int position)
            {
                // The more item is handed to the host; any other model that is not a typeface is
                // ignored.
                if(model instanceof MoreTypefaceModel)
                {
                    textAttrListener.onMoreTypefaceClick();
                    return;
                }
                if (!(model instanceof TypefaceMaterialModel))
                {
                    return;
                }

                TypefaceMaterialModel typefaceMaterialModel = (TypefaceMaterialModel) model;
                // A typeface that is neither downloading nor reported downloaded by the download
                // manager is reset to NO_DOWNLOAD, so the click starts a download instead of
                // applying it.
                boolean downloaded = TypefaceDownloadManager.getInstance().isDownloaded(typefaceMaterialModel.getTypefaceId());
                if (typefaceMaterialModel.getStatus() != TypefaceMaterialModel.Status.DOWNLOADING && !downloaded)
                {
                    typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
                }

                // 根据不同状态做相应操作
                switch (typefaceMaterialModel.getStatus())
                {
                    // NO_DOWNLOAD starts a download and DOWNLOADED applies the typeface through
                    // the host; DOWNLOADING and any other status make the click do nothing.
                    case NO_DOWNLOAD:
                        TypefaceDownloadManager.getInstance().download((TypefaceMaterialModel) model);
                        break;
                    case DOWNLOADED:
                        textAttrListener.onTypefaceSelected(typefaceMaterialModel);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Subtracts the status bar height from the given height, e.g. 900 with a 60 px status bar
     * stores 840, then resizes the container right away.
     */
    public void setKeyboardHeight(int height)
    {
        this.keyboardHeight = height - DensityUtil.getStatusBarHeight(getContext());
        updateMenuHeight();
    }

    /**
     * Sizes the container for the current tab: tab 0 takes keyboardHeight, tabs 1 and 2 a fixed
     * 247 dp, and -1 or unknown tabs keep the previous height; missing layout params are replaced
     * with match-parent width.
     */
    public void updateMenuHeight()
    {
        ViewGroup.LayoutParams layoutParams = editMenuContainer.getLayoutParams();
        if (layoutParams == null)
        {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // tab 0: keyboard, 1: font, 2: color
        switch (selectedTab)
        {
            case 0:
                layoutParams.height = keyboardHeight;
                break;
            case 1:
            case 2:
                layoutParams.height = DensityUtil.dp2px(247f);
                break;
            default:
                break;
        }

        editMenuContainer.setLayoutParams(layoutParams);
    }

    /**
     * Nothing happens, not even recording the tab, until a KeyboardListener is set. The buttons'
     * selected states follow the new tab, and the container height is updated at once, before the
     * delayed panel switch runs.
     */
    public void setSelectedTab(int selectedTab)
    {
        if (keyboardListener == null)
        {
            return;
        }

        this.selectedTab = selectedTab;
        keyboardButton.setSelected(selectedTab == 0);
        fontButton.setSelected(selectedTab == 1);
        colorButton.setSelected(selectedTab == 2);

        switch (selectedTab)
        {
            case 0:
                // INVISIBLE rather than GONE keeps the container's space in the layout while the
                // keyboard is shown.
                editMenuContainer.setVisibility(INVISIBLE);
                keyboardListener.onShowKeyboard();
                break;
            case 1:
                keyboardListener.onHideKeyboard();
                // The panel appears 100 ms after the hide request, through the handler, with only
                // the typeface view visible.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editMenuContainer.setVisibility(VISIBLE);
                        typefaceMenu.getView().setVisibility(VISIBLE);
                        colorMenuView.setVisibility(GONE);
                    }
                }, 100);
                break;
            case 2:
                keyboardListener.onHideKeyboard();
                // Same delayed switch, with only the color menu visible.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editMenuContainer.setVisibility(VISIBLE);
                        typefaceMenu.getView().setVisibility(GONE);
                        colorMenuView.setVisibility(VISIBLE);
                    }
                }, 100);
                break;
            // -1 hides the whole menu, and all three tab buttons end up unselected.
            case -1:
                editMenuContainer.setVisibility(GONE);
                break;
            default:
                break;
        }
        updateMenuHeight();
    }

    @Override
    public void onClick(View v) {
        // Tab buttons switch tabs, the spacing buttons step line spacing, the align and shadow
        // buttons cycle their types, and clear sends an empty text.
        if(v == fontButton)
        {
            setSelectedTab(1);
        }else if(v == keyboardButton)
        {
            setSelectedTab(0);
        }else if(v == colorButton)
        {
            setSelectedTab(2);
        }else if(v == lineSpacingPlusButton)
        {
            // Steps in tenths: 1.0 gives (10 + 1) × 0.1 = 1.1, and a value like 1.15 from
            // loadFromEditText first drops to 11 tenths and becomes 1.2; the result is capped at
            // 1.8 and shown with its suffix.
            lineSpacing = (float) (((int) (lineSpacing * 10) + 1) * 0.1);
            if(lineSpacing > 1.8)
            {
                lineSpacing = 1.8f;
            }
            textAttrListener.onLineSpacingChanged(lineSpacing);
            lineSpacingText.setText(lineSpacing + "倍");
        }else if(v == lineSpacingMinusButton)
        {
            // Same stepping downward with a floor of 0.8, e.g. 1.0 becomes 0.9.
            lineSpacing = (float) (((int) (lineSpacing * 10) - 1) * 0.1);
            if(lineSpacing < 0.8)
            {
                lineSpacing = 0.8f;
            }
            textAttrListener.onLineSpacingChanged(lineSpacing);
            lineSpacingText.setText(lineSpacing + "倍");
        }else if(v == alignButton)
        {
            switchAlignType();
        }else if(v == shadowButton)
        {
            switchShadowType();
        }else if(v == clearText)
        {
            if(textAttrListener != null)
            {
                // Only the text is replaced with an empty string; the attributes stay as they are.
                textAttrListener.onTextChanged("");
            }
        }
    }

    // 0: left, 1: center, 2: right
    private void switchAlignType()
    {
        // Cycles 0 → 1 → 2 → 0; an unknown value is passed back unchanged, and setAlignType shows
        // it with the left icon.
        int type = alignType;
        switch (type) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 0;
                break;
            default:
                break;
        }
        setAlignType(type);
    }

    // 0: none, 1: 45 degrees, 2: 90 degrees
    private void switchShadowType()
    {
        // Same cycle for shadows; an unknown value keeps its number and gets the no-shadow icon.
        int type = shadowType;
        switch (type) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 0;
                break;
            default:
                break;
        }
        setShadowType(type);
    }

    /**
     * Syncs the controls from an existing EditText without calling the attribute listener itself:
     * alpha, line spacing, text size converted from px to dp, and color; alignment, shadow and
     * typeface are left untouched here.
     */
    public void loadFromEditText(EditText editText, float lineSpacing)
    {
        alpha = editText.getAlpha();
        this.lineSpacing = lineSpacing;
        lineSpacingText.setText(this.lineSpacing + "倍");
        textSize = DensityUtil.pxToDp(editText.getTextSize());
        textSizeText.setText(textSize + "");
        // Progress is alpha × 100 truncated, e.g. 0.755 gives 75.
        alphaSeekBar.setProgress((int)(alpha * 100));
        textColor = editText.getCurrentTextColor();
        if (colorAdapter != null)
        {
            colorAdapter.setSelectedColor(textColor);
        }
    }

    public void setOnTextAttrChangeListener(TextAttrChangeListener listener)
    {
        textAttrListener = listener;
    }

    public void setOnKeyboardListener(KeyboardListener listener)
    {
        keyboardListener = listener;
    }

    /**
     * Hides the container but leaves selectedTab and the button states unchanged.
     */
    public void hideMenu()
    {
        editMenuContainer.setVisibility(GONE);
    }

    /**
     * Receives every attribute change made in this panel, one callback per attribute, plus the
     * more-typefaces click.
     */
    public interface TextAttrChangeListener
    {
        void onTextChanged(String text);
        void onColorChanged(int color);
        void onAlphaChanged(float alpha);
        void onLineSpacingChanged(float lineSpacing);
        void onTypefaceSelected(TypefaceMaterialModel model);
        void onTextSizeChanged(int textSize);
        void onAlignTypeChanged(int alignType);
        void onShadowTypeChanged(int shadowType);
        void onMoreTypefaceClick();
    }

    /**
     * setSelectedTab asks for the keyboard on tab 0 and for its removal on tabs 1 and 2.
     */
    public interface KeyboardListener
    {
        void onShowKeyboard();
        void onHideKeyboard();
    }

    /**
     * Returns the last tab accepted by setSelectedTab, or 0 before any.
     */
    public int getTabSelected()
    {
        return selectedTab;
    }

    /**
     * Restores left alignment, no shadow and typeface id 0; the align and shadow setters report
     * the new values to the listener if one is set.
     */
    public void reset() {
        setShadowType(0);
        setAlignType(0);
        typefaceId = 0;
        setTypefaceId(typefaceId);
    }

    /**
     * Stores the type, shows the matching icon (left for 0 and for any unknown value) and reports
     * the type when a listener is set.
     */
    private void setAlignType(int type)
    {
        alignType = type;
        Drawable drawable = getResources().getDrawable(R.drawable.editpage_edit_icon_alignleft);
        switch (alignType)
        {
            case 0:
                drawable = getResources().getDrawable(R.drawable.editpage_edit_icon_alignleft);
                break;
            case 1:
                drawable = getResources().getDrawable(R.drawable.editpage_edit_icon_aligncenter);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.editpage_edit_icon_alignright);
                break;
            default:
                break;
        }
        alignButton.setImageDrawable(drawable);

        if(textAttrListener != null)
        {
            textAttrListener.onAlignTypeChanged(alignType);
        }
    }

    /**
     * Same pattern for shadows; 0 and unknown types show the no-shadow icon.
     */
    private void setShadowType(int type)
    {
        shadowType = type;
        Drawable drawable = getResources().getDrawable(R.drawable.editpage_edit_icon_shadownone);
        switch (shadowType)
        {
            case 1:
                drawable = getResources().getDrawable(R.drawable.editpage_edit_icon_a45);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.editpage_edit_icon_a90);
                break;
            default:
                break;
        }
        shadowButton.setImageDrawable(drawable);

        if(textAttrListener != null)
        {
            textAttrListener.onShadowTypeChanged(shadowType);
        }
    }

    /**
     * Stores the id and marks it selected in the typeface menu once that menu exists.
     */
    public void setTypefaceId(long typefaceId)
    {
        this.typefaceId = typefaceId;
        if(typefaceMenu != null)
        {
            typefaceMenu.setSelectedTypefaceId(typefaceId);
        }
    }

    public void onIdle() {
    }

    /**
     * Hands cleanup to the typeface menu.
     */
    public void releaseResources() {
        typefaceMenu.release();
    }
}
