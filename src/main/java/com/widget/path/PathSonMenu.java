/*
 * A vertical item with an image above a text line, both created in code and centred horizontally.
 * The setters take resource ids, and the getters hand out the two child views for further styling.
 */
package com.widget.path;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Path 菜单的一项: 上面一个图标, 下面一行文字。
 */
public class PathSonMenu extends LinearLayout {
    private final ImageView mImageView;
    private final TextView mTextView;

    public PathSonMenu(Context context) {
        // Delegates with null attributes so both constructors build the same children.
        this(context, null);
    }

    public PathSonMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        addView(mImageView);
        addView(mTextView);
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void SetText(int resId) {
        mTextView.setText(resId);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }
}
