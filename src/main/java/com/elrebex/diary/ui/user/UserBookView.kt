/*
 * Shows one user's diaries as a paged list in a chosen sort order, and attaches the current
 * UserInfo to every DiaryModel it holds. setUserId and setSortOrder both restart loading through
 * showLoadingFooter, which does nothing while no user id is set. onProgress asks the presenter for
 * each page using the stored id and sort order. UserInfo is applied both to items already shown
 * and to each page as it arrives.
 */
package com.elrebex.diary.ui.user

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elrebex.diary.R
import com.elrebex.diary.ui.base.BaseDiaryPage
import com.elrebex.diary.ui.material.MaterialRecyclerView
import com.elrebex.m_model.model.DiaryModel
import com.elrebex.m_model.model.IModel
import com.elrebex.m_model.model.UserInfo

class UserBookView(context:Context) : BaseDiaryPage(context){
    /**
     * Zero means no user is set yet, and showLoadingFooter will not start a load while it stays
     * zero.
     */
    private var userId : Long = 0
    private var sortOrder : String = "recent"
    private var userInfo: UserInfo? = null
    override fun getLayoutId(): Int {
        return R.layout.view_user_book
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    fun getSortOrder() : String{
        return sortOrder
    }

    fun setSortOrder(value : String){
        sortOrder = value
        // The list jumps back to the top so the reloaded order is shown from its first item.
        getPagerView().findViewById<MaterialRecyclerView>(R.id.rv_material).scrollToPosition(0)
        showLoadingFooter()
    }

    fun setUserId(userId : Long){
        this.userId = userId
        showLoadingFooter()
    }

    fun setUserInfo(userInfo: UserInfo?){
        this.userInfo = userInfo
        // Items loaded before the user info arrived get it here, so every shown diary carries the
        // same user.
        items.map {
            if(it is DiaryModel){
                it.setUser(userInfo)
            }
        }
    }

    override fun <T : IModel> onLoadSuccess(models: List<T>?, requestPage: Int, pageSize: Int, totalCount: Int) {
        // The user is stamped before the models are handed to the base page, so they already carry
        // it there.
        models?.map {
            if(it is DiaryModel){
                it.setUser(userInfo)
            }
        }
        super.onLoadSuccess(models, requestPage, pageSize, totalCount)
    }

    override fun showLoadingFooter() {
        if(userId == 0L){
            return
        }
        super.showLoadingFooter()
    }

    override fun onProgress(curPage: Int, pageSize: Int) {
        super.onProgress(curPage, pageSize)
        // The sort order is read for each request, so a change through setSortOrder applies to
        // every page loaded after it.
        presenter.loadDiariesBySortV2(userId, sortOrder, curPage, pageSize)
    }

    fun showMask(){
        getPagerView().findViewById<View>(R.id.mask).visibility = View.VISIBLE
    }

    fun hideMask(){
        getPagerView().findViewById<View>(R.id.mask).visibility = View.GONE
    }

}
