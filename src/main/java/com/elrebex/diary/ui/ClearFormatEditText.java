/*
 * Edit text whose paste action inserts clipboard text after removing b and em tags and turning
 * every line ending into a newline. Any other menu action, or a clipboard with no text, uses the
 * default handling.
 */
package com.elrebex.diary.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

public class ClearFormatEditText extends AppCompatEditText
{
    public ClearFormatEditText(Context context)
    {
        super(context);
    }

    public ClearFormatEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ClearFormatEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        if (id == android.R.id.paste)
        {
            //点击粘贴选取的是这个id
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            //这里实现过滤内容的核心代码
            if (clipboard.getText() != null)
            {
                // Each tag string is removed literally, and \r\n or a lone \r becomes \n, so
                // "a\r\nb\rc" turns into "a\nb\nc".
                String clip = clipboard.getText().toString().replaceAll("<b>", "").replaceAll("</b>", "").
                        replaceAll("<em>", "").replaceAll("</em>", "").replaceAll("\r\n?", "\n");
                Editable editable = getText();
                int min = getSelectionStart();
                // The text goes in at the selection start and leaves any selected text in place.
                // Returning true stops the default paste from inserting the clipboard a second
                // time.
                editable.insert(min, clip);
                return true;
            }
            return super.onTextContextMenuItem(id);
        }
        return super.onTextContextMenuItem(id);
    }
}
