/*
 * Runs the purchase flow for a single typeface and hands downloads to TypefaceManager. It listens
 * to TypefaceManager events for all typefaces but acts only on those whose typeface ID matches its
 * own. A progress event switches to state 6 and shows the percentage; success or failure sets the
 * view's visibility and recomputes the state from isDownloaded. clearSubscriptions removes this
 * listener along with the base ones.
 */
package com.elrebex.diary.presenter.purchase;

import android.content.Context;

import com.elrebex.diary.cache.TypefaceManager;
import com.elrebex.diary.contract.panel.ListStateView;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;

public class TypefacePurchasePresenter extends MaterialPurchasePresenter implements TypefaceManager.TypefaceListener {
    private TypefaceMaterialModel typefaceModel;

    public TypefacePurchasePresenter(Context context, ListStateView view, BaseMaterialModel materialModel) {
        super(context, view, materialModel, "typeface");
        // The cast requires a TypefaceMaterialModel; the listener is registered at once.
        this.typefaceModel = (TypefaceMaterialModel) materialModel;
        TypefaceManager.getInstance().addListener(this);
    }

    @Override
    public void onProgress(TypefaceMaterialModel typefaceMaterialModel, float progress, long totalSize, boolean done) {
        // Every matching progress event re-enters state 6 and marks the reported model as
        // downloading.
        if (typefaceMaterialModel.getTypefaceId() == typefaceModel.getTypefaceId()) {
            typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.DOWNLOADING);
            setState(6);
            // Progress is a fraction, e.g. 0.37 becomes 37.
            int percent = (int) (progress * 100);
            view.showStateCode(percent);
        }
    }

    @Override
    public void onDownloaded(TypefaceMaterialModel typefaceMaterialModel) {
        if (typefaceMaterialModel.getTypefaceId() == typefaceModel.getTypefaceId()) {
            view.setStateVisible(true);
            // Recomputing moves the state from 6 to 4 or 5, depending on whether TypefaceManager
            // now reports the file.
            refreshState();
        }
    }

    @Override
    public void onFailed(TypefaceMaterialModel typefaceMaterialModel) {
        if (typefaceMaterialModel.getTypefaceId() == typefaceModel.getTypefaceId()) {
            view.setStateVisible(false);
            refreshState();
        }
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        TypefaceManager.getInstance().removeListener(this);
    }

    @Override
    protected void onPrimaryAction() {
        // A download is started only when TypefaceManager does not report the typeface; later
        // updates come back through the callbacks above.
        if (!isDownloaded()) {
            view.showStateEmpty();
            TypefaceManager.getInstance().download(typefaceModel);
        } else {
            useMaterial();
        }
    }

    @Override
    protected float getOriginalPrice() {
        return typefaceModel.getPrice();
    }

    @Override
    protected boolean isDownloaded() {
        return TypefaceManager.getInstance().isDownloaded(typefaceModel.getTypefaceId());
    }
}
