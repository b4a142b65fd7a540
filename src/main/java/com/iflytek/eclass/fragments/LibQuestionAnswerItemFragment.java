/*
 * Shows a read-only review page for one library question: its number, stem, the student's answer
 * next to the correct answer, the analysis and the knowledge point. onCreate takes the question
 * from the fragment arguments, and onCreateView inflates the layout, binds the views and calls
 * init. init builds a pair of widgets that fits the question type and adds them to the two answer
 * containers. For subjective questions the image widget is given this fragment as its
 * activity-result caller, so a result it asks for returns through onActivityResult to whatever
 * handler it registered.
 */
package com.iflytek.eclass.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.common.IActivityResultCaller;
import com.iflytek.eclass.common.IActivityResultHandler;
import com.iflytek.eclass.databody.CardBaseQuestionData;
import com.iflytek.eclass.databody.LibTaskBaseData;
import com.iflytek.eclass.databody.LibTaskChoiceData;
import com.iflytek.eclass.databody.LibTaskJudgementData;
import com.iflytek.eclass.databody.LibTaskMultiChoiceData;
import com.iflytek.eclass.databody.LibTaskSubjectiveData;
import com.iflytek.eclass.widget.ChooseItemView;
import com.iflytek.eclass.widget.ImageChooseView;
import com.iflytek.eclass.widget.JudgeItemView;
import com.iflytek.eclass.widget.html.HtmlTextView;
import com.iflytek.utilities.Util;

public class LibQuestionAnswerItemFragment extends BaseFragment implements IActivityResultCaller {

    private TextView mIndexText;
    private HtmlTextView mContentText;
    private LinearLayout mMyAnswerLayout;
    private LinearLayout mRightAnswerLayout;
    private HtmlTextView mKnowledgePointText;
    private HtmlTextView mAnalysisText;
    /**
     * The question shown on this page. onCreate reloads it from the arguments, so it is set before
     * onCreateView calls init.
     */
    private LibTaskBaseData mData;
    /**
     * The single handler that receives results of activities started through
     * launchActivityForResult. It is null until registered and after onDestroy.
     */
    private IActivityResultHandler mActivityResultHandler;

    /**
     * Public no-argument constructor that Android needs to rebuild the fragment; in that case the
     * question comes only from the saved arguments.
     */
    public LibQuestionAnswerItemFragment() {
    }

    public LibQuestionAnswerItemFragment(LibTaskBaseData data) {
        mData = data;
        // Kept in the arguments too, so a page that the system rebuilds gets its question back.
        Bundle args = new Bundle();
        args.putSerializable("task_data", data);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the question back under the same "task_data" key the data constructor used. The
        // cast needs a LibTaskBaseData subclass to have been stored there.
        mData = (LibTaskBaseData) getArguments().getSerializable("task_data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false returns the inflated root without attaching it to the container; the
        // caller attaches the view this method returns.
        View root = inflater.inflate(R.layout.layout_pager_lib_question_analysis, container, false);
        mIndexText = (TextView) root.findViewById(R.id.index_text);
        mContentText = (HtmlTextView) root.findViewById(R.id.content_text);
        mMyAnswerLayout = (LinearLayout) root.findViewById(R.id.my_answer_layout);
        mRightAnswerLayout = (LinearLayout) root.findViewById(R.id.right_answer_layout);
        mAnalysisText = (HtmlTextView) root.findViewById(R.id.analysis_text);
        mKnowledgePointText = (HtmlTextView) root.findViewById(R.id.knowledge_point_text);

        // init runs only after every view field is bound, because it writes to all of them.
        init();
        return root;
    }

    /**
     * Adds widgets without clearing the containers first, so it relies on onCreateView having
     * inflated a fresh, empty layout. A type outside the four cases leaves both answer areas
     * empty, but the analysis and knowledge point are still filled.
     */
    private void init() {
        // An index of 3 is shown as "3.".
        mIndexText.setText(mData.mIndex + ".");
        mContentText.setHtmlText(mData.mContent);
        switch (mData.getType()) {
            case CardBaseQuestionData.CHOICE:
                // The cast relies on a CHOICE type always coming with a LibTaskChoiceData object.
                LibTaskChoiceData choiceData = (LibTaskChoiceData) mData;
                ChooseItemView mMyAnswerChooseItemView = new ChooseItemView(getActivity());
                mMyAnswerChooseItemView.setOptionCount(choiceData.mOptionCount);
                // A null answer means the student skipped the question, so no option is marked.
                if (choiceData.mMyAnswer != null) {
                    mMyAnswerChooseItemView.setOptionStatusChecked(choiceData.mMyAnswer);
                }
                // The student's row gets the selected-item background, and the correct row below
                // gets the green one, which tells the two apart.
                mMyAnswerChooseItemView.setItemBackgroundResource(R.drawable.homework_card_item_selected);
                mMyAnswerChooseItemView.setOtherUncheckedGone();
                // Every item is disabled so the review page cannot change the marks shown.
                mMyAnswerChooseItemView.setAllItemEnabled(false);
                mMyAnswerLayout.addView(mMyAnswerChooseItemView);

                ChooseItemView mRightAnswerChooseItemView = new ChooseItemView(getActivity());
                mRightAnswerChooseItemView.setOptionCount(choiceData.mOptionCount);
                mRightAnswerChooseItemView.setOptionStatusChecked(choiceData.mRightAnswer);
                mRightAnswerChooseItemView.setOtherUncheckedGone();
                mRightAnswerChooseItemView.setAllItemEnabled(false);
                mRightAnswerChooseItemView.setItemBackgroundResource(R.drawable.homework_choose_item_right_green);

                mRightAnswerLayout.addView(mRightAnswerChooseItemView);
                break;
            case CardBaseQuestionData.MULTICHOICE:
                LibTaskMultiChoiceData mMultiChoiceData = (LibTaskMultiChoiceData) mData;
                ChooseItemView mMyAnswerMultiChooseItemView = new ChooseItemView(getActivity());
                mMyAnswerMultiChooseItemView.setOptionCount(mMultiChoiceData.mOptionCount);
                // Multiple-choice mode is switched on before the loop marks the options, so the
                // view is already in that mode when more than one option is checked.
                mMyAnswerMultiChooseItemView.setMultipleChoiceMode(true);
                mMyAnswerMultiChooseItemView.setAllItemEnabled(false);
                // Each listed answer is marked in turn; for example ["A","C"] makes two
                // setOptionStatusChecked calls. A null or empty list marks nothing.
                if (mMultiChoiceData.mMyAnswerList != null && mMultiChoiceData.mMyAnswerList.size() > 0) {
                    for (String answer : mMultiChoiceData.mMyAnswerList) {
                        mMyAnswerMultiChooseItemView.setOptionStatusChecked(answer);
                    }
                }
                mMyAnswerMultiChooseItemView.setItemBackgroundResource(R.drawable.homework_card_item_selected);
                mMyAnswerMultiChooseItemView.setOtherUncheckedGone();

                mMyAnswerLayout.addView(mMyAnswerMultiChooseItemView);

                ChooseItemView mRightAnswerMultiChooseItemView = new ChooseItemView(getActivity());
                mRightAnswerMultiChooseItemView.setOptionCount(mMultiChoiceData.mOptionCount);
                mRightAnswerMultiChooseItemView.setMultipleChoiceMode(true);

                // The correct-answer list is handled the same way; this view is disabled only
                // after the options are marked.
                if (mMultiChoiceData.mRightAnswerList != null && mMultiChoiceData.mRightAnswerList.size() > 0) {
                    for (String answer : mMultiChoiceData.mRightAnswerList) {
                        mRightAnswerMultiChooseItemView.setOptionStatusChecked(answer);
                    }
                }
                mRightAnswerMultiChooseItemView.setAllItemEnabled(false);
                mRightAnswerMultiChooseItemView.setItemBackgroundResource(R.drawable.homework_choose_item_right_green);
                mRightAnswerMultiChooseItemView.setOtherUncheckedGone();

                mRightAnswerLayout.addView(mRightAnswerMultiChooseItemView);
                break;
            case CardBaseQuestionData.JUDGMENT:
                LibTaskJudgementData mJudgementData = (LibTaskJudgementData) mData;
                JudgeItemView mMyAnswerJudgeItemView = new JudgeItemView(getActivity());
                // Both judgement answers are null-checked, so a missing answer leaves that view
                // with nothing marked.
                if (mJudgementData.mMyAnswer != null) {
                    mMyAnswerJudgeItemView.setItemCheckedStatus(mJudgementData.mMyAnswer);
                }
                mMyAnswerJudgeItemView.setAllItemEnabled(false);
                mMyAnswerJudgeItemView.setItemBackgroundResource(R.drawable.homework_card_item_selected);
                mMyAnswerJudgeItemView.setOtherUncheckedGone();
                mMyAnswerLayout.addView(mMyAnswerJudgeItemView);

                JudgeItemView mRightAnswerJudgeItemView = new JudgeItemView(getActivity());
                if (mJudgementData.mRightAnswer != null) {
                    mRightAnswerJudgeItemView.setItemCheckedStatus(mJudgementData.mRightAnswer);
                }
                mRightAnswerJudgeItemView.setAllItemEnabled(false);
                mRightAnswerJudgeItemView.setItemBackgroundResource(R.drawable.homework_choose_item_right_green);
                mRightAnswerJudgeItemView.setOtherUncheckedGone();
                mRightAnswerLayout.addView(mRightAnswerJudgeItemView);
                break;
            case CardBaseQuestionData.SUBJECTIVE:
                LibTaskSubjectiveData mSubjectiveData = (LibTaskSubjectiveData) mData;
                // The student's subjective answer is a set of attached images. With the grid
                // disabled, the attachments are shown for viewing only.
                ImageChooseView mImageChooseView = new ImageChooseView(getActivity());
                mImageChooseView.setResultActivityCaller(this);
                mImageChooseView.setGridEnabled(false);
                // With no attachments, the image view is added empty.
                if (mSubjectiveData.mAttachList != null && mSubjectiveData.mAttachList.size() > 0) {
                    mImageChooseView.setAttachmentDatas(mSubjectiveData.mAttachList);
                }
                mMyAnswerLayout.addView(mImageChooseView);
                // The correct subjective answer is HTML text in a view built here. It gets 10dp
                // side margins converted to pixels, black text and a size of 16sp.
                HtmlTextView mObjectAnswer = new HtmlTextView(getActivity());
                LinearLayout.LayoutParams mObjectAnswerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mObjectAnswerParams.leftMargin = Util.dip2px(getActivity(), 10);
                mObjectAnswerParams.rightMargin = Util.dip2px(getActivity(), 10);
                mObjectAnswer.setLayoutParams(mObjectAnswerParams);
                mObjectAnswer.setTextColor(Color.BLACK);
                mObjectAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // TextUtils.isEmpty treats both null and "" as empty, and the localized "omit"
                // text is shown in either case.
                if (TextUtils.isEmpty(mSubjectiveData.mRightAnswer)) {
                    mObjectAnswer.setHtmlText(getString(R.string.omit));
                } else {
                    mObjectAnswer.setHtmlText(mSubjectiveData.mRightAnswer);
                }
                mRightAnswerLayout.addView(mObjectAnswer);
                break;
        }
        // The analysis and the knowledge point use the same "omit" fallback when they are empty.
        if (!TextUtils.isEmpty(mData.mTaskAnalysis)) {
            mAnalysisText.setHtmlText(mData.mTaskAnalysis);
        } else {
            mAnalysisText.setHtmlText(getString(R.string.omit));
        }
        if (!TextUtils.isEmpty(mData.mKnowledgePoint)) {
            mKnowledgePointText.setHtmlText(mData.mKnowledgePoint);
        } else {
            mKnowledgePointText.setHtmlText(getString(R.string.omit));
        }
    }

    @Override
    public void registerActivityResultHandler(IActivityResultHandler handler) {
        // Only one handler is kept; registering again replaces the previous one.
        mActivityResultHandler = handler;
    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void unregisterActivityResultHandler(IActivityResultHandler handler) {
        // The handler is cleared only when the caller passes the one currently stored, so an old
        // widget unregistering cannot remove a newer handler.
        if (mActivityResultHandler.equals(handler)) {
            mActivityResultHandler = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives when no handler is registered is dropped.
        if (null != mActivityResultHandler) {
            mActivityResultHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the reference to the widget's handler before the fragment is torn down.
        mActivityResultHandler = null;
        super.onDestroy();
    }
}
