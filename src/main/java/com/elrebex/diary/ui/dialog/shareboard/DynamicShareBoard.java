/*
 * Builds the function row for a dynamic: item 12 when it belongs to the current user and 5
 * otherwise, followed by 7 in both cases.
 */
package com.elrebex.diary.ui.dialog.shareboard;

import android.app.Activity;

import com.elrebex.diary.model.DynamicModel;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_model.model.ShareBoardItemModel;

public class DynamicShareBoard extends ShareBoard
{
    private DynamicModel dynamic;

    public DynamicShareBoard(Activity activity, DynamicModel dynamic)
    {
        super(activity);
        this.dynamic = dynamic;
    }

    @Override
    protected void addFunctionItems()
    {
        // dynamic is read directly, so it must be non-null. Example: another user's dynamic gives
        // [5, 7].
        if (UserManager.getInstance().isCurrentUser(dynamic.user))
        {
            functionItems.add(new ShareBoardItemModel(12));
        }
        else
        {
            functionItems.add(new ShareBoardItemModel(5));
        }
        functionItems.add(new ShareBoardItemModel(7));
        functionAdapter.notifyDataSetChanged();
    }
}
