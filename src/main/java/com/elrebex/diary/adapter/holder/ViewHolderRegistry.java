/*
 * Static lookup from an integer view type to the view holder class that renders it, held in a
 * SparseArray filled once when the class loads. Keys are arbitrary ints, not a dense range.
 * getHolderClass returns the registered class, or null for any unregistered type. Entries include
 * top-level holders of this package and its typeface subpackage, as well as holders nested inside
 * activities and a popup window.
 */
package com.elrebex.diary.adapter.holder;

import android.util.SparseArray;

import com.elrebex.diary.activity.MultiPhotoEditActivity;
import com.elrebex.diary.activity.NoteCoverEditActivity;
import com.elrebex.diary.activity.VipPrivilegeDetailActivity;
import com.elrebex.diary.adapter.holder.typeface.DiaryTypefaceViewHolder;
import com.elrebex.diary.adapter.holder.typeface.EditModeTypefaceViewHolder;
import com.elrebex.diary.adapter.holder.typeface.InputPagerTypefaceViewHolder;
import com.elrebex.diary.adapter.holder.typeface.MineTypefaceViewHolder;
import com.elrebex.diary.adapter.holder.typeface.MoreTypefaceViewHolder;
import com.elrebex.diary.adapter.holder.typeface.ShopTypefaceViewHolder;
import com.elrebex.diary.ui.dialog.DiarySavePopupWindow;

public class ViewHolderRegistry {
    /**
     * Filled through the instance initializer of an anonymous SparseArray subclass. SparseArray
     * keeps its keys sorted and finds them by binary search, so the order of the put calls has no
     * effect. A key put twice keeps only the later class, so each view type must map to exactly
     * one holder.
     */
    private static final SparseArray<Class> holderClasses = new SparseArray<Class>() {
        {
            // The numbering has gaps: no class is registered for 0, 2, 5, 8, 9, 13, 14, 16, 27,
            // 30, 45, 46, 54 or 56. A new holder needs a free key, because reusing a key replaces
            // the earlier entry.
            this.put(12, DiaryListViewHolder.class);
            this.put(1, StickyViewHolder.class);
            this.put(3, StickyGroupViewHolder.class);
            this.put(4, WallpaperViewHolder.class);
            this.put(10, PhotoFrameViewHolder.class);
            this.put(6, MineTypefaceViewHolder.class);
            this.put(7, MoreTypefaceViewHolder.class);
            this.put(15, NoSearchResultViewHolder.class);
            this.put(17, DiaryBookCoverViewHolder.class);
            this.put(22, CourseArticleViewHolder.class);
            this.put(19, PaintViewHolder.class);
            this.put(23, DiaryBookDiaryViewHolder.class);
            this.put(24, DiaryBookDiarySpaceViewHolder.class);
            this.put(25, DiaryBookDiaryDateViewHolder.class);
            this.put(26, InputPagerTypefaceViewHolder.class);
            this.put(28, BlankTemplateViewHolder.class);
            this.put(20, TemplateViewHolder.class);
            this.put(29, ShapeViewHolder.class);
            this.put(31, SearchHistoryViewHolder.class);
            this.put(32, SearchSuggestViewHolder.class);
            this.put(18, NewDiaryBookViewHolder.class);
            this.put(33, DiaryBookDiaryViewHolderV2.class);
            this.put(35, DiaryBookViewHolderV2.class);
            this.put(36, DiaryBookViewHolderSaveWindow.class);
            this.put(34, DiaryBookCatalogViewHolder.class);
            this.put(37, BgmViewHolder.class);
            this.put(21, AddDiaryBookViewHolder.class);
            this.put(38, PushMessageViewHolder.class);
            this.put(41, DiaryPicViewHolder.class);
            this.put(43, UserInfoViewHolder.class);
            this.put(39, CommentViewHolder.class);
            this.put(40, ReplyCommentViewHolder.class);
            this.put(11, TitleViewHolder.class);
            this.put(42, DiaryDetailTagViewHolder.class);
            this.put(44, TopicViewHolder.class);
            this.put(47, CommentInDetailViewHolder.class);
            this.put(48, OthersDiaryViewHolder.class);
            this.put(49, FollowDiaryViewHolder.class);
            this.put(50, DiaryDetailUserInfoViewHolder.class);
            this.put(51, ColorWallpaperViewHolder.class);
            this.put(52, CustomizeWallpaperViewHolder.class);
            this.put(53, TitleViewHolderV2.class);
            this.put(55, CustomizeBookCoverViewHolder.class);
            this.put(57, ShopTypefaceViewHolder.class);
            this.put(58, EditModeTypefaceViewHolder.class);
            this.put(59, DiaryTypefaceViewHolder.class);
            this.put(60, DiaryBookDetailViewHolder.class);
            this.put(61, RecommendDiaryBookViewHolder.class);
            this.put(62, ShareBoardItemViewHolder.class);
            this.put(63, LocalMusicViewHolder.class);
            this.put(64, BookJacketViewHolder.class);
            this.put(67, DynamicDetailPhotoViewHolder.class);
            this.put(66, DynamicPublishPhotoViewHolder.class);
            this.put(65, DynamicContentViewHolder.class);
            this.put(68, NineGridPhotoViewHolder.class);
            // Holders declared inside activities and the save popup are registered just like
            // top-level ones. This means this class refers directly to those enclosing classes.
            this.put(69, MultiPhotoEditActivity.PhotoViewHolder.class);
            this.put(70, PrintDiaryViewHolder.class);
            this.put(71, PrintDiaryAddViewHolder.class);
            this.put(72, DiarySavePopupWindow.AddDiaryBookViewHolder.class);
            this.put(73, SimpleDiaryViewHolder.class);
            this.put(74, NoteEditTextViewHolder.class);
            this.put(75, NoteImageViewHolder.class);
            this.put(76, NoteTextSortViewHolder.class);
            this.put(77, NoteTitleViewHolder.class);
            this.put(78, NoteEmptyViewHolder.class);
            this.put(79, NoteBackgroundViewHolder.class);
            this.put(80, NoteColorViewHolder.class);
            this.put(81, NoteViewHolder.class);
            this.put(82, NoteCoverEditActivity.CoverViewHolder.class);
            this.put(83, NoteTemplateViewHolder.class);
            this.put(84, VipPrivilegeDetailActivity.VipPrivilegeViewHolder.class);
            this.put(85, BannerAdViewHolder.class);
        }
    };

    /**
     * Example: getHolderClass(43) returns UserInfoViewHolder.class and getHolderClass(4) returns
     * WallpaperViewHolder.class, while getHolderClass(2) returns null, which callers must handle.
     * The raw Class type carries no check that the class really is a view holder.
     */
    public static Class getHolderClass(int viewType) {
        return holderClasses.get(viewType);
    }

}
