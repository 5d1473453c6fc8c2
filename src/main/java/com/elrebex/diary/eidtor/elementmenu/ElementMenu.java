/*
 * Base for per-element menus shown by the editor. Subclasses build their view in createView and
 * react to element selection, and the lifecycle hooks do nothing by default. initView must run
 * before getHeight, because getHeight reads the view that initView stores.
 */
package com.elrebex.diary.eidtor.elementmenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.eidtor.element.EditorElement;

public abstract class ElementMenu {
    private View view;
    public EditorView editor;

    public ElementMenu(EditorView editor) {
        this.editor = editor;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getHeight() {
        // Reads the height of the view saved by initView, so the value stays zero until that view
        // has been laid out.
        return view.getHeight();
    }

    public abstract View createView();

    public abstract void onElementSelected(EditorElement element, boolean lastSelected);

    // 创建菜单视图并保存，供获取高度时使用
    public View initView() {
        view = createView();
        return view;
    }
}
