/*
 * Inflates layout_top_bar into itself and keeps its three text views. init sets the left area's
 * visibility, its click listener and the title. The right area keeps whatever the layout sets
 * until setRightText makes it visible.
 */
package com.iflytek.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cyhl.zhxy.R;

/**
 * 页面顶栏: 左边返回 (left_area), 中间标题, 右边文字按钮 (right_area)。
 */
public class TopBar extends RelativeLayout {
    private final TextView mLeftArea;
    private final TextView mTitle;
    private final TextView mRightArea;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this bar and the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_top_bar, this, true);
        mLeftArea = (TextView) findViewById(R.id.left_area);
        mTitle = (TextView) findViewById(R.id.top_bar_title);
        mRightArea = (TextView) findViewById(R.id.right_area);
    }

    public void init(boolean showLeft, String title, OnClickListener leftListener) {
        mLeftArea.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        // The listener is set even when the left area is hidden; a null listener removes the
        // previous one.
        mLeftArea.setOnClickListener(leftListener);
        mTitle.setText(title);
    }

    public void init(boolean showLeft, int titleId, OnClickListener leftListener) {
        init(showLeft, getContext().getString(titleId), leftListener);
    }

    public void setLeftText(int resId) {
        mLeftArea.setText(resId);
    }

    public void setRightText(int resId) {
        mRightArea.setText(resId);
        // No method here hides the right area again once it is shown.
        mRightArea.setVisibility(View.VISIBLE);
    }

    public void setRightListener(OnClickListener listener) {
        mRightArea.setOnClickListener(listener);
    }
}
