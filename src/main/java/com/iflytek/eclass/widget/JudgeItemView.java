package com.iflytek.eclass.widget;

import android.content.Context;

import java.util.ArrayList;

/**
 * 判断题的两个选项: "Y" (显示 √) 和 "N" (显示 ×), 只能选一个。
 */
public class JudgeItemView extends ChooseItemView {

    public JudgeItemView(Context context) {
        super(context);
        setOptions(new String[] {"Y", "N"}, new String[] {"√", "×"});
    }

    public void setItemCheckedStatus(String status) {
        setOptionStatusChecked(status);
    }

    /**
     * "Y", "N", 或 null (都没选)。
     */
    public String getCheckedStatus() {
        ArrayList<String> checked = getOptionStatus();
        return checked.isEmpty() ? null : checked.get(0);
    }
}
