/*
 * Loads pages of sticker groups and merges them with an optional list of groups supplied through
 * setStickyGroups. The supplied groups are placed at the top of the first page and flagged as
 * recommended. A server group with the same id is left out so it does not appear twice.
 */
package com.elrebex.diary.presenter.loader;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.StickyGroupModel;

import java.util.List;

import rx.Subscription;

public class StickyGroupPresenter extends MaterialPresenter
{
    /**
     * Null until setStickyGroups is called. While it is null, the server pages are used unchanged.
     */
    private List<StickyGroupModel> stickyGroups;

    public StickyGroupPresenter(MaterialView materialView)
    {
        super(materialView);
    }

    private void handleStickyGroups(int pageToLoad, BaseResponse<List<StickyGroupModel>> response)
    {
        // Appends to models without clearing it. Returns with no view callback when the response
        // is null or the page is empty.
        if(response == null)
        {
            return;
        }

        List<StickyGroupModel> stickyGroupModels = response.getData();
        //当前页没有数据时直接返回
        if(stickyGroupModels == null || stickyGroupModels.size() == 0)
        {
            return;
        }

        if(stickyGroups == null)
        {
            models.addAll(stickyGroupModels);
        }
        else
        {
            for(StickyGroupModel stickyGroupModel1 : stickyGroupModels)
            {
                boolean contained = false;
                for(StickyGroupModel stickyGroupModel2 : stickyGroups)
                {
                    // Groups are matched by id only; a match means the group is already covered by
                    // the supplied list.
                    if(stickyGroupModel1.getStickyGroupId() == stickyGroupModel2.getStickyGroupId())
                    {
                        contained = true;
                        break;
                    }
                }
                if(!contained)
                {
                    models.add(stickyGroupModel1);
                }
            }

            if(pageToLoad == 1)
            {
                for (StickyGroupModel stickyGroupModel2 : stickyGroups)
                {
                    stickyGroupModel2.setRecommend(true);
                    // Each supplied group is inserted at index 0 in turn, so they end up above the
                    // page in reverse of their list order.
                    models.add(0, stickyGroupModel2);
                }
            }
        }

        // Same end rule as handlePagedResponse, but on page 1 models.size() here also counts the
        // supplied groups.
        boolean hasMore = models.size() == response.getTotalNum() || response.getTotalNum() == 0 || pageToLoad == -1;
        view.onSuccess(pageToLoad, hasMore);
    }

    public void loadStickyGroupPage(final int pageToLoad, final int pageSize)
    {
        Subscription subscription = ApiClient.getInstance().getStickyGroups(pageToLoad, pageSize)
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<StickyGroupModel>>>()
                {
                    @Override
                    public void onNext(BaseResponse<List<StickyGroupModel>> response)
                    {
                        handleStickyGroups(pageToLoad, response);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        showError(pageToLoad);
                    }
                });
        addSubscription(subscription);
    }

    public void setStickyGroups(List<StickyGroupModel> stickyGroups) {
        this.stickyGroups = stickyGroups;
    }
}
