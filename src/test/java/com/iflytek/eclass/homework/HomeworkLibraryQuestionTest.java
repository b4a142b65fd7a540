/*
 * Drives the answer-card activity in its questions screen. Questions go in through the launch
 * intent with a homework id and title, option widgets on each page are tapped, and the page
 * buttons move the pager. Tapping the right area either asks for confirmation or starts the second
 * commit step with the answers packed into a serializable submit model. The helpers find a page by
 * its "n." number in the child fragment manager of the activity's one fragment, tap a view, and
 * drain the main looper so posted work finishes before checking. intent() numbers the question
 * objects in place.
 */
package com.iflytek.eclass.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.databody.LibTaskBaseData;
import com.iflytek.eclass.databody.LibTaskChoiceData;
import com.iflytek.eclass.databody.LibTaskJudgementData;
import com.iflytek.eclass.databody.LibTaskMultiChoiceData;
import com.iflytek.eclass.databody.LibTaskSubjectiveData;
import com.iflytek.eclass.fragments.LibQuestionItemFragment;
import com.iflytek.eclass.models.FeedAttachmentModel;
import com.iflytek.eclass.models.HomeworkCardSubmitModel;
import com.iflytek.eclass.views.HomeworkCardActivity;
import com.iflytek.eclass.views.HomeworkCommitStepTwoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeworkLibraryQuestionTest {

    @Test
    public void answersEachTypeAcrossPagesAndOpensStepTwo() throws Exception {
        LibTaskChoiceData choice = new LibTaskChoiceData();
        choice.mRightAnswer = "B";
        LibTaskMultiChoiceData multi = new LibTaskMultiChoiceData();
        multi.mOptionCount = 5;
        multi.mRightAnswerList = new ArrayList<String>(Arrays.asList("C", "A"));
        LibTaskJudgementData judge = new LibTaskJudgementData();
        judge.mRightAnswer = "Y";
        HomeworkCardActivity activity = start(choice, multi, judge, new LibTaskSubjectiveData());

        tapOptions(activity, 1, 0, 1);          // 单选: 只留下 B
        tap(activity, R.id.right_page_button);
        tapOptions(activity, 2, 0, 2, 4, 4);    // 多选: E 点两次又取消
        tap(activity, R.id.right_page_button);
        tapOptions(activity, 3, 1);             // 判断: N
        tap(activity, R.id.right_page_button);

        // On the subjective page the last child of the answer widget is the add-picture entry, and
        // clicking it asks for an image through ACTION_GET_CONTENT.
        ViewGroup pictures = widget(activity, 4);
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri uri = Uri.parse("content://com.example.gallery/picture/7");
        // The shadow content resolver serves three bytes for the picked URI, and receiveResult
        // hands that URI back as if the picker had returned it. The same bytes must later appear
        // in the attached file.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();

        // 回到第一页: 那一页已被重建, 答案仍在
        tap(activity, R.id.left_page_button);
        tap(activity, R.id.left_page_button);
        tap(activity, R.id.left_page_button);
        // Three left taps from page 4 land on page 1 of 4.
        assertEquals("1/4", ((TextView) activity.findViewById(R.id.page_num_text)).getText().toString());
        // Option 1 (B) stays selected and option 0 (A) does not, so tapping B replaced A on the
        // single-choice page.
        assertTrue(widget(activity, 1).getChildAt(1).isSelected());
        assertFalse(widget(activity, 1).getChildAt(0).isSelected());

        tap(activity, R.id.right_area);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(HomeworkCommitStepTwoView.class.getName(), next.getComponent().getClassName());
        assertEquals(33, next.getIntExtra("error_rate", 0));    // 三道客观题错了判断题
        assertEquals("HomeworkCardActivity", next.getStringExtra("src"));
        assertEquals("hw1", next.getStringExtra("homework_id"));
        assertEquals("Unit 1", next.getStringExtra("homeworktitle"));
        // The submit model holds one answer entry per question in page order. The multi-choice
        // response is A and C because E was tapped twice and toggled off.
        HomeworkCardSubmitModel model = (HomeworkCardSubmitModel) next.getSerializableExtra("card_detail_model");
        assertEquals(4, model.answerCard.questionsAnswerList.size());
        assertEquals(Arrays.asList("B"), model.answerCard.questionsAnswerList.get(0).response);
        assertEquals(Arrays.asList("A", "C"), model.answerCard.questionsAnswerList.get(1).response);
        assertEquals(Arrays.asList("N"), model.answerCard.questionsAnswerList.get(2).response);
        assertEquals(4, model.answerCard.questionsAnswerList.get(3).type);
        // The picked picture was copied into a file whose contents equal the three served bytes,
        // and attachInfo lists that file's name.
        File picture = model.attachments.get(0);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(picture.toPath()));
        assertEquals(Arrays.asList(picture.getName()), model.attachInfo);
    }

    @Test
    public void pageButtonsToastAtTheEndsAndBackFinishes() {
        HomeworkCardActivity activity = start(new LibTaskSubjectiveData());
        // 只有一页时按第一页处理: 只有“下一页”可用
        assertFalse(activity.findViewById(R.id.left_page_button).isEnabled());
        assertTrue(activity.findViewById(R.id.right_page_button).isEnabled());
        tap(activity, R.id.right_page_button);
        assertEquals(activity.getString(R.string.msg_last_page), ShadowToast.getTextOfLatestToast());
        // performClick calls the click listener even though the left button is disabled, so the
        // first-page toast is still raised.
        tap(activity, R.id.left_page_button);
        assertEquals(activity.getString(R.string.msg_first_page), ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        // Back finishes the activity without any confirmation.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unansweredAsksFirstAndNoObjectiveQuestionGivesRateMinusOne() {
        HomeworkCardActivity activity = start(subjective("/a.jpg"), subjective("/b.jpg"));
        // The first tap on the right area shows a confirmation dialog instead of starting the next
        // step.
        tap(activity, R.id.right_area);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_commit_confirm), shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog, and no activity is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity, R.id.right_area);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // With no objective questions the error rate is -1 rather than a percentage.
        assertEquals(-1, next.getIntExtra("error_rate", 0));
        // 主观题的图片按题目的顺序
        HomeworkCardSubmitModel model = (HomeworkCardSubmitModel) next.getSerializableExtra("card_detail_model");
        assertEquals(Arrays.asList(new File("/a.jpg"), new File("/b.jpg")), model.attachments);
    }

    @Test
    public void recreatedScreenBuildsItsPagesAgain() {
        ActivityController<HomeworkCardActivity> controller = Robolectric.buildActivity(HomeworkCardActivity.class,
                intent(new LibTaskJudgementData())).setup();
        idle();
        // After recreation the single activity-level fragment rebuilds its page, and tapping N
        // there still marks the option selected.
        HomeworkCardActivity activity = controller.recreate().get();
        idle();
        // 题目页属于题目页面自己, 不留在 Activity 里
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        tapOptions(activity, 1, 1);
        assertTrue(widget(activity, 1).getChildAt(1).isSelected());
    }

    /**
     * Builds a subjective question with one attachment, whose path is later expected among the
     * model's attachments.
     */
    private static LibTaskSubjectiveData subjective(String picture) {
        LibTaskSubjectiveData data = new LibTaskSubjectiveData();
        data.mAttachList = new ArrayList<FeedAttachmentModel>(Arrays.asList(new FeedAttachmentModel(0, picture)));
        return data;
    }

    private static HomeworkCardActivity start(LibTaskBaseData... questions) {
        HomeworkCardActivity activity = Robolectric.buildActivity(HomeworkCardActivity.class, intent(questions)).setup().get();
        idle();
        return activity;
    }

    /**
     * Mutates the given objects. mIndex becomes the 1-based position that widget() matches on, and
     * mContent gets HTML text.
     */
    private static Intent intent(LibTaskBaseData... questions) {
        for (int i = 0; i < questions.length; i++) {
            questions[i].mIndex = i + 1;
            questions[i].mContent = "<p>question <b>" + (i + 1) + "</b></p>";
        }
        return new Intent(RuntimeEnvironment.getApplication(), HomeworkCardActivity.class)
                .putExtra(HomeworkCardActivity.EXTRA_SCREEN, HomeworkCardActivity.SCREEN_QUESTIONS)
                .putExtra(HomeworkCardActivity.EXTRA_TASK_LIST, new ArrayList<LibTaskBaseData>(Arrays.asList(questions)))
                .putExtra(HomeworkCardActivity.EXTRA_HOMEWORK_ID, "hw1")
                .putExtra(HomeworkCardActivity.EXTRA_HOMEWORKTITLE, "Unit 1");
    }

    // 题号为 index 的那一页上的作答控件
    private static ViewGroup widget(HomeworkCardActivity activity, int index) {
        // Pages without a view are skipped. The returned group is the first child of the answer
        // widget container, whose children are the tappable options or pictures. A number with no
        // page throws an AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            View page = f.getView();
            if (f instanceof LibQuestionItemFragment && page != null
                    && ((TextView) page.findViewById(R.id.index_text)).getText().toString().equals(index + ".")) {
                return (ViewGroup) ((ViewGroup) page.findViewById(R.id.answer_widget_container)).getChildAt(0);
            }
        }
        throw new AssertionError("no page " + index);
    }

    /**
     * The widget is looked up again for every tap rather than cached, and the looper is not
     * drained between taps.
     */
    private static void tapOptions(HomeworkCardActivity activity, int index, int... options) {
        for (int option : options) {
            widget(activity, index).getChildAt(option).performClick();
        }
    }

    /**
     * Draining the main looper after the click makes page changes, toasts and started activities
     * visible to the assertions.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
