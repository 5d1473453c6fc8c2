/*
 * Parses text to an int after removing every dot, so "3.5" becomes 35 and "1.000" becomes 1000.
 * Null, empty or unparsable text returns 0.
 */
package com.elrebex.diary.util;

import android.text.TextUtils;

public class IntParseUtil
{
    public static int parseIntSafe(String textInt)
    {
        if(TextUtils.isEmpty(textInt))
        {
            return 0;
        }

        String processedInt = textInt.replace(".", "");
        int result;
        try
        {
            result = Integer.parseInt(processedInt);
        }
        catch (Exception e)
        {
            result = 0;
        }
        return result;
    }
}
