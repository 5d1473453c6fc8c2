/*
 * Undoable edit that stores an element with its serialized state before and after a change. undo
 * and redo restore the element from beforeModel or afterModel, then request a new layout of its
 * content view. Subclasses override isValid, undo and redo for other kinds of change.
 */
package com.elrebex.diary.eidtor.command;

import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.m_model.serializeModel.BaseModel;

public class EditCommand {
    public EditorElement element;
    public BaseModel beforeModel;
    public BaseModel afterModel;

    public EditCommand() {
    }

    public EditCommand(EditorElement element, BaseModel beforeModel, BaseModel afterModel){
        this.element = element;
        this.beforeModel = beforeModel;
        this.afterModel = afterModel;
    }

    public EditCommand(EditorElement element) {
        this.element = element;
    }

    public EditorElement getElement(){
        return element;
    }

    public boolean isValid(){
        // CommandHistory.push keeps a command only when this returns true, which here needs both
        // snapshots and an element.
        return beforeModel != null && afterModel != null && element != null;
    }

    public void redo(){
        if(afterModel != null){
            element.restore(afterModel, null, null);
            element.getContentView().requestLayout();
        }
    }

    public void undo(){
        if(beforeModel != null){
            element.restore(beforeModel, null, null);
            element.getContentView().requestLayout();
        }
    }
}
