/*
 * Makes paste insert plain text only and normalizes line breaks in any text set programmatically.
 * Paste actions from the context menu are handled here and never reach the default handler, while
 * other menu items pass through unchanged.
 */
package com.elrebex.diary.ui.edit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class ClearFormatEditText extends AppCompatEditText {
    public ClearFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearFormatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if(id == android.R.id.paste) {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            // The selection can be reversed, e.g. start 7 and end 3 after a backward drag, which
            // this swaps to 3..7. Clamping keeps both values at zero or above, because a missing
            // selection reports -1.
            if (start > end) {
                int temp = start;
                start = end;
                end = temp;
            }
            start = Math.max(0, Math.min(start, end));
            end = Math.max(0, Math.max(start, end));
            pasteClipboard(start, end, false);
            return true;
        }

        return super.onTextContextMenuItem(id);
    }

    private void pasteClipboard(int start, int end, boolean isColored) {
        //粘贴
        ClipboardManager clipboard = (ClipboardManager)
                getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;

        ClipData clip = clipboard.getPrimaryClip();
        boolean selected = false;
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                CharSequence paste;
                if (isColored) {
                    paste = clip.getItemAt(i).coerceToStyledText(getContext());
                } else {
                    paste = clip.getItemAt(i).coerceToText(getContext());
                    // Converting to String drops spans such as styles or links, so pasted text
                    // takes on the field's own formatting.
                    if (paste instanceof Spanned) paste = paste.toString();
                }
                if (paste != null) {
                    if (!selected) {
                        // First item.
                        Selection.setSelection(getText(), end);
                        getText().replace(start, end, paste);
                        selected = true;
                    } else {
                        // Each further clip item goes on a new line at the cursor.
                        getText().insert(getSelectionEnd(), "\n");
                        getText().insert(getSelectionEnd(), paste);
                    }
                }
            }
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text skips line-break replacement and passes straight through.
        if(TextUtils.isEmpty(text)) {
            super.setText(text, type);
        } else{
            // Each "\r\n" or lone "\r" becomes a single "\n".
            super.setText(text.toString().replaceAll("\r\n?", "\n"), type);
        }
    }
}
