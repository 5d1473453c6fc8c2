/*
 * Base fragment that finds out in onCreate which of three callback roles its host activity plays:
 * editor, navigation host or material host. It stores the activity once for each role it
 * implements. The public methods forward to whichever host was found, and most return quietly, or
 * return null, when that role is missing. Because onFragmentVisible calls refreshDiary, becoming
 * visible asks the navigation host to finishActivity.
 */
package com.elrebex.diary.fragment;

import android.os.Bundle;

import com.elrebex.diary.callback.ActivityNavView;
import com.elrebex.diary.callback.EditorHostView;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.fragment.common.BaseFragment;
import com.elrebex.m_model.materialModel.PaintMaterialModel;

public abstract class BaseDiaryFragment extends BaseFragment {

    /**
     * Set in onCreate only when the activity implements EditorHostView, otherwise it stays null.
     * The material methods read it.
     */
    private EditorHostView materialHost;

    /**
     * Set in onCreate only when the activity implements EditorView; used for editing mode and
     * paint.
     */
    private EditorView editorHost;

    /**
     * Set in onCreate only when the activity implements ActivityNavView; used by refreshDiary and
     * forwardActivityResult.
     */
    private ActivityNavView diaryHost;

    private ActivityNavView getDiaryHost() {
        return diaryHost;
    }

    private EditorHostView getMaterialHost() {
        return materialHost;
    }

    /**
     * Subclasses that override refreshDiary change what visibility does, since this goes straight
     * to it.
     */
    @Override
    public void onFragmentVisible() {
        refreshDiary();
    }

    public void setMaterialListener(EditorElement item) {
        if (getMaterialHost() == null) {
            return;
        }
        getMaterialHost().addElementToPage(item);
    }

    protected EditorView getEditorHost() {
        return editorHost;
    }

    /**
     * Returns null when there is no material host, so callers must handle null.
     */
    public EditorElement getSelectedMaterial() {
        if (getMaterialHost() == null) {
            return null;
        }
        return getMaterialHost().getEditorElement();
    }


    /**
     * Returns the host's editor presenter as a StageManager, or null without a host.
     */
    public StageManager getMaterialPaintInfo() {
        if (getMaterialHost() == null) {
            return null;
        }
        return getMaterialHost().getEditorPresenter();
    }

    public void refreshDiary() {
        if (getDiaryHost() == null) {
            return;
        }
        // The only action taken is finishActivity on the navigation host.
        getDiaryHost().finishActivity();
    }

    public void addMaterialItem(EditorElement item) {
        if (getMaterialHost() == null) {
            return;
        }
        getMaterialHost().onElementAdded(item);
    }

    public void enableEditorMode() {
        if (getEditorHost() == null) {
            return;
        }
        getEditorHost().setEditable(true);
    }

    /**
     * Passes the request code and bundle unchanged to the host's onNavResult.
     */
    public void forwardActivityResult(int requestCode, Bundle bundle) {
        if (getDiaryHost() == null) {
            return;
        }
        getDiaryHost().onNavResult(requestCode, bundle);
    }

    public void disableEditorMode() {
        if (getEditorHost() == null) {
            return;
        }
        // Leaving edit mode does not call setEditable(false). It asks the editor host to show its
        // save dialog.
        getEditorHost().showSaveDialog();
    }

    public void removeMaterialItem(EditorElement deleteItem) {
        if (getMaterialHost() == null) {
            return;
        }
        // The removed element is reported to the host through onElementUpdated.
        getMaterialHost().onElementUpdated(deleteItem);
    }

    public void applyPaintMaterial(PaintMaterialModel materialModel) {
        // Dereferences editorHost directly, so the activity must implement EditorView.
        editorHost.showPaint(materialModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three checks are independent, so one activity can fill several roles. The forwarders
        // rely on onCreate having run first.
        if (getActivity() != null) {
            if (getActivity() instanceof EditorView) {
                editorHost = (EditorView) getActivity();
            }
            if (getActivity() instanceof ActivityNavView) {
                diaryHost = (ActivityNavView) getActivity();
            }

            if (getActivity() instanceof EditorHostView) {
                materialHost = (EditorHostView) getActivity();
            }
        }
    }
}
