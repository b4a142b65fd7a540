/*
 * A scrollable row whose single child LinearLayout holds one view per adapter position. setAdapter
 * swaps the data-set observer and rebuilds from scratch. Each onChanged runs fillItems, which
 * passes the existing child at each index to getView as the convert view and replaces it only when
 * a different view comes back. fillItems then reattaches click listeners and drops children past
 * the new count.
 */
package com.iflytek.utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向一排的列表: 各项由 ListAdapter 给出, notifyDataSetChanged 时重建 (已有的项交给 getView 复用),
 * 点击某项交给 AdapterView.OnItemClickListener (parent 为 null)。
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mItems;
    private ListAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mItems = new LinearLayout(context);
        // HorizontalScrollView takes one direct child, so all items go into mItems.
        addView(mItems);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter stops notifying this view, so its changes no longer trigger
            // fillItems.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // A null adapter throws here.
        mAdapter.registerDataSetObserver(mObserver);
        // Clearing first keeps the previous adapter's views from being handed to the new adapter
        // as convert views.
        mItems.removeAllViews();
        fillItems();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void scrollTo(int x) {
        scrollTo(x, 0);
    }

    private void fillItems() {
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = mItems.getChildAt(i);
            View item = mAdapter.getView(i, old, mItems);
            // A returned view that differs from the old child takes its index; when getView reuses
            // the old child, nothing is moved.
            if (item != old) {
                if (old != null) {
                    mItems.removeViewAt(i);
                }
                mItems.addView(item, i);
            }
            final int position = i;
            // The listener is set again on each fill, so the captured position follows the view's
            // current index.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Parent is passed as null, so listeners must not use it.
                        mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
                    }
                }
            });
        }
        // Example: 5 children and a new count of 3 remove index 3 twice.
        while (mItems.getChildCount() > count) {
            mItems.removeViewAt(count);
        }
    }
}
