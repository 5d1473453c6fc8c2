/*
 * Draws card backgrounds with a shadow drawable and keeps the host view's padding and minimum size
 * in step with it. initialize or initializeWithPadding installs a RoundRectShadowDrawable as the
 * host's background, and every later getter and setter reads or changes that drawable. The setters
 * for radius, max elevation and corner overlap then call updatePadding. initStatic routes the
 * drawable class's shared round-rect drawing to drawRoundRect.
 */
package com.sollavel.wmzx.cardviewlibrary.impl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class CardViewDelegateImpl implements com.sollavel.wmzx.customcardview.library.CardViewImpl {
    /**
     * Reused by each drawRoundRect call, so no rect is allocated per draw; it holds one corner's
     * arc box, centered on the origin.
     */
    private final RectF cornerBounds = new RectF();

    private com.sollavel.wmzx.customcardview.library.RoundRectShadowDrawable createBackground(Context context, ColorStateList colorStateList, float radius, float elevation, float maxElevation, float innerOffset) {
        return new com.sollavel.wmzx.customcardview.library.RoundRectShadowDrawable(context.getResources(), colorStateList, radius, elevation, maxElevation, innerOffset);
    }

    private com.sollavel.wmzx.customcardview.library.RoundRectShadowDrawable createBackgroundWithPadding(Context context, ColorStateList colorStateList, float radius, float elevation, float maxElevation, int paddingHorizontal, int paddingVertical, float innerOffset) {
        return new com.sollavel.wmzx.customcardview.library.RoundRectShadowDrawable(context.getResources(), colorStateList, radius, elevation, maxElevation, paddingHorizontal, paddingVertical, innerOffset);
    }

    /**
     * A plain cast, so the host's background must be the drawable set by initialize; any other
     * drawable throws ClassCastException, and a null one fails with NullPointerException in the
     * caller.
     */
    private com.sollavel.wmzx.customcardview.library.RoundRectShadowDrawable getDelegateBackground(CardViewHost cardView) {
        return (com.sollavel.wmzx.customcardview.library.RoundRectShadowDrawable) cardView.getCardBackground();
    }

    /**
     * Fills a rounded rect from pieces: four quarter-circle wedges, a top and a bottom strip
     * between them, and a full-width middle band. The canvas walks around the rect: each step
     * translates along the current x axis and then rotates 90 degrees, so the same 180–270° arc
     * lands on the next corner clockwise. Example: bounds 0,0,100,60 with radius 10 give steps of
     * 79 and 39 and an actualRadius of 10.5, so the arc centers are (10.5,10.5), (89.5,10.5),
     * (89.5,49.5) and (10.5,49.5).
     */
    private void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
        float edgeShortWidth = 2 * cornerRadius;
        float edgeLongHeight = bounds.width() - edgeShortWidth - 1.0F;
        float edgeLongeWidth = bounds.height() - edgeShortWidth - 1.0F;
        // Below one pixel no corners are drawn, only the middle band, which covers the whole
        // bounds when the radius is 0.
        if (cornerRadius >= 1.0F) {
            // Half a pixel larger, and the strips below are widened by one pixel on each side, so
            // the pieces overlap and no seam shows between them.
            float actualRadius = cornerRadius + 0.5F;
            this.cornerBounds.set(-actualRadius, -actualRadius, actualRadius, actualRadius);
            // Restoring to this count undoes the four translates and rotates before the strips are
            // drawn in plain coordinates.
            int saved = canvas.save();
            canvas.translate(bounds.left + actualRadius, bounds.top + actualRadius);
            canvas.drawArc(this.cornerBounds, 180.0F, 90.0F, true, paint);
            canvas.translate(edgeLongHeight, 0.0F);
            canvas.rotate(90.0F);
            canvas.drawArc(this.cornerBounds, 180.0F, 90.0F, true, paint);
            canvas.translate(edgeLongeWidth, 0.0F);
            canvas.rotate(90.0F);
            canvas.drawArc(this.cornerBounds, 180.0F, 90.0F, true, paint);
            canvas.translate(edgeLongHeight, 0.0F);
            canvas.rotate(90.0F);
            canvas.drawArc(this.cornerBounds, 180.0F, 90.0F, true, paint);
            canvas.restoreToCount(saved);
            canvas.drawRect(bounds.left + actualRadius - 1.0F, bounds.top, bounds.right - actualRadius + 1.0F, bounds.top + actualRadius, paint);
            canvas.drawRect(bounds.left + actualRadius - 1.0F, bounds.bottom - actualRadius, bounds.right - actualRadius + 1.0F, bounds.bottom, paint);
        }

        canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right, bounds.bottom - cornerRadius, paint);
    }

    @Override
    public float getMinWidth(CardViewHost cardView) {
        return this.getDelegateBackground(cardView).getMinWidth();
    }

    @Override
    public void onCompatPaddingChanged(CardViewHost cardView) {
    }

    @Override
    public void initialize(CardViewHost cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation, float innerOffset) {
        com.sollavel.wmzx.customcardview.library.RoundRectShadowDrawable background = this.createBackground(context, backgroundColor, radius, elevation, maxElevation, innerOffset);
        background.setAddPaddingForCorners(cardView.getPreventCornerOverlap());
        cardView.setCardBackground(background);
        this.updatePadding(cardView);
    }

    @Override
    public void initializeWithPadding(CardViewHost cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation, int paddingHorizontal, int paddingVertical, float innerOffset) {
        com.sollavel.wmzx.customcardview.library.RoundRectShadowDrawable background = this.createBackgroundWithPadding(context, backgroundColor, radius, elevation, maxElevation, paddingHorizontal, paddingVertical, innerOffset);
        background.setAddPaddingForCorners(cardView.getPreventCornerOverlap());
        cardView.setCardBackground(background);
        this.updatePadding(cardView);
    }

    /**
     * Only the shadow size changes and the padding is not recomputed; updatePadding reads the
     * max-shadow padding, which setMaxElevation changes.
     */
    @Override
    public void setElevation(CardViewHost cardView, float elevation) {
        this.getDelegateBackground(cardView).setShadowSize(elevation);
    }

    @Override
    public void setMaxElevation(CardViewHost cardView, float maxElevation) {
        this.getDelegateBackground(cardView).setMaxShadowSize(maxElevation);
        this.updatePadding(cardView);
    }

    @Override
    public float getMinHeight(CardViewHost cardView) {
        return this.getDelegateBackground(cardView).getMinHeight();
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewHost cardView) {
        return this.getDelegateBackground(cardView).getColor();
    }

    @Override
    public void setBackgroundColor(CardViewHost cardView, ColorStateList color) {
        this.getDelegateBackground(cardView).setColor(color);
    }

    @Override
    public void initStatic() {
        // Sets the drawer on the drawable class's static helper, so it is shared rather than set
        // per card.
        com.sollavel.wmzx.customcardview.library.RoundRectShadowDrawable.roundRectHelper.setDrawer((canvas, bounds, cornerRadius, paint) -> CardViewDelegateImpl.this.drawRoundRect(canvas, bounds, cornerRadius, paint));
    }

    @Override
    public float getRadius(CardViewHost cardView) {
        return this.getDelegateBackground(cardView).getCornerRadius();
    }

    @Override
    public float getElevation(CardViewHost cardView) {
        return this.getDelegateBackground(cardView).getShadowSize();
    }

    @Override
    public void onPreventCornerOverlapChanged(CardViewHost cardView) {
        this.getDelegateBackground(cardView).setAddPaddingForCorners(cardView.getPreventCornerOverlap());
        this.updatePadding(cardView);
    }

    @Override
    public float getMaxElevation(CardViewHost cardView) {
        return this.getDelegateBackground(cardView).getMaxShadowSize();
    }

    @Override
    public void setRadius(CardViewHost cardView, float radius) {
        this.getDelegateBackground(cardView).setCornerRadius(radius);
        this.updatePadding(cardView);
    }

    @Override
    public void updatePadding(CardViewHost cardView) {
        Rect shadowPadding = new Rect();
        this.getDelegateBackground(cardView).getMaxShadowAndCornerPadding(shadowPadding);
        // Minimum sizes round up, e.g. 40.2 becomes 41, so the view is never sized below what the
        // drawable reports.
        cardView.setMinWidthHeightInternal((int) Math.ceil((double) this.getMinWidth(cardView)), (int) Math.ceil((double) this.getMinHeight(cardView)));
        cardView.setShadowPadding(shadowPadding.left, shadowPadding.top, shadowPadding.right, shadowPadding.bottom);
    }
}
