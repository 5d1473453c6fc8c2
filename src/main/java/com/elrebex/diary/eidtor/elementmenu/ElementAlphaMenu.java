/*
 * Drives the opacity of a selected photo element from a seek bar and records each drag as one
 * undoable transform. onElementSelected must run before createView, because createView reads the
 * element's current alpha percent to place the thumb. During a drag the alpha changes live; on
 * release, the snapshot taken at press and the one taken at release become one TransformCommand on
 * the scene's command stack.
 */
package com.elrebex.diary.eidtor.elementmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elrebex.diary.R;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.eidtor.command.TransformCommand;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.PhotoElementView;
import com.elrebex.diary.ui.base.CustomSeekBar;
import com.elrebex.m_model.serializeModel.Transform;

public class ElementAlphaMenu extends ElementMenu implements CustomSeekBar.OnSeekBarChangeListener
{
    /**
     * 选中的素材元素
     */
    private PhotoElementView element;
    /**
     * 变换开始
     */
    private Transform startTransform;

    private CustomSeekBar seekBar;

    private RelativeLayout panel;

    public ElementAlphaMenu(EditorView editorView)
    {
        super(editorView);
    }

    @Override
    public void onProgressChanged(int progress)
    {
        // Progress is passed through as a percent, with no scaling, on every move; nothing is
        // recorded until release.
        element.setAlphaPercent(progress);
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
        this.element = (PhotoElementView) element;
    }

    @Override
    public View createView()
    {
        View root = LayoutInflater.from(editor.getActivity()).inflate(R.layout.sub_panel_element_alpha_menu, null);
        seekBar = (CustomSeekBar) root.findViewById(R.id.SB_alpha);
        seekBar.setProgress(element.getAlphaPercent());
        seekBar.setOnSeekBarChangeListener(this);

        panel = (RelativeLayout) root.findViewById(R.id.RL_panel);
        // The shared layout's panel is hidden for photos; ElementColorMenu shows the same panel
        // for blendable stickers.
        panel.setVisibility(View.GONE);

        root.findViewById(R.id.IV_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing passes null to the editor's onElementAdded rather than clearing the
                // selection through the presenter.
                editor.onElementAdded(null);
            }
        });
        return root;
    }
}
