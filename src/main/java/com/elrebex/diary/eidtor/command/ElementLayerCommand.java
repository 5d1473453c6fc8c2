/*
 * Puts an element on or takes it off the stage through a StageManager. It remembers the layer
 * index so that a re-appended element returns to that position.
 */
package com.elrebex.diary.eidtor.command;

import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.eidtor.element.EditorElement;

public class ElementLayerCommand extends EditCommand {
    /**
     * When true, redo removes the element and undo appends it back. When false, the two are the
     * other way round.
     */
    private boolean isAddition;
    private StageManager manager;
    private int layer;

    public ElementLayerCommand(EditorElement element, StageManager manager, boolean isAddition, int layer) {
        super(element);
        this.manager = manager;
        this.isAddition = isAddition;
        this.layer = layer;
    }

    @Override
    public boolean isValid(){
        return this.element != null && this.manager != null;
    }

    @Override
    public void redo() {
        if(!isValid()){
            return;
        }
        if(!isAddition) {
            manager.appendElement(element, false);
            // The element is appended first and then moved, so it ends at index layer rather than
            // wherever appendElement placed it.
            manager.moveElementTo(element, layer);
        }else{
            manager.removeElementRecorded(element, false);
        }
    }

    @Override
    public void undo() {
        if(!isValid()){
            return;
        }
        if(!isAddition) {
            manager.removeElementRecorded(element, false);
        }else{
            manager.appendElement(element, false);
            manager.moveElementTo(element, layer);
        }
    }
}
