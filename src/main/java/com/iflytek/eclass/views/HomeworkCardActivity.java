/*
 * Hosts one fragment chosen by the screen extra. onCreate builds it and commits it at once, and
 * onStart hands question and analysis screens their task list once. Report screens get their ids
 * through newInstance instead. The back key goes to the fragment first and falls back to the
 * default only when the fragment does not handle it.
 */
package com.iflytek.eclass.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.iflytek.eclass.databody.LibTaskBaseData;
import com.iflytek.eclass.fragments.BaseFragment;
import com.iflytek.eclass.homework.HomeworkAnalysisCardReportFragment;
import com.iflytek.eclass.homework.HomeworkCardReportFragment;
import com.iflytek.eclass.homework.HomeworkLibraryAnalysisFragment;
import com.iflytek.eclass.homework.HomeworkLibraryQuestionFragment;

import java.util.ArrayList;

/**
 * 作业卡片的页面。EXTRA_SCREEN 选择显示的页面, 其余参数用各页面自己的键。
 */
public class HomeworkCardActivity extends FragmentActivity {
    public static final String EXTRA_SCREEN = "screen";
    // 题库作业: 作答
    public static final String SCREEN_QUESTIONS = "questions";
    // 题库作业: 解析
    public static final String SCREEN_ANALYSIS = "analysis";
    // 题目列表, Serializable 的 ArrayList<LibTaskBaseData>
    public static final String EXTRA_TASK_LIST = "task_list";
    public static final String EXTRA_HOMEWORK_ID = "homework_id";
    public static final String EXTRA_HOMEWORKTITLE = "homeworktitle";
    // 作业卡片报告 / 解析卡片报告: class_id, homework_id, homework_title (解析报告另有 dead_time)
    public static final String SCREEN_CARD_REPORT = "card_report";
    public static final String SCREEN_ANALYSIS_REPORT = "analysis_report";

    private BaseFragment mFragment;
    /**
     * Set on the first onStart, so later onStart calls after the page returns to the foreground do
     * not reset the fragment's data. It is a plain field, so a recreated activity starts with
     * false again.
     */
    private boolean mDataGiven;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = createFragment(getIntent());
        // commitNow attaches the fragment before onCreate returns, so mFragment is in place for
        // onStart and onBackPressed.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, mFragment)
                .commitNow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 页面的视图在 onStart 之后才有, 数据在这里交给它
        if (!mDataGiven) {
            mDataGiven = true;
            initFragmentData(getIntent());
        }
    }

    private BaseFragment createFragment(Intent intent) {
        String screen = intent.getStringExtra(EXTRA_SCREEN);
        String classId = intent.getStringExtra("class_id");
        String id = intent.getStringExtra(EXTRA_HOMEWORK_ID);
        String title = intent.getStringExtra("homework_title");
        // valueOf turns a missing extra into the text "null", which reaches the default branch and
        // throws instead of failing inside the switch.
        switch (String.valueOf(screen)) {
            case SCREEN_QUESTIONS:
                return new HomeworkLibraryQuestionFragment();
            case SCREEN_ANALYSIS:
                return new HomeworkLibraryAnalysisFragment();
            case SCREEN_CARD_REPORT:
                return HomeworkCardReportFragment.newInstance(classId, id, title);
            case SCREEN_ANALYSIS_REPORT:
                return HomeworkAnalysisCardReportFragment.newInstance(classId, id, title, intent.getStringExtra("dead_time"));
            default:
                throw new IllegalArgumentException("unknown screen: " + screen);
        }
    }

    /**
     * The task list is null when the extra is absent. The cast to each fragment type matches the
     * screen that createFragment chose.
     */
    @SuppressWarnings("unchecked")
    private void initFragmentData(Intent intent) {
        ArrayList<LibTaskBaseData> list = (ArrayList<LibTaskBaseData>) intent.getSerializableExtra(EXTRA_TASK_LIST);
        // By this point the screen is known to be valid, since createFragment already threw on a
        // missing or unknown value. The report screens need no case here.
        switch (intent.getStringExtra(EXTRA_SCREEN)) {
            case SCREEN_QUESTIONS:
                ((HomeworkLibraryQuestionFragment) mFragment).initData(list,
                        intent.getStringExtra(EXTRA_HOMEWORK_ID), intent.getStringExtra(EXTRA_HOMEWORKTITLE));
                break;
            case SCREEN_ANALYSIS:
                ((HomeworkLibraryAnalysisFragment) mFragment).initData(list);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A negative value means the fragment left the key alone, so the activity closes as usual;
        // zero or more keeps the page.
        if (mFragment.onBackKeyPressed() < 0) {
            super.onBackPressed();
        }
    }
}
