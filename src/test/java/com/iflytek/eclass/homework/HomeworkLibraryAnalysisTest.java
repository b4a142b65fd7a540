/*
 * Drives the answer-card activity in its analysis screen under Robolectric and reads back what
 * each question page renders. Four questions of different types go in through the launch intent,
 * and the main looper is drained so the pager builds its pages. Each page is then found by the
 * "n." number it displays, and its answer rows and analysis text are compared with the data. Page
 * views live in the child fragment manager of the activity's single fragment, and the recreation
 * test checks exactly that after the activity is rebuilt.
 */
package com.iflytek.eclass.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.databody.LibTaskBaseData;
import com.iflytek.eclass.databody.LibTaskChoiceData;
import com.iflytek.eclass.databody.LibTaskJudgementData;
import com.iflytek.eclass.databody.LibTaskMultiChoiceData;
import com.iflytek.eclass.databody.LibTaskSubjectiveData;
import com.iflytek.eclass.fragments.LibQuestionAnswerItemFragment;
import com.iflytek.eclass.views.HomeworkCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeworkLibraryAnalysisTest {

    @Test
    public void showsMineBesideRightAnswerAndStripMovesPager() {
        LibTaskChoiceData choice = new LibTaskChoiceData();
        choice.mMyAnswer = "A";
        choice.mRightAnswer = "B";
        choice.mTaskAnalysis = "<p>because <b>B</b></p>";
        LibTaskMultiChoiceData multi = new LibTaskMultiChoiceData();
        multi.mMyAnswerList = new ArrayList<String>(Arrays.asList("C", "B"));
        multi.mRightAnswerList = new ArrayList<String>(Arrays.asList("A", "B"));
        LibTaskJudgementData judge = new LibTaskJudgementData();
        judge.mMyAnswer = "Y";
        judge.mRightAnswer = "N";
        ArrayList<LibTaskBaseData> list = new ArrayList<LibTaskBaseData>(
                Arrays.asList(choice, multi, judge, new LibTaskSubjectiveData()));
        // Pages are found by their index text, so every question needs an mIndex counting from 1.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).mIndex = i + 1;
            list.get(i).mContent = "question " + (i + 1);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkCardActivity.class)
                .putExtra(HomeworkCardActivity.EXTRA_SCREEN, HomeworkCardActivity.SCREEN_ANALYSIS)
                .putExtra(HomeworkCardActivity.EXTRA_TASK_LIST, list);
        HomeworkCardActivity activity = Robolectric.buildActivity(HomeworkCardActivity.class, intent).setup().get();
        idle();

        View first = page(activity, 1);
        assertEquals("A", shown(first, R.id.my_answer_layout));
        assertEquals("B", shown(first, R.id.right_answer_layout));
        // The HTML analysis is rendered as plain text with the tags dropped, then trimmed before
        // comparing.
        assertEquals("because B", text(first, R.id.analysis_text));
        // shown() joins the visible option labels in child order, so my answers C and B come out
        // as "BC" whatever order the list has.
        assertEquals("BC", shown(page(activity, 2), R.id.my_answer_layout));
        assertEquals("AB", shown(page(activity, 2), R.id.right_answer_layout));

        // The first child of the horizontal list is the strip with one indicator per question. The
        // indicator of the current page is the disabled one.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.horizontal_listview)).getChildAt(0);
        assertFalse(strip.getChildAt(0).findViewById(R.id.indicator_text).isEnabled());
        // Tapping the fourth indicator moves the pager to item 3. That re-enables the first
        // indicator and disables the fourth.
        strip.getChildAt(3).performClick();
        idle();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(strip.getChildAt(0).findViewById(R.id.indicator_text).isEnabled());
        assertFalse(strip.getChildAt(3).findViewById(R.id.indicator_text).isEnabled());

        // Judgement answers Y and N are displayed as √ and ×.
        assertEquals("√", shown(page(activity, 3), R.id.my_answer_layout));
        assertEquals("×", shown(page(activity, 3), R.id.right_answer_layout));
        View last = page(activity, 4);
        String omit = activity.getString(R.string.omit);
        // On the subjective page the my-answer row holds an option group with no children, so the
        // empty case is checked by count rather than through shown(), which would return "".
        assertEquals(0, ((ViewGroup) ((ViewGroup) last.findViewById(R.id.my_answer_layout)).getChildAt(0)).getChildCount());
        assertEquals(omit, shown(last, R.id.right_answer_layout));
        assertEquals(omit, text(last, R.id.analysis_text));
    }

    @Test
    public void recreatedScreenBuildsItsPagesAgain() {
        LibTaskJudgementData judge = new LibTaskJudgementData();
        judge.mIndex = 1;
        judge.mRightAnswer = "N";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkCardActivity.class)
                .putExtra(HomeworkCardActivity.EXTRA_SCREEN, HomeworkCardActivity.SCREEN_ANALYSIS)
                .putExtra(HomeworkCardActivity.EXTRA_TASK_LIST, new ArrayList<LibTaskBaseData>(Arrays.asList(judge)));
        ActivityController<HomeworkCardActivity> controller = Robolectric.buildActivity(HomeworkCardActivity.class, intent).setup();
        idle();
        // recreate() destroys and rebuilds the activity, and idling afterwards lets the rebuilt
        // screen fragment create its pages again.
        HomeworkCardActivity activity = controller.recreate().get();
        idle();
        // 解析页属于解析页面自己, 不留在 Activity 里
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("×", shown(page(activity, 1), R.id.right_answer_layout));
    }

    /**
     * Only the children of the activity's first fragment are searched. Pages whose view is not
     * created yet are skipped, and a number with no page fails the test with an AssertionError.
     */
    private static View page(HomeworkCardActivity activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof LibQuestionAnswerItemFragment && f.getView() != null
                    && text(f.getView(), R.id.index_text).equals(index + ".")) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString().trim();
    }

    /**
     * An answer row holds either one TextView or a group of option views. For a group, only
     * VISIBLE options count, concatenated in child order.
     */
    private static String shown(View page, int id) {
        View answer = ((ViewGroup) page.findViewById(id)).getChildAt(0);
        if (answer instanceof TextView) {
            return ((TextView) answer).getText().toString().trim();
        }
        StringBuilder shown = new StringBuilder();
        ViewGroup options = (ViewGroup) answer;
        for (int i = 0; i < options.getChildCount(); i++) {
            if (options.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.append(((TextView) options.getChildAt(i)).getText());
            }
        }
        return shown.toString();
    }

    /**
     * Runs every task queued on the paused main looper, so posted fragment transactions and page
     * building finish before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
