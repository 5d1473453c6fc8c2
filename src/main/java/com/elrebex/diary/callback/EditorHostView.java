/*
 * Links editor elements to their host: the host supplies the current element and the StageManager,
 * and is told when an element is added, updated or should be placed on the page.
 */
package com.elrebex.diary.callback;

import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.eidtor.element.EditorElement;

public interface EditorHostView {
    EditorElement getEditorElement();

    void onElementAdded(EditorElement element);

    void onElementUpdated(EditorElement element);

    void addElementToPage(EditorElement element);

    StageManager getEditorPresenter();
}
