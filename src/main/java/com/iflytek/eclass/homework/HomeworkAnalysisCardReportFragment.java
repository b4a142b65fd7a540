/*
 * Shows a homework analysis report in a WebView: a bundled HTML page is loaded and, once it has
 * finished loading, its total_overview function is called with the service base address plus the
 * class id, homework id and deadline from the fragment arguments. newInstance stores those values,
 * onCreate reads them into fields, and onCreateView builds the top bar and the WebView. The page
 * calls back through WebAppInterface, exposed to script as Android, to open the answer statistics
 * screen for one question or to pass up an error message. Below API 17 the WebView is hidden and
 * no script bridge is added.
 */
package com.iflytek.eclass.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.common.UrlConfig;
import com.iflytek.eclass.fragments.BaseFragment;
import com.iflytek.eclass.utilities.LogUtil;
import com.iflytek.eclass.utilities.ToastUtil;
import com.iflytek.eclass.views.HomeworkAnswerStatisticActivity;
import com.iflytek.utilities.TopBar;

@SuppressLint("NewApi")
public class HomeworkAnalysisCardReportFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "HomeworkAnalysisCardReportFragment";

    private TopBar mTopBar;
    private WebView mWebView;

    private String mClassId;
    private String mHomeworkId;
    private String mHomeworkTitle;
    private String mUrl;
    private String mDeadTime;

    /**
     * The four keys written here must match the ones onCreate reads back; the arguments Bundle is
     * kept by the framework when the fragment is recreated.
     */
    public static HomeworkAnalysisCardReportFragment newInstance(String classId, String id, String title, String deadTime) {
        Bundle args = new Bundle();
        args.putString("class_id", classId);
        args.putString("homework_id", id);
        args.putString("homework_title", title);
        args.putString("dead_time", deadTime);
        HomeworkAnalysisCardReportFragment homeworkAnalysisCardReportFragment = new HomeworkAnalysisCardReportFragment();
        homeworkAnalysisCardReportFragment.setArguments(args);
        return homeworkAnalysisCardReportFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Base address handed to the page as the first argument of total_overview.
        mUrl = UrlConfig.getUrlPreParams(UrlConfig.HomeWorkBaseConfig, null);
        mClassId = getArguments().getString("class_id");
        mHomeworkId = getArguments().getString("homework_id");
        mHomeworkTitle = getArguments().getString("homework_title");
        mDeadTime = getArguments().getString("dead_time");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_common_webview, container, false);
        initTopBar(root);
        mWebView = (WebView) root.findViewById(R.id.web_view);
        // From API 17 page script can reach only methods annotated @JavascriptInterface; on older
        // devices a notice is shown and the WebView is hidden instead, so JavaScript is never
        // enabled there.
        if (Build.VERSION.SDK_INT < 17) {
            ToastUtil.showNoticeToast(getContext(), R.string.JS_SAFETY_NOTICE_FRAGMENT);
            mWebView.setVisibility(View.GONE);
        } else {
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Stops the WebView from offering to store passwords typed into the page.
            mWebView.getSettings().setSavePassword(false);
            // 添加js交互接口类，并起别名 Android
            mWebView.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
            mWebView.loadUrl("file:///android_asset/analysis/detail_paper.html");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs after the page has loaded, so total_overview exists when called; with
                    // base B, class c1, homework h1 and deadline d the loaded URL is
                    // javascript:try{total_overview('B','c1','h1','d')}catch(error){Android.onError(error.message);}.
                    callJavaScript("total_overview", mUrl, mClassId, mHomeworkId, mDeadTime);
                }
            });
        }
        return root;
    }

    /**
     * Builds a javascript: URL that calls methodName with the given arguments inside try/catch, so
     * an error thrown by the page function reaches WebAppInterface.onError and is logged.
     */
    private void callJavaScript(String methodName, Object... params) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:try{");
        stringBuilder.append(methodName);
        stringBuilder.append("(");
        for (int i = 0; i < params.length; i++) {
            Object param = params[i];
            // Only String arguments are written, each in single quotes; the comma is added between
            // positions whatever the argument type. Backslashes are doubled before quotes are
            // escaped, so the backslash added for a quote is not doubled again: O'Brien becomes
            // 'O\'Brien'.
            if (param instanceof String) {
                stringBuilder.append("'");
                // escape so the value stays inside the JS string literal
                stringBuilder.append(((String) param).replace("\\", "\\\\").replace("'", "\\'"));
                stringBuilder.append("'");
            }
            if (i < params.length - 1) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append(")}catch(error){Android.onError(error.message);}");
        mWebView.loadUrl(stringBuilder.toString());
    }

    private void initTopBar(View root) {
        mTopBar = (TopBar) root.findViewById(R.id.top_bar);
        mTopBar.setLeftText(R.string.label_return);
        // Passing this as listener routes taps on the bar's left area to onClick; the title comes
        // from the fragment arguments.
        mTopBar.init(true, mHomeworkTitle, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_area:
                // Closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Inner class, so its methods read the fragment's ids directly; calls from page script arrive
     * on a WebView background thread rather than the main thread.
     */
    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        // Web页面点错误 问号时跳转
        @JavascriptInterface
        public void startErrorInfoActivity(String questionIndex){
            // The index string from the page is forwarded unchanged as question_id, together with
            // the class and homework ids this fragment was created with.
            Intent i = new Intent(mContext, HomeworkAnswerStatisticActivity.class);
            i.putExtra("class_id", mClassId);
            i.putExtra("homework_id", mHomeworkId);
            i.putExtra("question_id", questionIndex);
            startActivity(i);
        }

        /*JS Exception callback*/
        @JavascriptInterface
        public void onError(String errorMessage) {
            // Logs the message that the page caught; the report stays open.
            LogUtil.error(TAG, errorMessage);
        }
    }
}
