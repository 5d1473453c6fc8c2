/*
 * Builds the function row of the share board for a diary book. The row depends on whether the book
 * belongs to the signed-in user, whether it is a public book, its recommend status and whether
 * printing is enabled in the app config.
 */
package com.elrebex.diary.ui.dialog.shareboard;

import android.app.Activity;

import com.elrebex.diary.cache.AppConfigManager;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

public class DiaryBookShareBoard extends ShareBoard
{
    private DiaryBookModel diaryBook;

    public DiaryBookShareBoard(Activity context, DiaryBookModel diaryBookModel)
    {
        super(context);
        diaryBook = diaryBookModel;
    }

    @Override
    protected void addFunctionItems()
    {
        // A null diaryBook leaves every flag false, so the row holds only item 7.
        boolean isCurrentUserDiaryBook = false;
        boolean isCurrentUserOfficalDiaryBook = false;
        boolean isPrintEnabled = false;
        if (null != diaryBook)
        {
            isCurrentUserDiaryBook = UserManager.getInstance().isCurrentUser(diaryBook.getUser());
            isCurrentUserOfficalDiaryBook = isCurrentUserDiaryBook && (diaryBook.getDiaryBookType() == DiaryBookModel.PUBLIC_BOOK);
        }
        functionItems.add(new ShareBoardItemModel(7));
        if (isCurrentUserOfficalDiaryBook)
        {
            // For the user's own public book, recommend status 3 picks item 9 and any other status
            // picks item 13.
            if (diaryBook.recommendStatus == 3)
            {
                functionItems.add(new ShareBoardItemModel(9));
            }
            else
            {
                functionItems.add(new ShareBoardItemModel(13));
            }
        }
        isPrintEnabled = AppConfigManager.getInstance().isPrintEnabled();
        // Example: an own public book with status 3 and printing enabled gives [7, 9, 11, 14].
        if(isCurrentUserDiaryBook && isPrintEnabled)
        {
            functionItems.add(new ShareBoardItemModel(11));
        }
        if (isCurrentUserDiaryBook)
        {
            functionItems.add(new ShareBoardItemModel(14));
        }
        functionAdapter.notifyDataSetChanged();
    }
}
