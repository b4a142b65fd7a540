package com.iflytek.eclass.views;

import android.app.Activity;

/**
 * 某题的答题统计 (谁答错了), 属于应用的其余部分; 报告页面的"?"用 class_id, homework_id, question_id 打开它。
 */
public class HomeworkAnswerStatisticActivity extends Activity {
}
