/*
 * Bundles several ElementLayerCommand objects into one history entry, so that adding or removing
 * many elements undoes or redoes in a single step. Both directions walk the list in its stored
 * order.
 */
package com.elrebex.diary.eidtor.command;

import java.util.List;

/**
 * 描述对多个元素的添加和删除
 */
public class ElementGroupCommand extends EditCommand {
    private List<ElementLayerCommand> commands;

    public ElementGroupCommand(List<ElementLayerCommand> commands) {
        this.commands = commands;
    }

    @Override
    public boolean isValid() {
        // A null or empty list makes the group invalid, so push drops it and undo and redo do
        // nothing.
        return this.commands != null && this.commands.size() > 0;
    }

    @Override
    public void redo() {
        if(!isValid()){
            return;
        }
        for (EditCommand command : commands) {
            command.redo();
        }
    }

    @Override
    public void undo() {
        if(!isValid()){
            return;
        }
        for (EditCommand command : commands) {
            command.undo();
        }
    }
}
