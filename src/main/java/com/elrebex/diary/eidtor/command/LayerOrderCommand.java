/*
 * Moves one element between two layer positions of its scene: redo moves it to newLayer, undo
 * returns it to oldLayer.
 */
package com.elrebex.diary.eidtor.command;

import com.elrebex.diary.eidtor.element.EditorElement;

/**
 * 调整元素出现的顺序
 * 上移下移
 */
public class LayerOrderCommand extends EditCommand {
    private int oldLayer;
    private int newLayer;

    public LayerOrderCommand(EditorElement element, int oldLayer, int newLayer) {
        super(element);
        this.oldLayer = oldLayer;
        this.newLayer = newLayer;
    }

    @Override
    public boolean isValid() {
        return this.element != null;
    }

    @Override
    public void redo() {
        // The scene is looked up from the element on each call rather than stored in the command.
        this.element.getScene().moveElementTo(element, newLayer);
    }

    @Override
    public void undo() {
        this.element.getScene().moveElementTo(element, oldLayer);
    }
}
