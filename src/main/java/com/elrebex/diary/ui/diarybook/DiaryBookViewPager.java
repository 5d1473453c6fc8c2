/*
 * Shows the user's diary books as a horizontal carousel, leaving out the collect book and ending
 * with one extra add-book page. Wide side padding with clipping turned off keeps the neighbouring
 * pages visible. Those pages are drawn at sideScale, and onPageScrolled blends the scales of the
 * current and adjacent pages during a swipe. Each page is tagged with its position and found again
 * with findViewWithTag. Tapping a side page scrolls to it, while tapping the centre page opens the
 * book, the book settings screen or the login screen. The start page comes from the last edited
 * book id kept in preferences.
 */
package com.elrebex.diary.ui.diarybook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.diary.activity.DiaryBookActivity;
import com.elrebex.diary.activity.DiaryBookSettingActivity;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.ui.customview.DiaryBookView;
import com.elrebex.diary.ui.customview.MinePageAddDiaryBookView;
import com.elrebex.diary.ui.customview.MinePageDiaryBookView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.ArrayList;
import java.util.List;

public class DiaryBookViewPager extends ViewPager implements DiaryBookView.DiaryBookViewListener
{
    /**
     * Scale of pages that are not current: 0.275 / 0.3328 ≈ 0.826, with the screen width
     * cancelling out.
     */
    private float sideScale;
    private BookPagerAdapter pagerAdapter;
    private List<DiaryBookModel> diaryBooks = new ArrayList<>();

    public DiaryBookViewPager(Context context)
    {
        super(context);
        init();
    }

    public DiaryBookViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        sideScale = (0.275F * DensityUtil.getScreenWidth()) / (0.3328F * DensityUtil.getScreenWidth());
        pagerAdapter = new BookPagerAdapter();
        setAdapter(pagerAdapter);

        setPageMargin(DensityUtil.dp2px(4.0F));

        // Set before any books are loaded; loadBooks then picks the real position through
        // restoreCurrentItem.
        setCurrentItem(1);

        // Horizontal padding is taken from screen width, as sideScale is, and with clipping off it
        // leaves the neighbouring pages visible at the sides.
        int padding = (int) (DensityUtil.getScreenWidth() * 0.278F);
        setPadding(padding, 0, padding, 0);
        setClipToPadding(false);

        loadBooks();
    }

    private void loadBooks()
    {
        List<DiaryBookModel> allDiaryBooks = UserManager.getInstance().isLoggedIn() ?
                DiaryBookManager.getInstance().getDiaryBooks() :
                DiaryBookManager.getInstance().getSystemDiaryBooks();
        // Collect books are skipped, so a page position indexes diaryBooks directly and the add
        // page sits at diaryBooks.size().
        for(DiaryBookModel diaryBookModel : allDiaryBooks)
        {
            if(diaryBookModel.getDiaryBookType() == DiaryBookModel.COLLECT_BOOK)
                continue;

            diaryBooks.add(diaryBookModel);
        }
        // Notifies first, so the adapter count covers the new books before restoreCurrentItem sets
        // a position.
        pagerAdapter.notifyDataSetChanged();

        restoreCurrentItem();
    }

    /**
     * 恢复上次操作的日志本位置
     */
    private void restoreCurrentItem() {
        // 0 means no stored id, and the id check below then never matches.
        long diaryBookId = PrefsHelper.getLong2("LAST_EDIT_DIARY_BOOK_ID", 0L);
        int targetPosition = -1;
        int firstDiaryBookPosition = -1;
        for (int i = 0; i < diaryBooks.size(); i++) {
            DiaryBookModel diaryBookModel = diaryBooks.get(i);
            // A matching id stops the loop. Until then firstDiaryBookPosition keeps the latest
            // system private book seen.
            if (diaryBookId != 0 && diaryBookId == diaryBookModel.getDiaryBookId()) {
                targetPosition = i;
                break;
            }

            if (diaryBookModel.getIsSystem() == 1 &&
                    DiaryBookModel.PRIVATE_BOOK == diaryBookModel.getDiaryBookType()) {
                firstDiaryBookPosition = i;
            }
        }

        // A stored book wins. Otherwise the page just after the system private book is chosen (a
        // private book at 0 gives page 1). Otherwise page 1 is used.
        if (targetPosition >= 0) {
            setCurrentItem(targetPosition);
        } else if(firstDiaryBookPosition >= 0) {
            // 日志本存在的情况下设置位置
            setCurrentItem(firstDiaryBookPosition + 1);
        } else if(getAdapter().getCount() > 1) {  // 防止Index out of bounds
            // 否则设置为第一本日志本的位置
            setCurrentItem(1);
        }
    }

    @Override
    public void onCoverClick(DiaryBookView diaryBookView)
    {
        // Each page's tag is its Integer position set in createPage.
        int position = (int) diaryBookView.getTag();
        if(getCurrentItem() != position)
        {
            setCurrentItem(position, true);
        }
        else
        {
            if(UserManager.getInstance().isLoggedIn())
            {
                // 点击进入日志本
                if(position < diaryBooks.size())
                {
                    DiaryBookModel diaryBookModel = diaryBooks.get(position);
                    // Local books are not opened from the carousel.
                    if(diaryBookModel.isLocalBook)
                        return;

                    Intent intent = new Intent(getContext(), DiaryBookActivity.class);
                    intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookModel.getDiaryBookId());
                    getContext().startActivity(intent);
                }
                // 点击新建日志本
                else
                {
                    Intent intent = new Intent(getContext(), DiaryBookSettingActivity.class);
                    getContext().startActivity(intent);
                }
            }
            else
            {
                IntentNavigator.startUserActivity(getContext(), false);
            }
        }
    }

    @Override
    public void onSettingClick(DiaryBookView diaryBookView)
    {
        // The add-book page fails the range check below, so tapping its settings only scrolls to
        // it.
        int position = (int) diaryBookView.getTag();
        if(getCurrentItem() != position)
        {
            setCurrentItem(position, true);
        }
        else if(position >= 0 && position < diaryBooks.size())
        {
            DiaryBookModel diaryBookModel = diaryBooks.get(position);
            if(UserManager.getInstance().isLoggedIn())
            {
                // Local books and the book with id 1 have no settings screen.
                if(diaryBookModel.isLocalBook || diaryBookModel.getDiaryBookId() == 1)
                    return;

                Intent intent = new Intent(getContext(), DiaryBookSettingActivity.class);
                intent.putExtra("EXTRA_DIARY_BOOK_MODEL", diaryBookModel);
                getContext().startActivity(intent);
            }
            else
            {
                IntentNavigator.startUserActivity(getContext(), false);
            }
        }
    }

    public void refreshBooks(int type, Bundle args)
    {
        // Rebuilds the list with the same login-dependent source and collect-book filter as
        // loadBooks.
        diaryBooks.clear();
        List<DiaryBookModel> diaryBookModels = UserManager.getInstance().isLoggedIn() ?
                DiaryBookManager.getInstance().getDiaryBooks() :
                DiaryBookManager.getInstance().getSystemDiaryBooks();

        for(DiaryBookModel diaryBookModel : diaryBookModels)
        {
            if(diaryBookModel.getDiaryBookType() == DiaryBookModel.COLLECT_BOOK)
                continue;

            diaryBooks.add(diaryBookModel);

        }
        pagerAdapter.notifyDataSetChanged();

        // type 0 restores the last edited book. type 2 selects the first book whose title equals
        // the name in args. Any other type keeps the pager's current position.
        if (type == 0) {
            restoreCurrentItem();
        } else if (type == 2 && args != null) {
            String bookName = args.getString("EXTRA_DIARY_BOOK_NAME");
            if (!TextUtils.isEmpty(bookName)) {
                for(int i = 0; i < diaryBooks.size(); i++)
                {
                    DiaryBookModel book = diaryBooks.get(i);
                    if (bookName.equals(book.getDiaryBookTitle())) {
                        setCurrentItem(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // getCurrentItem() is boxed to an Integer, which equals the Integer tag set in createPage.
        int currentItem = getCurrentItem();
        View currentPage = findViewWithTag(currentItem);
        if(currentPage == null)
        {
            return;
        }

        float scaleTo = 1.0F;
        float scaleFrom = 1.0F;
        int nextItem;
        // position equals the current item while swiping toward the next page. With sideScale
        // 0.826 and offset 0.5, both pages get 1 − 0.174 × 0.5 ≈ 0.913.
        if(position == currentItem)
        {
            nextItem = currentItem + 1;
            scaleTo = 1.0F - (1.0F - sideScale) * positionOffset;
            scaleFrom = sideScale + (1.0F - sideScale) * positionOffset;
        }
        else
        {
            // Otherwise position is the page before the current one, and an offset of 1 means
            // fully on the current page: scaleTo becomes 1 and scaleFrom becomes sideScale.
            nextItem = currentItem - 1;
            scaleTo = 1.0F - (1.0F - positionOffset) * (1.0F - sideScale);
            scaleFrom = sideScale + (1.0F - sideScale) * (1.0F - positionOffset);
        }

        currentPage.setScaleX(scaleTo);
        currentPage.setScaleY(scaleTo);

        View nextPage = findViewWithTag(nextItem);
        if(nextPage == null)
        {
            return;
        }

        nextPage.setScaleX(scaleFrom);
        nextPage.setScaleY(scaleFrom);
    }

    private class BookPagerAdapter extends PagerAdapter
    {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            // One page per book plus the trailing add-book page.
            return diaryBooks.size() + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View pageView = createPage(position);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so tags and scales
            // match the new list.
            return POSITION_NONE;
        }

        private View createPage(int position)
        {
            MinePageDiaryBookView pageView;
            if(position == diaryBooks.size())
            {
                pageView = new MinePageAddDiaryBookView(getContext());
            }
            else
            {
                DiaryBookModel book = diaryBooks.get(position);
                pageView = new MinePageDiaryBookView(getContext());
                pageView.setDiaryBookModel(book);
                pageView.setNeedSettingIcon(true);
            }
            pageView.setTag(position);

            // Only the current page starts at full size; others start at sideScale until a scroll
            // changes them.
            if(position != getCurrentItem())
            {
                pageView.setScaleX(sideScale);
                pageView.setScaleY(sideScale);
            }
            else
            {
                pageView.setScaleX(1.0F);
                pageView.setScaleY(1.0F);
            }

            pageView.setListener(DiaryBookViewPager.this);
            return pageView;
        }
    }
}
