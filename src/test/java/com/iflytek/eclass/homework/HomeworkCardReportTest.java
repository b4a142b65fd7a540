/*
 * Drives HomeworkCardActivity through both report screens under Robolectric and checks the full
 * round trip with its WebView. It checks the title taken from the intent, the asset page loaded,
 * and the JavaScript call issued once the page finishes. It also checks the two bridge methods
 * exposed as "Android" and the back button. checkReport holds the shared steps; the two tests
 * differ only in the screen extra, the expected page and the arguments passed to total_overview,
 * where the analysis screen adds the dead time.
 */
package com.iflytek.eclass.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.views.HomeworkAnswerStatisticActivity;
import com.iflytek.eclass.views.HomeworkCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class HomeworkCardReportTest {

    @Test
    public void cardReport() throws Exception {
        checkReport(HomeworkCardActivity.SCREEN_CARD_REPORT, "file:///android_asset/workpaper/total.html",
                "'c1','h1'");
    }

    @Test
    public void analysisCardReport() throws Exception {
        checkReport(HomeworkCardActivity.SCREEN_ANALYSIS_REPORT, "file:///android_asset/analysis/detail_paper.html",
                "'c1','h1','2024-06-30 18:00'");
    }

    private void checkReport(String screen, String page, String arguments) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkCardActivity.class)
                .putExtra(HomeworkCardActivity.EXTRA_SCREEN, screen)
                .putExtra("class_id", "c1")
                .putExtra("homework_id", "h1")
                .putExtra("homework_title", "第一单元")
                .putExtra("dead_time", "2024-06-30 18:00");
        HomeworkCardActivity activity = Robolectric.buildActivity(HomeworkCardActivity.class, intent).setup().get();
        // Runs the work posted to the main looper so setup has finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一单元", ((TextView) activity.findViewById(R.id.top_bar_title)).getText().toString());

        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(webView);
        assertEquals(page, web.getLastLoadedUrl());
        // ShadowWebView loads no real pages, so the finish callback is fired by hand, and the
        // activity answers by loading a javascript: URL.
        web.getWebViewClient().onPageFinished(webView, page);
        // The call is wrapped in try/catch so a script error reaches Android.onError instead of
        // failing silently.
        assertEquals("javascript:try{total_overview('http://127.0.0.1:8089/homework/'," + arguments
                + ")}catch(error){Android.onError(error.message);}", web.getLastLoadedUrl());

        // 页面里第 2 题的"?"
        Object bridge = web.getJavascriptInterface("Android");
        Method start = bridge.getClass().getMethod("startErrorInfoActivity", String.class);
        // Page scripts can call only methods carrying this annotation.
        assertTrue(start.isAnnotationPresent(JavascriptInterface.class));
        // Simulates the page asking for details on question "2".
        start.invoke(bridge, "2");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkAnswerStatisticActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c1", started.getStringExtra("class_id"));
        assertEquals("h1", started.getStringExtra("homework_id"));
        assertEquals("2", started.getStringExtra("question_id"));

        // 页面脚本出错: 记下, 不让应用崩溃
        bridge.getClass().getMethod("onError", String.class).invoke(bridge, "total_overview is not defined");
        // The error text is expected as the message of the most recent log entry.
        assertEquals("total_overview is not defined", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg);

        activity.findViewById(R.id.left_area).performClick();
        // The left area acts as back and finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
