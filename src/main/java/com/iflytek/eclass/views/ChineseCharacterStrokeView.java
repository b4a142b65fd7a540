package com.iflytek.eclass.views;

import android.app.Activity;

/**
 * 汉字笔顺练习的页面, 属于应用的其它部分: 这里只是它的入口
 */
public class ChineseCharacterStrokeView extends Activity {
}
