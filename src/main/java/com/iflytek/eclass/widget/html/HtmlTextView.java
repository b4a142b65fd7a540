/*
 * A TextView that renders HTML through Html.fromHtml and serves as its own ImageGetter. Each img
 * tag gets an empty LevelListDrawable placeholder at once. When ImageLoader delivers the bitmap,
 * the placeholder gains it as level 1 and gets its final bounds. setText(getText()) then makes the
 * text lay out again with the new size.
 */
package com.iflytek.eclass.widget.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.iflytek.eclass.mvc.EClassApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 显示 HTML 的 TextView; 其中的 <img> 由图片加载器取来, 取到后重新排版显示。
 */
public class HtmlTextView extends TextView implements Html.ImageGetter {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(String html) {
        // Null is rendered as empty text.
        setText(Html.fromHtml(html == null ? "" : html, this, null));
    }

    /**
     * 先给一个空的占位图, 图片取到后放进占位图, 宽度不超过本控件。
     */
    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        ImageLoader.getInstance().loadImage(source, EClassApplication.getApplication().getOptionsForThumb(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // Starts at screen density, so an image is shown at its dp size. Example:
                        // 300 px wide at density 2 gives 600 px, and with 500 px of content width
                        // the scale drops to 500/300, so the bounds become 500 wide.
                        float scale = getResources().getDisplayMetrics().density;
                        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                        // Before layout the width is 0 or less, and the density scale is then kept
                        // with no limit.
                        if (maxWidth > 0 && bitmap.getWidth() * scale > maxWidth) {
                            scale = (float) maxWidth / bitmap.getWidth();
                        }
                        holder.addLevel(1, 1, new BitmapDrawable(getResources(), bitmap));
                        holder.setLevel(1);
                        holder.setBounds(0, 0, Math.round(bitmap.getWidth() * scale),
                                Math.round(bitmap.getHeight() * scale));
                        // Setting the same text again makes the TextView measure the placeholder's
                        // new bounds.
                        setText(getText());
                    }
                });
        return holder;
    }
}
