/*
 * Reverts or reapplies a transform change on one element. It applies the saved old or new
 * Transform, then asks the element to update its center later. Both directions re-check isValid,
 * so a command with a missing transform does nothing instead of failing.
 */
package com.elrebex.diary.eidtor.command;

import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.m_model.serializeModel.Transform;

public class TransformCommand extends EditCommand {
    private Transform oldTransform;
    private Transform newTransform;

    public TransformCommand(EditorElement element, Transform oldTransform, Transform newTransform) {
        super(element);
        this.oldTransform = oldTransform;
        this.newTransform = newTransform;
    }

    @Override
    public boolean isValid() {
        return element != null && oldTransform != null && newTransform != null;
    }

    @Override
    public void redo() {
        if(!isValid()){
            return;
        }
        // The transform is applied before the center update is requested, so that update works
        // from the new transform.
        element.applyTransform(newTransform);
        element.updateCenterLater();
    }

    @Override
    public void undo() {
        if(!isValid()){
            return;
        }
        element.applyTransform(oldTransform);
        element.updateCenterLater();
    }
}
