/*
 * Draws an emoji drawable inside text. The drawable is loaded lazily once and given a square size
 * of mSize. The width reserved in the line comes from those bounds, through getDrawable. draw then
 * shifts the canvas so the square is centred on a line of text height.
 */
package com.iflytek.eclass.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * 把一个表情图片画在文字里, 大小为 emojiSize, 在 textSize 高的行里垂直居中。
 */
public class EmojiconSpan extends DynamicDrawableSpan {
    private final Context mContext;
    private final int mResourceId;
    private final int mSize;
    private final int mTextSize;
    private Drawable mDrawable;

    public EmojiconSpan(Context context, int resourceId, int size, int textSize) {
        // The baseline alignment passed here only affects how the line is measured by the
        // superclass. The actual vertical placement is computed in draw.
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        mContext = context;
        mResourceId = resourceId;
        mSize = size;
        mTextSize = textSize;
    }

    public int getResourceId() {
        return mResourceId;
    }

    @Override
    public Drawable getDrawable() {
        // Loaded on first use and reused after that, with square bounds of mSize on each side.
        if (mDrawable == null) {
            mDrawable = mContext.getResources().getDrawable(mResourceId);
            mDrawable.setBounds(0, 0, mSize, mSize);
        }
        return mDrawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Moves to the square's top edge. For example, with y=100, size 40 and text 30, the offset
        // is 100-40+5 = 65, so the square spans 65 to 105 and its centre, 85, sits mid-way up 30
        // px of text above the baseline. Integer division drops an odd half pixel.
        canvas.translate(x, y - mSize + (mSize - mTextSize) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
