package com.iflytek.eclass.fragments;

import android.support.v4.app.Fragment;

/**
 * 页面的基类。宿主 Activity 把返回键交给 onBackKeyPressed。
 */
public class BaseFragment extends Fragment {

    /**
     * 处理了返回键时返回 0 或更大; 没有处理时返回 -1, 由 Activity 按默认方式返回。
     */
    public int onBackKeyPressed() {
        return -1;
    }
}
