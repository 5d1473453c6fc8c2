/*
 * Minimal menu for paint elements. It inflates its layout, binds the hide button with ButterKnife,
 * and ignores selection changes.
 */
package com.elrebex.diary.eidtor.elementmenu;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.eidtor.element.EditorElement;

public class PaintEditMenu extends ElementMenu {
    public PaintEditMenu(EditorView editor) {
        super(editor);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(editor.getActivity()).inflate(2131427695, null);
        // Binding happens inside createView, so the click handler is live as soon as initView
        // returns the view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onElementSelected(EditorElement element, boolean lastSelected) {
    }

    @OnClick(R.id.iv_editor_paint_hide)
    void clickHide() {
        // Calls onElementAdded with null, the same call PaintOptionMenu.switchToPaintMode makes
        // before entering paint mode.
        editor.onElementAdded(null);
    }
}
