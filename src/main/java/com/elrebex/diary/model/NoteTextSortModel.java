/*
 * Same as its single-line edit text parent except that it reports model type 76.
 */
package com.elrebex.diary.model;

/**
 * 便签页排序model
 */
public final class NoteTextSortModel extends SingleLineEditTextModel {

    @Override
    public int getModelType() {
        return 76;
    }

}
