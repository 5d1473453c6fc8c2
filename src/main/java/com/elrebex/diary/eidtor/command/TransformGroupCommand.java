/*
 * Wraps a list of TransformCommand objects so that one undo or redo step reverts or reapplies them
 * all, in list order.
 */
package com.elrebex.diary.eidtor.command;

import java.util.List;

/**
 * 描述对多个元素transform的变化
 */
public class TransformGroupCommand extends EditCommand {
    private List<TransformCommand> commands;

    public TransformGroupCommand(List<TransformCommand> commands) {
        this.commands = commands;
    }

    @Override
    public boolean isValid() {
        // A null or empty list leaves nothing to record, so push drops it.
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
