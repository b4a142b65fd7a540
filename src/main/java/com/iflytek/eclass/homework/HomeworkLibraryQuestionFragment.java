/*
 * Shows library homework questions one per page in a ViewPager, lets the student step between them
 * with arrow buttons, and hands the collected answers to the commit screen. initData has to run
 * after onCreateView, because it attaches the adapter to the already inflated pager and then sets
 * the page index, indicator and arrows. Whenever the page changes or the top-bar commit action
 * runs, updateDataList copies the visible page fragment's edited data back into mLibTaskDataList
 * at mIndex, so that list is the one store of answers. On commit the list becomes a submit model
 * plus a rounded error percentage, and both are sent by Intent to HomeworkCommitStepTwoView.
 */
package com.iflytek.eclass.homework;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.databody.CardBaseQuestionData;
import com.iflytek.eclass.databody.LibTaskBaseData;
import com.iflytek.eclass.databody.LibTaskChoiceData;
import com.iflytek.eclass.databody.LibTaskJudgementData;
import com.iflytek.eclass.databody.LibTaskMultiChoiceData;
import com.iflytek.eclass.databody.LibTaskSubjectiveData;
import com.iflytek.eclass.fragments.BaseFragment;
import com.iflytek.eclass.fragments.LibQuestionItemFragment;
import com.iflytek.eclass.models.HomeworkCardSubmitModel;
import com.iflytek.eclass.models.HomeworkCardSubmitQuestionModel;
import com.iflytek.eclass.utilities.DialogUtil;
import com.iflytek.eclass.utilities.ToastUtil;
import com.iflytek.eclass.views.HomeworkCommitStepTwoView;
import com.iflytek.eclass.views.dialogs.ChooseDialog;
import com.iflytek.utilities.TopBar;
import com.iflytek.utilities.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Serves as the click listener for both arrow buttons and the top bar, and as the pager's
 * page-change listener, so all navigation state changes pass through this instance.
 */
public class HomeworkLibraryQuestionFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {


    public static final String TAG = "HomeworkLibraryQuestionFragment";


    /**
     * Questions in page order, where a list position equals a pager position. onCreate sets it to
     * an empty list so size() works before initData, which then swaps in the caller's list by
     * reference; updateDataList replaces entries in place.
     */
    private ArrayList<LibTaskBaseData> mLibTaskDataList;

    private TopBar mTopBar;

    private ViewPager mViewPager;
    private QuestionPagerAdapter mAdapter;


    private Button mLastPageButton;
    private Button mNextPageButton;
    private TextView mPageIndictorText;

    /**
     * Zero-based position of the page on screen; only onPageSelected and initData assign it.
     */
    private int mIndex;

    private String mHomeworkId = "";
    private String mTitle;

    public HomeworkLibraryQuestionFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLibTaskDataList = new ArrayList<LibTaskBaseData>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework_lib_questions, container, false);

        initTopBar(view);
        initView(view);

        return view;
    }

    private void initView(View view) {
        mViewPager = (ViewPager)view.findViewById(R.id.view_pager);
        mLastPageButton = (Button)view.findViewById(R.id.left_page_button);
        mNextPageButton = (Button)view.findViewById(R.id.right_page_button);
        mPageIndictorText = (TextView)view.findViewById(R.id.page_num_text);

        mLastPageButton.setOnClickListener(this);
        mNextPageButton.setOnClickListener(this);

        // Both arrows start disabled until initData knows how many questions there are.
        mLastPageButton.setEnabled(false);
        mNextPageButton.setEnabled(false);
    }

    /**
     * Example: with 4 questions the indicator reads "1/4", the left arrow is disabled and the
     * right one enabled.
     */
    public void initData(ArrayList<LibTaskBaseData> list, String homeworkId, String title) {
        mLibTaskDataList = list;

        mHomeworkId = homeworkId;
        mTitle = title;
        initViewPager();


        mIndex = 0;
        updateIndicatorText();
        updatePageButtonStatus();
    }

    /**
     * Replaces the list with four sample questions, one of each type, numbered 1 to 4, with 4
     * options for the single choice and 6 for the multiple choice.
     */
    private void test() {
        String datatest = "<div>\n" +
                " 看拼音，写汉字 。 \n" +
                " <br /> \n" +
                " <br /> \n" +
                " <img align=\"absMiddle\" src=\"http://paper.example/img/question/addQuestion/216/e3e4b3d3-0a60-4264-84ef-7692550d555e.gif\" width=\"300\" height=\"159\" />\n" +
                "</div>";

        mLibTaskDataList = new ArrayList<LibTaskBaseData>();

        LibTaskChoiceData choice = new LibTaskChoiceData();
        choice.mIndex = 1;
        choice.mContent = datatest;
        choice.mOptionCount = 4;
        mLibTaskDataList.add(choice);

        LibTaskMultiChoiceData mchoice = new LibTaskMultiChoiceData();
        mchoice.mIndex = 2;
        mchoice.mContent = datatest;
        mchoice.mOptionCount = 6;
        mLibTaskDataList.add(mchoice);

        LibTaskJudgementData judjmentData = new LibTaskJudgementData();
        judjmentData.mIndex = 3;
        judjmentData.mContent = datatest;
        mLibTaskDataList.add(judjmentData);

        LibTaskSubjectiveData subjectiveData = new LibTaskSubjectiveData();
        subjectiveData.mIndex = 4;
        subjectiveData.mContent = datatest;
        mLibTaskDataList.add(subjectiveData);
    }

    private void initViewPager () {
        // The child fragment manager ties the page fragments to this fragment's lifecycle instead
        // of the activity's.
        mAdapter = new QuestionPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    private void initTopBar(View view) {

        mTopBar = (TopBar) view.findViewById(R.id.top_bar);
        // Registers this fragment for top-bar clicks; onClick handles them under the left_area and
        // right_area ids.
        mTopBar.init(true, R.string.lib_task, this);
        mTopBar.setRightText(R.string.next_step);
        mTopBar.setRightListener(this);
    }


    private void updateIndicatorText() {
        // One-based position over the total, e.g. mIndex 2 of 5 questions shows "3/5".
        mPageIndictorText.setText((mIndex+1) + "/" + mLibTaskDataList.size());
    }


    /**
     * Returns true for a null or empty list because the loop is skipped; otherwise false at the
     * first unanswered question.
     */
    private boolean checkAnsweredAll() {
        boolean ret = true;
        if (mLibTaskDataList != null && mLibTaskDataList.size() > 0) {
            for (LibTaskBaseData data : mLibTaskDataList) {
                if (!data.isAnswered) {
                    ret = false;
                    break;
                }
            }
        }

        return ret;
    }

    @Override
    public int onBackKeyPressed() {

        // Back closes the whole host activity rather than returning to an earlier fragment.
        this.getActivity().finish();

        return 0;
    }


    /**
     * Cancel only dismisses the dialog; the confirm listener is the caller's and must dismiss the
     * dialog itself.
     */
    private void showAlertDialog(int msgid, DialogInterface.OnClickListener confirmClickListener) {

        ChooseDialog dialog = DialogUtil.createChooseDialog(getActivity(), getString(msgid), getString(R.string.cancel),
                getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, confirmClickListener);

        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_page_button:
                // The page moves only when it isn't the last. mIndex itself is changed by
                // onPageSelected, which also saves the page being left and refreshes the arrows.
                if (mIndex < mLibTaskDataList.size() - 1) {
                    mViewPager.setCurrentItem(mIndex + 1);
                    updateIndicatorText();
                }
                else {
                    ToastUtil.showNoticeToast(getActivity(), R.string.msg_last_page);
                }
                break;

            case R.id.left_page_button:
                if (mIndex > 0) {
                    mViewPager.setCurrentItem(mIndex - 1);
                    updateIndicatorText();
                }
                else {
                    ToastUtil.showNoticeToast(getActivity(), R.string.msg_first_page);
                }
                break;

            case R.id.left_area:
                this.getActivity().finish();
                break;

            case R.id.right_area:
                // Commit: onPageSelected saves a page only when leaving it, so the visible page is
                // saved first. With every question answered it goes straight on; otherwise the
                // user must confirm. An empty list does nothing.
                if (mLibTaskDataList != null && mLibTaskDataList.size() > 0) {
                    updateDataList();
                    if (checkAnsweredAll()) {
                        startFinnalHomeworkCommitView();
                    }
                    else {
                        showAlertDialog(R.string.msg_commit_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startFinnalHomeworkCommitView();
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Packs the submit model, the error percentage, a fixed "src" tag, the homework id and the
     * title as extras; putExtra needs the model to be Serializable or Parcelable.
     */
    private void startFinnalHomeworkCommitView() {

        Intent intent = new Intent();
        intent.putExtra("card_detail_model", generateSubmitModel());

        intent.putExtra("error_rate", calculateErrorRate());
        intent.putExtra("src", "HomeworkCardActivity");
        intent.putExtra("homework_id", mHomeworkId);
        intent.putExtra("homeworktitle", mTitle);

        intent.setClass(getActivity(), HomeworkCommitStepTwoView.class);
        startActivity(intent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Must come before mIndex changes: updateDataList reads the fragment at the old mIndex,
        // which is the page being left.
        updateDataList();

        mIndex = position;
        updateIndicatorText();
        updatePageButtonStatus();
    }


    private void updateDataList() {
        // FragmentStatePagerAdapter.instantiateItem returns the page fragment it already holds, or
        // creates one through getItem. The cast holds because getItem only creates
        // LibQuestionItemFragment pages.
        LibQuestionItemFragment fragment = (LibQuestionItemFragment)mAdapter.instantiateItem(mViewPager, mIndex);

        LibTaskBaseData data = fragment.updateData();
        mLibTaskDataList.set(mIndex, data);
    }

    /**
     * With 3 questions: index 0 gives left off and right on, index 2 gives left on and right off,
     * index 1 gives both on. With a single question the first branch matches, so the right arrow
     * stays enabled and onClick answers it with the last-page toast.
     */
    private void updatePageButtonStatus() {
        if (!Util.isEmptyList(mLibTaskDataList)) {
            if (mIndex == 0) {
                mLastPageButton.setEnabled(false);
                mNextPageButton.setEnabled(true);
            } else if (mIndex == mLibTaskDataList.size() - 1) {
                mLastPageButton.setEnabled(true);
                mNextPageButton.setEnabled(false);
            } else {
                mLastPageButton.setEnabled(true);
                mNextPageButton.setEnabled(true);
            }
        }
        else {
            mLastPageButton.setEnabled(false);
            mNextPageButton.setEnabled(false);
        }
    }




    /**
     * Adds one question model per list entry, in order. Choice, multiple-choice and judgement
     * items carry the student's answer strings. Subjective items carry no response; instead their
     * files and file info are added to the model's shared lists. A type matching no case is still
     * added, with type and response left at their defaults.
     */
    private HomeworkCardSubmitModel generateSubmitModel() {
        HomeworkCardSubmitModel submitModel = new HomeworkCardSubmitModel();

        // Running count of attachments added so far, so each addAll inserts at the end and files
        // keep question order. Example: a subjective question with 2 files, then one with 1 file,
        // gives attachments at positions 0–1 and 2. attachInfo uses the same offset.
        int index = 0;
        for (int i=0; i< mLibTaskDataList.size(); i++) {
            HomeworkCardSubmitQuestionModel itemModel = new HomeworkCardSubmitQuestionModel();

            switch (mLibTaskDataList.get(i).getType()) {
                case CardBaseQuestionData.CHOICE:
                    LibTaskChoiceData choiceData = (LibTaskChoiceData)mLibTaskDataList.get(i);
                    itemModel.type = CardBaseQuestionData.CHOICE;
                    itemModel.response = choiceData.getStudentAnswerStrList();
                    break;

                case CardBaseQuestionData.MULTICHOICE:
                    LibTaskMultiChoiceData multiChoiceData = (LibTaskMultiChoiceData)mLibTaskDataList.get(i);
                    itemModel.type = CardBaseQuestionData.MULTICHOICE;
                    itemModel.response = multiChoiceData.getStudentAnswerStrList();
                    break;

                case CardBaseQuestionData.JUDGMENT:
                    LibTaskJudgementData judgmentData = (LibTaskJudgementData) mLibTaskDataList.get(i);
                    itemModel.type = CardBaseQuestionData.JUDGMENT;
                    itemModel.response = judgmentData.getStudentAnswerStrList();
                    break;

                case CardBaseQuestionData.SUBJECTIVE:
                    LibTaskSubjectiveData subjectiveData = (LibTaskSubjectiveData) mLibTaskDataList.get(i);
                    itemModel.type = CardBaseQuestionData.SUBJECTIVE;

                    ArrayList<File> files = subjectiveData.getAttachFileList();
                    submitModel.attachments.addAll(index, files);
                    submitModel.attachInfo.addAll(index, subjectiveData.getAttachFileInfoList());
                    index += files.size();
                    break;
            }
            submitModel.answerCard.questionsAnswerList.add(itemModel);
        }

        return submitModel;
    }

    /**
     * Counts only choice, multiple-choice and judgement questions; subjective ones are ignored.
     * Example: 4 objective questions with 1 wrong give 0.25, returned as 25.
     */
    private int calculateErrorRate() {

        int total = 0;
        int wrong = 0;

        if (!Util.isEmptyList(mLibTaskDataList)) {
            for (LibTaskBaseData data : mLibTaskDataList) {
                if (data.getType() == CardBaseQuestionData.CHOICE) {
                    ++total;
                    LibTaskChoiceData choiceData = (LibTaskChoiceData) data;
                    if (!choiceData.getCheckResult()) {
                        ++wrong;
                    }
                } else if (data.getType() == CardBaseQuestionData.MULTICHOICE) {
                    ++total;
                    LibTaskMultiChoiceData mchoiceData = (LibTaskMultiChoiceData) data;
                    if (!mchoiceData.getCheckResult()) {
                        ++wrong;
                    }
                } else if (data.getType() == CardBaseQuestionData.JUDGMENT) {
                    ++total;
                    LibTaskJudgementData judgmentData = (LibTaskJudgementData) data;
                    if (!judgmentData.getCheckResult()) {
                        ++wrong;
                    }
                }
            }
        }

        float errorRate;
        if (total == 0) {
            // With no objective questions, -0.01 times 100 rounds to -1, a marker outside the
            // normal 0–100 range.
            errorRate = -0.01f;
        } else {
            errorRate = (float) wrong / total;
        }

        return Math.round(errorRate * 100);
    }


    /**
     * Reads mLibTaskDataList on every call, so the count and pages follow whatever list the
     * fragment holds at the time.
     */
    public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page gets its list entry; the page's edits come back through updateData in
            // updateDataList.
            return new LibQuestionItemFragment(mLibTaskDataList.get(position));
        }

        @Override
        public int getCount() {
            return mLibTaskDataList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
            // existing fragments.
            return POSITION_NONE;
        }
    }
}
