/*
 * Undoable on/off switch whose effect lives entirely in the ToggleListener: redo reports redoValue
 * and undo reports its opposite.
 */
package com.elrebex.diary.eidtor.command;

import com.elrebex.diary.eidtor.element.EditorElement;

/**
 * 描述在两种状态之间切换的操作
 */
public class ToggleCommand extends EditCommand {
    /**
     * For example, true makes redo call onToggle(true) and undo call onToggle(false).
     */
    private boolean redoValue;
    private ToggleListener listener;

    public ToggleCommand(EditorElement element, boolean redoValue, ToggleListener listener) {
        super(element);
        this.redoValue = redoValue;
        this.listener = listener;
    }

    public interface ToggleListener{
        void onToggle(boolean isChecked);
    }

    @Override
    public boolean isValid() {
        // Only the listener is checked, so the element may be null.
        return this.listener != null;
    }

    @Override
    public void redo() {
        if(redoValue){
            listener.onToggle(true);
            return;
        }
        listener.onToggle(false);
    }

    @Override
    public void undo() {
        if(redoValue){
            listener.onToggle(false);
            return;
        }
        listener.onToggle(true);
    }
}
