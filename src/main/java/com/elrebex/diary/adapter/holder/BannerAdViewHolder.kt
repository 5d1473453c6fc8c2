/*
 * Places a BannerAdModel's ad view inside the recycled item: detaches it from any earlier parent,
 * replaces the item's children with it, and renders it; item clicks get no handler.
 */
package com.elrebex.diary.adapter.holder

import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import com.elrebex.diary.R
import com.elrebex.diary.model.BannerAdModel

class BannerAdViewHolder(itemView: View) : BaseViewHolder<BannerAdModel>(itemView){

    companion object {
        private val resId = R.layout.adapter_banner_ad_item
    }

    private fun getBannerLayoutParams(): ConstraintLayout.LayoutParams {
        val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0)
        layoutParams.dimensionRatio = "6.4 : 1"
        return layoutParams
    }

    override fun setupItemClick() {
        //不处理
    }

    override fun setupView(model: BannerAdModel?, position: Int) {
        super.setupView(model, position)

        // When this model's ad view is already attached, later binds of this holder return here, so
        // the ad is added and rendered only once per holder.
        if ((itemView as ViewGroup).childCount > 0 && (itemView as ViewGroup).getChildAt(0) === model?.adView) {
            return
        }

        // A null model or a model without an ad view returns here, leaving whatever the item
        // showed before.
        val nativeExpressADView = model?.adView ?: return
        try {
            // A view can have only one parent, so the ad view leaves its old container before
            // addView; removal errors are printed and binding continues.
            if (nativeExpressADView.parent != null && nativeExpressADView.parent is ViewGroup) {
                (nativeExpressADView.parent as ViewGroup).removeView(nativeExpressADView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (itemView as ViewGroup).removeAllViews()
        (itemView as ViewGroup).addView(nativeExpressADView)
        nativeExpressADView.render()
    }

}
