package com.iflytek.eclass.views;

import android.app.Activity;

/**
 * 提交作业的第二步, 属于应用的其它部分; 这里只是 Intent 的目标。
 */
public class HomeworkCommitStepTwoView extends Activity {
}
