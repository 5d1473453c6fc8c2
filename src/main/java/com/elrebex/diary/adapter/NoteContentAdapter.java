/*
 * HeaderFooterSelectableAdapter that also holds a note's content model, an editable flag and a
 * NoteTextSpan; its setters only store values and trigger no refresh.
 */
package com.elrebex.diary.adapter;

import android.text.TextUtils;

import com.elrebex.diary.model.NoteContentModel;
import com.elrebex.diary.model.NoteTemplateModel;
import com.elrebex.diary.ui.note.NoteTextSpan;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoteContentAdapter extends HeaderFooterSelectableAdapter {
    @NotNull
    private NoteTextSpan textSpan = new NoteTextSpan();
    private boolean editable;

    @Nullable
    private NoteContentModel content;

    public final int getBlankType() {
        // Falls back to 1 when no content is set.
        return content != null ? content.getBlankType() : 1;
    }

    @Nullable
    public final NoteContentModel getContent() {
        return content;
    }

    @NotNull
    public final NoteTextSpan getTextSpan() {
        return textSpan;
    }

    public final boolean isEditable() {
        return editable;
    }

    public final boolean hasFrameImage() {
        // True only when the content's frame has a non-empty image URL; a null content, frame or
        // URL gives false.
        NoteTemplateModel.Frame frameType = null != content ? content.getFrameType() : null;
        String frameUrl = frameType != null ? frameType.getImgURL() : null;
        return !TextUtils.isEmpty(null != frameUrl ? frameUrl : "");
    }

    public final void setContent(@Nullable NoteContentModel content) {
        this.content = content;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }
}
