package com.iflytek;

import android.app.Activity;

/**
 * 应用的主页面, 属于应用的其它部分: 这里只是它的入口。
 * 班级圈显示的班级由 "class_id" 给出, 没有时是登录用户的第一个班级。
 */
public class JXTMain extends Activity {
}
