/*
 * A row of selectable option views, where each view holds its value in its tag and its state in
 * its selected flag. setOptions, or setOptionCount for plain letters, must run before the other
 * methods, because they all walk mItems. A click toggles the option in multiple mode, or goes
 * through setOptionStatusChecked in single mode. getOptionStatus reads the selection back in
 * option order.
 */
package com.iflytek.eclass.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cyhl.zhxy.R;

import java.util.ArrayList;

/**
 * 选择题的选项 A, B, C…: 单选时只保留一个选中, 多选时点击切换选中。
 * 选项的值放在它的 tag 里, 选中用 View 的 selected 状态表示。
 */
public class ChooseItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the option views in the order they were added; setOptions clears it together with the
     * children so the two stay in step.
     */
    private final ArrayList<TextView> mItems = new ArrayList<TextView>();
    /**
     * Defaults to false, which means single choice.
     */
    private boolean mMultipleChoice;

    public ChooseItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOptionCount(int count) {
        String[] letters = new String[count];
        for (int i = 0; i < count; i++) {
            // Example: count 3 gives values and labels "A", "B", "C", because 'A' + i steps
            // through the letters.
            letters[i] = String.valueOf((char) ('A' + i));
        }
        setOptions(letters, letters);
    }

    /**
     * 每个选项的值 (getOptionStatus 给出的) 和显示的文字。
     */
    protected void setOptions(String[] values, String[] labels) {
        removeAllViews();
        mItems.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < values.length; i++) {
            TextView item = (TextView) inflater.inflate(R.layout.layout_option_item, this, false);
            item.setTag(values[i]);
            item.setText(labels[i]);
            item.setOnClickListener(this);
            addView(item);
            mItems.add(item);
        }
    }

    public void setMultipleChoiceMode(boolean multiple) {
        // Changing the mode leaves the current selection as it is, so switching to single mode can
        // leave several options selected.
        mMultipleChoice = multiple;
    }

    @Override
    public void onClick(View v) {
        if (mMultipleChoice) {
            v.setSelected(!v.isSelected());
        } else {
            // In single mode the clicked option is selected and all others are cleared, so
            // clicking an already selected option keeps it selected.
            setOptionStatusChecked((String) v.getTag());
        }
    }

    /**
     * 选中值为 value 的选项; 单选时其它选项都取消。多选时只选中, 不切换, 所以可以重复调用。
     */
    public void setOptionStatusChecked(String value) {
        for (TextView item : mItems) {
            // Tags are always the non-null values set in setOptions. A null or unknown value
            // matches no option, so in single mode every option ends up cleared.
            if (item.getTag().equals(value)) {
                item.setSelected(true);
            } else if (!mMultipleChoice) {
                item.setSelected(false);
            }
        }
    }

    /**
     * 选中的选项的值, 按选项顺序; 没有选中时为空表。
     */
    public ArrayList<String> getOptionStatus() {
        ArrayList<String> checked = new ArrayList<String>();
        for (TextView item : mItems) {
            if (item.isSelected()) {
                checked.add((String) item.getTag());
            }
        }
        return checked;
    }

    public void setItemBackgroundResource(int resId) {
        for (TextView item : mItems) {
            item.setBackgroundResource(resId);
        }
    }

    /**
     * Hidden options stay GONE until setOptions rebuilds the views.
     */
    public void setOtherUncheckedGone() {
        for (TextView item : mItems) {
            if (!item.isSelected()) {
                item.setVisibility(GONE);
            }
        }
    }

    public void setAllItemEnabled(boolean enabled) {
        for (TextView item : mItems) {
            item.setEnabled(enabled);
        }
    }
}
