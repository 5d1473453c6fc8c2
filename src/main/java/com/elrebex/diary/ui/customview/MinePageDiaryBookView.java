/*
 * Draws a diary-book cover through the parent DiaryBookView, then adds a grey title centred below
 * the cover and a small icon just right of that title. setDiaryBookModel chooses the icon bitmap
 * from the book type before it hands the model to the parent. onDraw reads the parent's
 * diaryBookModel and coverRect, so a model must be set before the first draw. The icon is decoded
 * again only when the type differs from the stored model's type or no icon is loaded yet.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

public class MinePageDiaryBookView extends DiaryBookView
{
    private TextPaint titlePaint;
    private Bitmap diaryBookIcon;

    public MinePageDiaryBookView(Context context)
    {
        super(context);
        initView();
    }

    public MinePageDiaryBookView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        titlePaint.setTextAlign(Paint.Align.CENTER);;
    }

    @Override
    protected int getBottomViewHeight()
    {
        // Reserves a 30dp strip below the cover, and onDraw places the title baseline the same
        // 30dp below coverRect.bottom.
        return DensityUtil.dp2px(30.0f);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        titlePaint.setColor(Color.parseColor("#919191"));
        titlePaint.setTextSize(DensityUtil.dp2px(13.0f));
        // The title may use at most two thirds of the view width; for example, a 300px view leaves
        // 200px, and a longer title is cut at the end with an ellipsis.
        String titleText = TextUtils.ellipsize(diaryBookModel.getDiaryBookTitle(), titlePaint, 2 * getWidth() / 3, TextUtils.TruncateAt.END).toString();
        // Integer division happens before the float conversion, so an odd width rounds down (301px
        // gives 150).
        float centerX = getWidth() / 2;
        float baseLineY = coverRect.bottom + DensityUtil.dp2px(30.0f);
        canvas.drawText(titleText, centerX, baseLineY, titlePaint);
        if(diaryBookIcon != null)
        {
            float textWidth = titlePaint.measureText(titleText);
            // The icon starts 9dp right of the centred text's right edge; for example, width 300
            // and text 120 give (300 - 120) / 2 + 120 = 210, plus 9dp.
            float left = (getWidth() - textWidth) / 2 + textWidth + DensityUtil.dp2px(9.0f);
            // The icon's bottom edge sits 1dp below the text baseline.
            canvas.drawBitmap(diaryBookIcon, left, baseLineY - diaryBookIcon.getHeight() + DensityUtil.dp2px(1.0f), null);
        }
    }

    /**
     * 设置日记本参数
     */
    @Override
    public void setDiaryBookModel(DiaryBookModel diaryBookModel)
    {
        if(diaryBookModel != null)
        {
            // 根据日记本类型设置图标
            int diaryBookType = diaryBookModel.getDiaryBookType();
            // On the first call this.diaryBookModel is null, so only the missing-icon check can
            // trigger a decode.
            boolean coverTypeChanged = (this.diaryBookModel != null && this.diaryBookModel.getDiaryBookType() != diaryBookType);
            if(coverTypeChanged || diaryBookIcon == null)
            {
                // A type that is neither private nor public leaves the current icon unchanged,
                // which may still be null; onDraw then skips drawing it.
                if(diaryBookType == DiaryBookModel.PRIVATE_BOOK)
                {
                    diaryBookIcon = BitmapFactory.decodeResource(getResources(), R.drawable.btn_picture_book_mark_small);
                }
                else if(diaryBookType == DiaryBookModel.PUBLIC_BOOK)
                {
                    diaryBookIcon = BitmapFactory.decodeResource(getResources(), R.drawable.btn_diary_book_mark_small);
                }
            }
        }

        // Runs after icon selection and also for a null model.
        super.setDiaryBookModel(diaryBookModel);
    }


}
