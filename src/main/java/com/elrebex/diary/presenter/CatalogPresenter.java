/*
 * Builds the catalog list for a printable diary book once the diaries have loaded. It adds a cover
 * entry first, then one entry per diary, and at most one end-page entry. While doing so, it turns
 * each diary's image URLs into pages, two at a time, through the inherited addPage. Entry indexes
 * come from the inherited pageStandards count at the moment each entry is made. The view is told
 * to show a reload and refresh only after the list is complete.
 */
package com.elrebex.diary.presenter;

import com.elrebex.diary.callback.ReloadView;
import com.elrebex.diary.ui.musicbook.PageInfo;
import com.elrebex.m_model.model.DiaryBookCatalogModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.PrintEndPageModel;

import java.util.ArrayList;
import java.util.List;

public class CatalogPresenter extends PrintPresenter {
    /**
     * Rebuilt from scratch on every load. getCatalogs hands out this same list, not a copy.
     */
    private List<DiaryBookCatalogModel> catalogs = new ArrayList<>();
    private ReloadView view3;

    public CatalogPresenter(ReloadView view) {
        super(view);
        this.view3 = view;
    }

    @Override
    protected void onDiariesLoaded(List<DiaryModel> diaryModels) {
        catalogs.clear();
        DiaryBookCatalogModel diaryCatalog = new DiaryBookCatalogModel(null);
        diaryCatalog.setIsCover(true);
        // The index is the page count so far, less one when a selected page exists. For example, 3
        // pages with a selected page gives 2, and 3 pages without one gives 3.
        diaryCatalog.setIndex(pageStandards.size() - (hasSelectedPage() ? 1 : 0));
        catalogs.add(diaryCatalog);

        for (int i = 0, size = diaryModels.size(); i < size; i++) {
            DiaryModel diaryModel = diaryModels.get(i);
            List<String> imgUrls = diaryModel.getImgUrlList();
            diaryCatalog = new DiaryBookCatalogModel(diaryModel);
            // Worked out before this diary's pages are added, so it points one past the pages
            // added so far. For example, 5 pages with a selected page gives 5 - 1 + 1 = 5.
            diaryCatalog.setIndex(pageStandards.size() - (hasSelectedPage() ? 1 : 0) + 1);
            catalogs.add(diaryCatalog);
            // URLs are consumed in pairs: n=0 sets title from url[0] and coverUrl from url[1], n=2
            // uses url[2] and url[3]. With an odd count, the last page has no coverUrl.
            for (int n = 0; n < imgUrls.size(); n += 2) {
                PageInfo pageInfo = new PageInfo();
                pageInfo.title = imgUrls.get(n);
                if ((n + 1) < imgUrls.size()) {
                    pageInfo.coverUrl = imgUrls.get(n + 1);
                }

                addPage(pageInfo);
            }
        }

        // 设置结束页信息
        for (PageInfo pageInfo : pageStandards) {
            // Only the first page that is a print page and has an end page gets filled in, because
            // the break below stops the loop. If no page matches, no end-page catalog entry is
            // added.
            if (!pageInfo.isPrintPage) {
                continue;
            }

            if (pageInfo.endPage == null) {
                continue;
            }

            // 结束页打印页数
            pageInfo.endPage.printPageNum = calcPageStandard(pageInfo.endPage.pageStandardList);
            // 日记总数
            pageInfo.endPage.diaryCount = String.valueOf(getDiaryCount());
            // 日记起止日期
            String[] timeRange = new String[2];
            fillDateRange(timeRange);
            pageInfo.endPage.editStartTime = timeRange[0];
            pageInfo.endPage.editEndTime = timeRange[1];

            DiaryBookCatalogModel catalogEnd = new DiaryBookCatalogModel(null);
            catalogEnd.setEndPage(true);
            // Unlike the cover and diary entries, the end entry uses the full page count with no
            // selected-page adjustment.
            catalogEnd.setIndex(pageStandards.size());
            catalogs.add(catalogEnd);
            break;
        }

        view3.showReload();
        view3.refresh();
    }

    public List<DiaryBookCatalogModel> getCatalogs() {
        return catalogs;
    }
}
