/*
 * Shows a block of text in a TextView as an editor element that can be moved and rotated and
 * changed in width, but not touch-scaled, and converts it to and from a TextModel. restore
 * multiplies the saved font size and geometry by the stage scale and widens text from a platform
 * other than "android" by 0.5dp; serializeWith takes that back off while needsWidthAdjust is set.
 * Dragging the menu button changes the width within limits and, for rotated text, moves left and
 * top based on a layout snapshot so the box does not jump. That snapshot is refreshed by a
 * runnable posted after setText and moveBy. The typeface is picked from resId through
 * TypefaceManager, and a downloaded font is used only once MaterialIdCache lists its id.
 */
package com.elrebex.diary.eidtor.element;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.cache.TypefaceManager;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.util.CallbackRegistry;
import com.elrebex.diary.util.DefaultCallback;
import com.elrebex.diary.util.KeyedMapHolder;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.util.ColorUtil;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.TextModel;
import com.elrebex.m_model.serializeModel.Transform;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TextElement extends EditorElement {

	/**
	 * 0 means no shadow, 1 offsets the shadow right and down, 2 offsets it down only, and any
	 * other value blurs it with no offset.
	 */
	private int shadowType = 0;
	/**
	 * 0 aligns left, 1 centres and 2 aligns right; any other value is stored but leaves the
	 * gravity unchanged.
	 */
	private int textAlignment = 0;
        /**
         * Source of the font name and download URL written by serializeWith; syncTypefaceId clears
         * it when a built-in face is in use.
         */
        private TypefaceMaterialModel typeface;
	/**
	 * -1 and 0 select the two built-in faces from TypefaceManager; other ids are downloaded
	 * typefaces.
	 */
	private long resId = 0;

	private TextView textView;
        
        /**
         * Snapshot of the content view's left and top and half its measured size, taken after
         * layout; onMenuButtonClick measures width changes against it.
         */
        private int savedLeft;
        private int savedTop;
        private int savedCenterX;
        private int savedCenterY;

        /**
         * Where the half-size vector lands after rotation by the content view's angle; it is
         * recomputed only when the angle is non-zero.
         */
        private int rotatedCenterX;
        private int rotatedCenterY;
        
        /**
         * Set when restoring a model from another platform and cleared once the user resizes the
         * width.
         */
        private boolean needsWidthAdjust;
        
        private String defaultText = "输入文字";

	public TextElement(Context context) {
		super(context, 2);

		textView = new TextView(context);
                textView.setText(defaultText);
		textView.setIncludeFontPadding(false);
                textView.setTextSize(16.0f);
                // The text is limited to the screen width minus 12dp, and its minimum width and
                // height are both 12dp.
                textView.setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dpToPx(12.0f));
                int minSize = DensityUtil.dpToPx(6.0f) * 2;
                textView.setMinWidth(minSize);
                textView.setMinHeight(minSize);
		attachContentView(textView);
		setMenuButtonVisible(true);
		setSelectable(true);
                setStretch(true);
		setHorizontalTranslatable(true);
		setVerticalTranslatable(true);
		setRotatable(true);
		// Size is changed through the width handle and the font size instead of by pinch scaling.
		setScalable(false);

		setTextColor(getResources().getColor(R.color.text_default_color));
		setTips(context.getString(R.string.place_rotate_angle_edit));
		getContentView().addConfigButton(R.mipmap.menu_copy,
			Gravity.BOTTOM | Gravity.LEFT, new Runnable() {
				@Override
				public void run() {
					if (getScene() == null) {
						return;
					}
					TextElement textElement = new TextElement(getContext());
					// The copy is built with applyModel, which adds 25dp to left and top, so it
					// appears shifted from the original.
					BaseModel copiedSerializeModel = serialize(null, null);
					getScene().addElement(textElement);
					textElement.applyModel(copiedSerializeModel);
					getScene().setSelectedElement(textElement);

					BaseApplication.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show("复制成功");
						}
					});
				}
			});
	}

        /**
         * Maps the current typeface back to a resId when it is one of the two built-in faces; any
         * other typeface leaves resId and the material unchanged. A null typeface counts as id 0.
         */
        private void syncTypefaceId() {
        Typeface currentTypeface = textView.getTypeface();
        if (currentTypeface == null) {
            resId = 0;
            setTypefaceMaterial(null);
            return;
        }
        
        Typeface defaultTypeface = TypefaceManager.getInstance().getTypeface(-1L);
        Typeface sysTypeface = TypefaceManager.getInstance().getTypeface(0L);
        // The -1 face is checked first, so it wins if both lookups return an equal typeface.
        if (currentTypeface.equals(defaultTypeface)) {
            resId = -1L;
            setTypefaceMaterial(null);
        } else if (currentTypeface.equals(sysTypeface)) {
            resId = 0L;
            setTypefaceMaterial(null);
        }
    }

        /**
         * Rotates the half-size vector (w2, h2) by the content view's angle, where PI / (180 /
         * angle) is the angle in radians. For example, a 200x100 view at 60 degrees gives (100 *
         * 0.5 - 50 * 0.866, 100 * 0.866 + 50 * 0.5) = (6.7, 111.6), which is truncated to (6,
         * 111). An angle of 0 leaves the previous values in place.
         */
        private void updateRotatedCenter() {
            ViewGroup contentView = getContentView();
            
            float angle = contentView.getRotation();
            if(angle == 0) {
                return;
            }
            
            int w2 = contentView.getWidth() / 2;
            int h2 = contentView.getHeight() / 2;
            double r = 180.0f / angle;
            double rx = Math.PI / r;
            double cos = Math.cos(rx);
            double sin = Math.sin(rx);           
            rotatedCenterX = (int)(w2 * cos - h2 * sin);
            rotatedCenterY = (int)(w2 * sin + h2 * cos);
        }
        
        /**
         * Uses the measured size, so it must run after a measure pass; that is why callers post
         * it.
         */
        private void saveLayoutState() {
            ViewGroup contentView = getContentView();
            
            savedLeft = contentView.getLeft();
            savedTop = contentView.getTop();

            savedCenterX = contentView.getMeasuredWidth() / 2;
            savedCenterY = contentView.getMeasuredHeight() / 2;
            updateRotatedCenter();
        }
        
	/**
	 * Builds a copy without stage scaling: the font size is used as pixels unchanged, left and top
	 * get 25dp added, and the width is rounded. Color.parseColor throws for a colour string it
	 * cannot parse, and a null model is ignored.
	 */
	public void applyModel(BaseModel baseModel) {
            TextModel textModel = (TextModel) baseModel;
            if (textModel != null) {
                setText(textModel.getText());
                setTextSizePx(textModel.getFontSize());
                setTextColor(Color.parseColor(textModel.getTextColor()));
                setTextAlignment(textModel.getTextAlignment());
                setResId(textModel.getResId());
                setLineSpacing(textModel.getTextSpacing());
                setShadowType(textModel.getShadowType());
                Transform transform = textModel.getTransform();
                setLeft((int) (transform.getLeft() + DensityUtil.dpToPx(25.0f)));
                setTop((int) (transform.getTop() + DensityUtil.dpToPx(25.0f)));
                rotateBy(transform.getRotate());
                setTextWidth(Math.round(transform.getWidth()));
                setAlpha(transform.getAlpha());
            }
        }
        
	public float getAlpha() {
		return textView.getAlpha();
	}

	public int getShadowType() {
		return shadowType;
	}

	public String getText() {
		return textView.getText().toString();
	}

	public int getTextAlignment() {
		return textAlignment;
	}

	/**
	 * Returns the current colour as a hex string through ColorUtil.
	 */
	public String getTextColor() {
		return ColorUtil.toHex(textView.getCurrentTextColor());
	}

	/**
	 * Converts the pixel size returned by TextView.getTextSize to dp.
	 */
	public float getTextSizeDp() {
            return DensityUtil.pxToDp(textView.getTextSize());
        }
        
        public float getTextSize() { // in absolute pixels
            return textView.getTextSize();
        }

	public float getLineSpacing() {
            return textView.getLineSpacingMultiplier();
	}

	public long getResId() {
		return resId;
	}

    /**
     * Passes the current state to the navigation callback as a serialized TextModel, together with
     * the tab to open, and enables undo.
     */
    public void openEditFragment(EditorView callback, int tabIndex) {
        // 打开绑定的Fragment
        Bundle args = new Bundle();
        args.putInt("TEXT_EDIT_FRAGMENT_TAB", tabIndex);
        args.putSerializable(
                "EXTRA_MODEL_TEXT_ELEMENT",
                (TextModel) serialize(
                        new CallbackRegistry(new DefaultCallback()),
                        new HashSet<>()));
        callback.onNavResult(1, args);
        callback.setUndoEnabled(true);
    }

    /**
     * Runs the typeface lookup again, so a downloaded font that has since reached the cache
     * replaces the fallback.
     */
    public void reloadTypeface() {
        setResId(resId);
    }

	public void setAlpha(float alpha) {
		textView.setAlpha(alpha);
		setMoved(true);
	}

	public void setText(String text) {
		// Turns CRLF and lone CR into LF; for example, "a\r\nb\rc" becomes "a\nb\nc". The text
		// must not be null.
		textView.setText(text.replaceAll("\r\n?", "\n"));
		setMoved(true);
                // Update the saved layout once the view has been laid out.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        saveLayoutState();
                        updateRotatedCenter();
                    }
                });
	}

	public void setTextAlignment(int textAlignment) {
		this.textAlignment = textAlignment;
		if (textAlignment == 0) {
			textView.setGravity(Gravity.TOP | Gravity.LEFT);
		} else if (textAlignment == 1) {
			textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		} else if (textAlignment == 2) {
			textView.setGravity(Gravity.TOP | Gravity.RIGHT);
		}
		setMoved(true);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
		setMoved(true);
	}

	public void setShadowType(int shadowType) {
		this.shadowType = shadowType;
                // Shadow offsets are proportional to the font size, so every change of text size
                // calls this method again.
                float fontSizePixels = textView.getTextSize();
                
                float offsetX;
                float offsetY;
		if (shadowType == 0) {
			// A zero radius with a transparent colour removes any shadow.
			textView.setShadowLayer(0, DensityUtil.dpToPx(0.0f), DensityUtil.dpToPx(0.0f), Color.TRANSPARENT);
			setMoved(true);
			return;
		} else if (shadowType == 1) {
                    // The size is worked out in dp and converted back to pixels; for example, a
                    // 26dp font gives 26 / 13 = 2, so the offset is x 1.33dp and y 2dp.
                    offsetX = DensityUtil.pxToDp(fontSizePixels) / 13.0f * 2 / 3;
                    offsetY = DensityUtil.pxToDp(fontSizePixels) / 13.0f;
		} else if (shadowType == 2) {
            offsetX = 0.0f;
            offsetY = DensityUtil.pxToDp(fontSizePixels) / 13.0f;
    	} else {
                    offsetX = 0;
                    offsetY = 0;
                }

		// The same blur radius of 1 and the same fixed colour are used for every shadow type
		// except 0.
		textView.setShadowLayer(1, DensityUtil.dpToPx(offsetX), DensityUtil.dpToPx(offsetY),
			Color.parseColor("#888888"));
		setMoved(true);
	}

	public void setTextSizeSp(float textSize) {
            // The size is reapplied through setShadowType because the shadow offsets depend on it.
            textView.setTextSize(textSize); // By default, TypedValue.COMPLEX_UNIT_SP
            setShadowType(shadowType);
            setMoved(true);
	}

	public void setTextSizePx(float textSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            setShadowType(shadowType);
            setMoved(true);
	}
        
        public void setLineSpacing(float spacingMultiplier) {
            // Sets only the multiplier; the extra spacing is always 0.
            textView.setLineSpacing(0, spacingMultiplier);
            setMoved(true);
        }

	@Override
	public void restore(BaseModel baseModel, KeyedMapHolder pvs, StageManager contextSceneInfo) {
            // The superclass restores first, and every field set here overrides what it set.
            super.restore(baseModel, pvs, contextSceneInfo);

            StageManager spec = (contextSceneInfo != null) ? contextSceneInfo : getScene();

            TextModel textModel = (TextModel) baseModel;
            if (textModel == null) {
                return;
            }

            setText(textModel.getText()); // setText directly sets moved true
            // The saved pixel size is scaled to this stage; for example, 40px at a scale of 0.5
            // becomes 20px.
            setTextSizePx(textModel.getFontSize() * spec.getScale()); // textSize based on pixels 
            setTextColor(Color.parseColor(textModel.getTextColor()));
            setTextAlignment(textModel.getTextAlignment());
            setResId(textModel.getResId());
            setLineSpacing(textModel.getTextSpacing());
            setShadowType(textModel.getShadowType());

            Transform transform = textModel.getTransform();

            setLeft(Math.round(transform.getLeft() * spec.getScale()));
            setTop(Math.round(transform.getTop() * spec.getScale()));
            rotateBy(transform.getRotate());
            // The saved width is scaled and rounded up; for a non-android model the 0.5dp added
            // here is subtracted again in serializeWith while needsWidthAdjust is true.
            int paddingFixBasedOnMobileBrowserWidthInPx = (int) Math.ceil(transform.getWidth() * spec.getScale());
            if(!TextUtils.equals("android", spec.getPlatform())) {
                // Models saved on another platform get a small width adjustment.
                needsWidthAdjust = true;
                paddingFixBasedOnMobileBrowserWidthInPx += DensityUtil.dpToPx(0.5f);
            }
            setTextWidth(paddingFixBasedOnMobileBrowserWidthInPx);
            setAlpha(transform.getAlpha());
            // Every setter above marks the element moved, so the flag is cleared at the end, and a
            // restored element starts as unedited.
            setMoved(false);
	}

	/**
	 * Falls back to the -1 face. A downloaded id is used only when the cached id list contains it;
	 * when that list has not been loaded, it is requested and the fallback face is shown until
	 * reloadTypeface runs.
	 */
	public void setResId(long resId) {
            this.resId = resId;

            Typeface defaultTypeface = TypefaceManager.getInstance().getTypeface(-1L);
            if (resId != -1L && resId != 0L) {
                // 非默认字体
                List<Long> cachedIds = MaterialIdCache.getInstance().getCachedAltIds("typeface");
                if (null == cachedIds) {
                    MaterialIdCache.getInstance().requestAltIds("typeface");
                } else {
                    // 字体已经下载
                    if (cachedIds.contains(resId)) {
                        defaultTypeface = TypefaceManager.getInstance().getTypeface(resId);
                    }
                }
            } else {
                defaultTypeface = TypefaceManager.getInstance().getTypeface(resId);
            }

            textView.setTypeface(defaultTypeface);
            setMoved(true);
	}

        public void setTypefaceMaterial(TypefaceMaterialModel typeface) {
            this.typeface = typeface;
        }
        
	@Override
        public BaseModel serializeWith(CallbackRegistry cbCtx, Set<Integer> paths, final int pageType) {
        // For page type 2 the typeface id is serialized without first syncing it from the current
        // face.
        if (pageType != 2) {
            syncTypefaceId();
        }

        Transform transform = new Transform();
        transform.setAlpha(getAlpha());
        // Undo the width adjustment made for models from another platform.
        transform.setWidth(needsWidthAdjust ? getWidth() - DensityUtil.dpToPx(0.5f) : getWidth());
        transform.setHeight(getHeight());
        transform.setLeft(getLeft());
        transform.setTop(getTop());
        float rotation = getRotation();
        transform.setRotate(rotation);

        TextModel textModel = new TextModel();
        textModel.setText(getText());

        textModel.setFontName(typeface == null ? "" : typeface.getTypefaceName());

        textModel.setResId(getResId());
        // Written as pixels; restore multiplies it by the stage scale again.
        textModel.setFontSize(getTextSize());
        textModel.setTextColor(getTextColor());

        String url =  typeface != null ? typeface.getDownloadUrl() : "";
        textModel.setFontResURL(url);
        textModel.setTextAlignment(getTextAlignment());

        textModel.setTransform(transform);
        textModel.setTextShadowType(getShadowType());
        textModel.setTextSpacing(getLineSpacing());
        textModel.setType("text");

        return textModel;
	}

        @Override
        public void rotateBy(float angle) {
                // Refreshes the rotated centre for the new angle, which onMenuButtonClick relies
                // on.
                super.rotateBy(angle);
                updateRotatedCenter();
        }
        
        @Override
        public void moveBy(float dx, float dy) {
            super.moveBy(dx, dy);

            // Update the saved layout once the view has been laid out.
            textView.post(new Runnable() {
                    @Override
                    public void run() {
                        saveLayoutState();
                        updateRotatedCenter();
                    }
                });
        }
        
        public void setTextWidth(float textWidth) {
            // TextView.setWidth fixes both the minimum and the maximum width to this pixel value.
            textView.setWidth((int)textWidth);
            setMoved(true);
        }
        
	@Override
	public void setSize(float f, float f2) {
		ViewGroup.LayoutParams l = textView.getLayoutParams();
		if (l != null) {
			l.width = (int) Math.ceil(f);
                } else {
                        l = new ViewGroup.LayoutParams((int) Math.ceil(f), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                textView.setLayoutParams(l);
                setMoved(true);
                getContentView().requestLayout();
	}
        
        @Override
        public float getWidth() {
                // Read from the laid-out view, so it is 0 before the first layout.
                return textView.getWidth();
        }

        @Override
        public float getHeight() {
                return textView.getHeight();
        }

        @Override
        public void onMenuButtonClick(int offsetXInPx) {
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                int width = layoutParams.width;
                // WRAP_CONTENT and MATCH_PARENT are negative constants, so the measured width
                // replaces them before the offset is added.
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT || width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        layoutParams.width = textView.getMeasuredWidth();
                }

                layoutParams.width += offsetXInPx;
                int borderLeft = textView.getPaddingLeft();
                int maxWidthInPx = DensityUtil.getScreenWidth() - borderLeft * 2;
                // The width is clamped between the screen width minus padding on both sides and
                // the padding plus the first character's width; for example, a 1080px screen with
                // 10px padding gives a 1060px maximum.
                int minWidthInPx = borderLeft * 2 + ((int) measureFirstCharWidth());

                if (layoutParams.width > maxWidthInPx) {
                        layoutParams.width = maxWidthInPx;
                } else if (layoutParams.width < minWidthInPx) {
                        layoutParams.width = minWidthInPx;
                }

                textView.setLayoutParams(layoutParams);

                // Keep the rotated center in place after the width change.
                ViewGroup contentView = getContentView();            
                
                float angle = contentView.getRotation();
                // A width set by hand is taken as exact, so serializeWith no longer subtracts the
                // cross-platform adjustment.
                needsWidthAdjust = false;
                setMoved(true);
                if(angle == 0) {
                    return;
                }
                
                int w2 = contentView.getMeasuredWidth() / 2;
                int h2 = contentView.getMeasuredHeight() / 2;
                double r = 180.0f / angle;
                double rx = Math.PI / r;
                double cos = Math.cos(rx);
                double sin = Math.sin(rx);

                // Compares the rotated half-size vector for the current size with the one saved in
                // the snapshot and shifts left and top by the difference. For example, at 60
                // degrees the saved half-size (100, 50) gives (6, 111); a new half-size of (125,
                // 50) gives (19, 133), so left moves by (100 + 19 - 125) - 6 = -12 and top by (50
                // + 133 - 50) - 111 = 22.
                int rotatedNewCenterX = (int)(w2 * cos - h2 * sin);
                int newSavedCenterX = savedCenterX + (rotatedNewCenterX - w2);
                
                int rotatedNewCenterY = (int)(w2 * sin + h2 * cos);
                int newSavedCenterY = savedCenterY + (rotatedNewCenterY - h2);
                
                int newLeft = savedLeft + (newSavedCenterX - rotatedCenterX);
                getContentView().setLeft(newLeft);

                int newTop = savedTop + (newSavedCenterY - rotatedCenterY);
                getContentView().setTop(newTop);
                
                getContentView().requestLayout();
        }
        
        /**
         * Returns 0 for blank text; otherwise it measures the first character of the full,
         * untrimmed text with the view's paint.
         */
        private float measureFirstCharWidth() {
                String trimedString = getText().trim();
                if (TextUtils.isEmpty(trimedString)) {
                        return 0.0f;
                } else {
                        Paint paint = textView.getPaint();
                        String firstChar = getText().substring(0, 1);
                        return paint.measureText(firstChar);
                }
        }
}
