/*
 * Keeps two lists that act as stacks of EditCommand objects. push records a finished edit. undo
 * reverts the newest entry and moves it from undoStack to redoStack, and redo reapplies it and
 * moves it back. After either step, the command's element becomes the selected element in its
 * StageManager if the element exists, has a scene and is stretchable.
 */
package com.elrebex.diary.eidtor.command;

import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.eidtor.element.EditorElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作记录管理
 */
public class CommandHistory {
    //元素操作记录
    public List<EditCommand> undoStack;
    public List<EditCommand> redoStack;

    public CommandHistory() {
        this.undoStack = new ArrayList<>();
        this.redoStack = new ArrayList<>();
    }

    public void push(EditCommand command){
        if(command.isValid()){
            undoStack.add(command);
            // A new edit drops every redoable entry. Commands that fail isValid are ignored and
            // leave both lists untouched.
            redoStack.clear();
        }
    }

    public boolean canRedo(){
        return redoStack.size() > 0;
    }

    public boolean canUndo(){
        return undoStack.size() > 0;
    }

    public void redo(){
        if(!canRedo()){
            return;
        }
        // The last list entry is the top of the stack. It runs before it is moved, so the lists
        // stay unchanged if redo throws.
        EditCommand command = redoStack.get(redoStack.size() - 1);
        command.redo();
        redoStack.remove(command);
        undoStack.add(command);

        EditorElement element = command.getElement();
        if(element != null){
            StageManager manager = element.getScene();
            if(manager != null && element.isStretchable()){
                manager.setSelectedElement(element);
            }
        }
    }

    public void undo(){
        if(!canUndo()){
            return;
        }
        // Same order as redo: run the command's undo, then move it to the redo stack.
        EditCommand command = undoStack.get(undoStack.size() - 1);
        command.undo();
        undoStack.remove(command);
        redoStack.add(command);

        EditorElement element = command.getElement();
        if(element != null){
            StageManager manager = element.getScene();
            if(manager != null && element.isStretchable()){
                manager.setSelectedElement(element);
            }
        }
    }
}
