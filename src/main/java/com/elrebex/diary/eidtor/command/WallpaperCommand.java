/*
 * Undoable wallpaper change that can also take photo elements off the stage. redo sets the
 * after-wallpaper on the EditorView and removes the elements passed to setElements. undo sets the
 * before-wallpaper and appends those elements again. The inherited element is null, so
 * CommandHistory skips reselection for this command.
 */
package com.elrebex.diary.eidtor.command;

import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.eidtor.element.PhotoElementView;
import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.WallpaperModel;

import java.util.List;

public class WallpaperCommand extends EditCommand {
    private StageManager editor;
    private EditorView panel;
    private List<PhotoElementView> elements;

    public WallpaperCommand(StageManager editor, EditorView panel, BaseModel beforeModel, BaseModel afterModel) {
        super(null, beforeModel, afterModel);
        this.editor = editor;
        this.panel = panel;
    }

    @Override
    public boolean isValid() {
        // Drops the base requirement for an element, because this command is built with a null
        // element.
        return beforeModel != null && afterModel != null;
    }

    @Override
    public void redo() {
        // A snapshot of any other model type leaves the wallpaper unchanged, but the element list
        // is still processed.
        if(afterModel instanceof WallpaperModel){
            panel.setWallpaper((WallpaperModel) afterModel, false);
        }
        if(elements != null && !elements.isEmpty()){
            for (PhotoElementView element : elements) {
                editor.removeElementRecorded(element, false);
            }
        }
    }

    @Override
    public void undo() {
        if(beforeModel instanceof WallpaperModel){
            panel.setWallpaper((WallpaperModel) beforeModel, false);
        }
        if(elements != null && !elements.isEmpty()){
            for (PhotoElementView element : elements) {
                editor.appendElement(element, false);
            }
        }
    }

    /**
     * Optional; if it is never called, undo and redo change only the wallpaper.
     */
    public void setElements(List<PhotoElementView> elements) {
        this.elements = elements;
    }
}
