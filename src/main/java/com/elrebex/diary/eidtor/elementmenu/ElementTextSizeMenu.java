/*
 * Edits a selected text element's font size in steps of one and opens its edit fragment with an
 * alignment choice. Pressing either size button serializes the element into originalModel. Each
 * click or repeat then changes the size by one, clamped to 5–100, and updates the label. Release
 * compares the saved font size with the current one and records an EditCommand only when they
 * differ, so a whole held press becomes one undo step. onElementSelected must run before
 * createView, which reads the element's size.
 */
package com.elrebex.diary.eidtor.elementmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.eidtor.command.EditCommand;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.TextElement;
import com.elrebex.diary.ui.edit.CustomImageButton;
import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.TextModel;

/**
 * 文字大小菜单
 */
public class ElementTextSizeMenu extends ElementMenu implements View.OnClickListener
{
    private TextElement element;

    private Context context;

    private ImageButton alignLeftButton, alignRightButton, alignCenterButton;

    private CustomImageButton decreaseButton, increaseButton;

    /**
     * Holds the state from the most recent press and is not cleared after release.
     */
    private BaseModel originalModel;

    private TextView sizeText;

    /**
     * 应用字体大小改变,往命令栈插入命令
     */
    private void applyFontSizeChange()
    {
        if(originalModel == null)
        {
            // Skips a release that had no press before it.
            return;
        }

        //大小没有改变，不需要增加命令
        if(((TextModel)originalModel).getFontSize() == element.getTextSizeDp())
        {
            return;
        }

        BaseModel baseModel = element.serialize(null, null);
        EditCommand editCommand = new EditCommand(element, originalModel, baseModel);
        element.getScene().recordCommand(editCommand);
    }

    public ElementTextSizeMenu(final EditorView editorView)
    {
        super(editorView);

        context = editorView.getActivity();
    }

    private void decreaseFontSize()
    {
        // The cast after the step truncates a fractional size: 12.6 becomes 11, and 5.5 gives 4,
        // which is clamped to 5.
        int size = (int) (element.getTextSizeDp() - 1);
        size = (size < 5 ? 5 : size);
        element.setTextSizeSp(size);

        sizeText.setText(String.valueOf(size));
    }

    private void increaseFontSize()
    {
        // 99.4 gives 100 after truncation, and 100 gives 101, which is clamped to 100.
        int size = (int) (element.getTextSizeDp() + 1);
        size = (size > 100 ? 100 : size);
        element.setTextSizeSp(size);

        sizeText.setText(String.valueOf(size));
    }

    @Override
    public void onElementSelected(EditorElement element, boolean selected)
    {
        this.element = (TextElement) element;
    }

    @Override
    public View createView()
    {
        View root = LayoutInflater.from(context).inflate(R.layout.submenu_text_size, null);

        alignLeftButton = (ImageButton) root.findViewById(R.id.IB_text_align_left);
        alignCenterButton = (ImageButton) root.findViewById(R.id.IB_text_align_center);
        alignRightButton = (ImageButton) root.findViewById(R.id.IB_text_align_right);
        decreaseButton = (CustomImageButton) root.findViewById(R.id.IB_decrease_font_size);
        increaseButton = (CustomImageButton) root.findViewById(R.id.IB_increase_font_size);
        sizeText = (TextView) root.findViewById(R.id.TV_size);

        // The next-step button is hidden in this use of the layout.
        root.findViewById(R.id.IB_next_step).setVisibility(View.GONE);
        sizeText.setText("" + (int) element.getTextSizeDp());
        //给字体添加样式
        alignRightButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignLeftButton.setOnClickListener(this);
        decreaseButton.setLisenter(new CustomImageButton.PressListener()
        {
            @Override
            public void onRepeat(View view)
            {
                decreaseFontSize();
            }

            @Override
            public void onRelease()
            {
                applyFontSizeChange();
            }

            @Override
            public void onPress()
            {
                // Snapshot taken at press so that release can compare against it and build the
                // undo command.
                originalModel = element.serialize(null, null);
            }

            @Override
            public void onClick(View view)
            {
                decreaseFontSize();
            }
        });

        increaseButton.setLisenter(new CustomImageButton.PressListener()
        {
            @Override
            public void onRepeat(View view)
            {
                increaseFontSize();
            }

            @Override
            public void onRelease()
            {
                applyFontSizeChange();
            }

            @Override
            public void onPress()
            {
                originalModel = (TextModel) element.serialize(null, null);
            }

            @Override
            public void onClick(View view)
            {
                increaseFontSize();
            }
        });

        View closeButton = root.findViewById(R.id.IV_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                editor.getEditorPresenter().setSelectedElement(null);
            }
        });

        return root;
    }

    @Override
    public void onDestroy()
    {
        // On destroy the label is refreshed from the element's current size.
        int size = (int) element.getTextSizeDp();
        sizeText.setText(String.valueOf(size));
    }

    @Override
    public void onClick(View v)
    {
        // Any view other than the three align buttons falls back to 0, the left value.
        int align = 0;
        if(v == alignLeftButton)
        {
            align = 0;
        }
        else if(v == alignCenterButton)
        {
            align = 1;
        }
        else if(v == alignRightButton)
        {
            align = 2;
        }

        // Each align button opens the text edit fragment with the chosen value instead of changing
        // the alignment directly here.
        element.openEditFragment(editor, align);
    }
}
