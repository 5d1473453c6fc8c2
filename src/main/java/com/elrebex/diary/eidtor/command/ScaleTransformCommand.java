/*
 * Reverts or reapplies a scale change on a PaintElement by pairing its Transform with its drawing
 * scale. Each direction applies the saved Transform, asks for the center to be updated later, and
 * then sets the matching drawing scale. The cast means the element must be a PaintElement, or undo
 * and redo throw ClassCastException.
 */
package com.elrebex.diary.eidtor.command;

import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.PaintElement;
import com.elrebex.m_model.serializeModel.Transform;

/**
 * 描述元素在缩放过程的transform变化
 */
public class ScaleTransformCommand extends EditCommand {
    /**
     * The drawing scale is kept apart from the Transform because it is set through its own setter
     * after the transform is applied.
     */
    private float newScale;
    private float oldScale;
    private Transform oldTransform;
    private Transform newTransform;

    public ScaleTransformCommand(EditorElement element, Transform oldTransform, Transform newTransform, float oldScale, float newScale) {
        super(element);
        this.newScale = newScale;
        this.oldScale = oldScale;
        this.oldTransform = oldTransform;
        this.newTransform = newTransform;
    }

    @Override
    public boolean isValid() {
        // The scale values are floats and always present, so only the element and both transforms
        // are checked.
        return element != null && oldTransform != null && newTransform != null;
    }

    @Override
    public void redo() {
        PaintElement paintElement = (PaintElement) element;
        paintElement.applyTransform(newTransform);
        paintElement.updateCenterLater();
        paintElement.setDrawingScale(newScale);
    }

    @Override
    public void undo() {
        PaintElement paintElement = (PaintElement) element;
        paintElement.applyTransform(oldTransform);
        paintElement.updateCenterLater();
        paintElement.setDrawingScale(oldScale);
    }
}
