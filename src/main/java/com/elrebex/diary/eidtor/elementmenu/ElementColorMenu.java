/*
 * Edits a selected sticker's opacity and, for stickers that can blend, its tint colour, recording
 * each change for undo. The seek bar path works like the alpha menu: alpha updates on every move,
 * and the snapshots taken at press and release become one TransformCommand. The colour path
 * serializes the sticker before and after setBlendColor and records both models as an EditCommand.
 * The colour grid is built only when the sticker is blendable at createView time, and
 * getLayoutWidth re-checks that flag on each call to show or hide its panel.
 */
package com.elrebex.diary.eidtor.elementmenu;

import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elrebex.diary.ColorPalettes;
import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ColorListAdapter;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.decoration.SpaceItemDecoration;
import com.elrebex.diary.eidtor.command.EditCommand;
import com.elrebex.diary.eidtor.command.TransformCommand;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.StickerElement;
import com.elrebex.diary.ui.base.CustomSeekBar;
import com.elrebex.diary.ui.dialog.VipTipDialog;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.serializeModel.StickyModel;
import com.elrebex.m_model.serializeModel.Transform;

public class ElementColorMenu extends ElementMenu implements CustomSeekBar.OnSeekBarChangeListener
{
    /**
     * 选中的素材元素
     */
    private StickerElement element;
    /**
     * 变换开始
     */
    private Transform startTransform;

    private CustomSeekBar seekBar;

    private RelativeLayout panel;

    private RecyclerView colorList;

    public ElementColorMenu(EditorView editorView)
    {
        super(editorView);
        Resources resources = editorView.getActivity().getResources();
        resources.getDimensionPixelSize(2131099802);
        resources.getDimensionPixelSize(2131099803);
    }

    private void setupColorGrid()
    {
        // Because the grid is horizontal, the span count of 3 means three rows, filled column by
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(editor.getActivity(), 3, RecyclerView.HORIZONTAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // The item whose index equals the primary palette length spans all three rows,
                // forming a full-height column; every other item takes one cell.
                return position == ColorPalettes.PALETTE_PRIMARY.length ? 3 : 1;
            }
        });
        colorList.setLayoutManager(gridLayoutManager);
        int spacePixels = DensityUtil.dp2px(1);
        // A 1dp gap on every side of each swatch.
        colorList.addItemDecoration(new SpaceItemDecoration(spacePixels, spacePixels, spacePixels, spacePixels));
        ColorListAdapter colorListAdapter = new ColorListAdapter(editor.getActivity(), ColorPalettes.PALETTE_SECONDARY, ColorPalettes.PALETTE_PASTEL_FULL);
        colorList.setAdapter(colorListAdapter);
        colorListAdapter.setListener(new ColorListAdapter.OnColorSelectListener()
        {
            @Override
            public void onColorSelected(int color, boolean isVipColor)
            {
                //VIP颜色需要开通VIP
                if(!UserManager.getInstance().isSVip() && isVipColor)
                {
                    // For a user who is not SVip, a VIP colour only shows the upsell dialog; the
                    // sticker is left unchanged and no command is recorded.
                    VipTipDialog vipTipDialog = new VipTipDialog(colorList.getContext());
                    vipTipDialog.setTipText("升级VIP能使用更多颜色哦~");
                    vipTipDialog.show();
                    return;
                }

                if(element == null || element.getScene() == null)
                {
                    return;
                }
                // Serializing before and after the colour change gives the command both states, so
                // undo and redo can restore either one.
                StickyModel oldModel = (StickyModel) element.serialize(null, null);
                element.setBlendColor(color);
                StickyModel newModel = (StickyModel) element.serialize(null, null);
                EditCommand command = new EditCommand(element, oldModel, newModel);
                element.getScene().recordCommand(command);
            }
        });

        // Highlights the sticker's current blend colour so the grid opens on the active choice.
        colorListAdapter.selectColor(element.getBlendColor());
        panel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(int progress)
    {
        // Progress 0–100 maps to alpha 0.0–1.0, so 40 becomes 0.4.
        element.setAlpha(progress / 100f);
    }

    @Override
    public void onStartTrackingTouch()
    {
        //保存初始变换
        startTransform = element.captureTransform();
    }

    @Override
    public void onStopTrackingTouch()
    {
        // The snapshot taken when the finger went down and the state on release make one undo
        // step.
        if(startTransform == null)
        {
            // Reached only when a release comes before any press, since the snapshot is never
            // cleared afterwards.
            return;
        }
        //保存结束变换
        Transform endTransform = element.captureTransform();
        //变换命令
        TransformCommand transformCommand = new TransformCommand(element, startTransform, endTransform);
        //加入执行
        element.getScene().recordCommand(transformCommand);
    }

    @Override
    public void onElementSelected(EditorElement element, boolean selected)
    {
        this.element = (StickerElement) element;
    }

    @Override
    public View createView()
    {
        View root = LayoutInflater.from(editor.getActivity()).inflate(R.layout.sub_panel_element_alpha_menu, null);
        seekBar = (CustomSeekBar) root.findViewById(R.id.SB_alpha);
        // This reverses the progress mapping: alpha 0.4 gives a thumb at 40, and the cast
        // truncates, so 0.405 (40.5) also shows 40.
        seekBar.setProgress((int) (element.getAlpha() * 100));
        seekBar.setOnSeekBarChangeListener(this);

        colorList = (RecyclerView) root.findViewById(R.id.RV_colors);
        panel = (RelativeLayout) root.findViewById(R.id.RL_panel);

        if(element.isBlend())
        {
            setupColorGrid();
        }

        root.findViewById(R.id.IV_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing deselects the element through the presenter.
                editor.getEditorPresenter().setSelectedElement(null);
            }
        });
        return root;
    }

    @Override
    public int getLayoutWidth()
    {
        // Runs whenever the menu's width is requested, so the panel follows the current sticker's
        // blend flag; for a non-blend sticker the panel stays hidden even if the grid was built
        // earlier.
        if(element.isBlend())
        {
            panel.setVisibility(View.VISIBLE);
        }
        else
        {
            panel.setVisibility(View.GONE);
        }
        return super.getLayoutWidth();
    }
}
