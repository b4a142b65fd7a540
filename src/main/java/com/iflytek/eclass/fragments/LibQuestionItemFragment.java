/*
 * Shows the answering page for one library question and keeps the student's answer in the question
 * object across page changes. The lifecycle sets the order: onCreate restores the question from
 * the arguments, and onCreateView inflates the layout and has init build the one input widget that
 * fits the question type. onResume copies the saved answer into that widget, and onPause copies
 * the widget's state back through updateData, which the owner can also call directly to collect
 * the answer. initStatus and updateData switch on the same type as init, so each touches only the
 * widget that init created. A subjective question's image widget uses this fragment to start
 * activities and receive their results.
 */
package com.iflytek.eclass.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class LibQuestionItemFragment extends BaseFragment implements IActivityResultCaller {

    private TextView mIndexText;
    private HtmlTextView mContentText;
    private FrameLayout mWidgetContainer;
    /**
     * Used by both single- and multiple-choice questions. It and the two widget fields below are
     * null unless the question type created them.
     */
    private ChooseItemView mChooseItemView;
    private ImageChooseView mImageChooseView;
    private IActivityResultHandler mActivityResultHandler;
    private JudgeItemView mJudgeItemView;
    /**
     * updateData changes this object in place and returns it.
     */
    private LibTaskBaseData mData;

    public LibQuestionItemFragment() {
    }

    public LibQuestionItemFragment(LibTaskBaseData data) {
        mData = data;
        // Kept in the arguments too, so a page that the system rebuilds gets its question back.
        Bundle args = new Bundle();
        args.putSerializable("task_data", data);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the question under the same "task_data" key the data constructor used.
        mData = (LibTaskBaseData) getArguments().getSerializable("task_data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_pager_lib_question, container, false);
        mIndexText = (TextView) root.findViewById(R.id.index_text);
        mContentText = (HtmlTextView) root.findViewById(R.id.content_text);
        mWidgetContainer = (FrameLayout) root.findViewById(R.id.answer_widget_container);
        // init runs after the three views are bound, since it writes to each of them.
        init();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the page puts the answer last saved by onPause
        // back into the widget.
        initStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the widget state each time the page pauses, so moving away keeps the answer in
        // mData.
        updateData();
    }

    /**
     * Pushes stored answers into the widget. A null or empty answer leaves the widget as it is;
     * for example, a list of ["B","D"] checks B and then D.
     */
    private void initStatus() {
        switch (mData.getType()) {
            case CardBaseQuestionData.CHOICE:
                LibTaskChoiceData choiceData = (LibTaskChoiceData) mData;
                if (choiceData.mMyAnswer != null) {
                    mChooseItemView.setOptionStatusChecked(choiceData.mMyAnswer);
                }
                break;
            case CardBaseQuestionData.MULTICHOICE:
                LibTaskMultiChoiceData mMultiChoiceData = (LibTaskMultiChoiceData) mData;
                if (mMultiChoiceData.mMyAnswerList != null && mMultiChoiceData.mMyAnswerList.size() > 0) {
                    for (int i = 0; i < mMultiChoiceData.mMyAnswerList.size(); i++) {
                        mChooseItemView.setOptionStatusChecked(mMultiChoiceData.mMyAnswerList.get(i));
                    }
                }
                break;
            case CardBaseQuestionData.JUDGMENT:
                LibTaskJudgementData mJudgementData = (LibTaskJudgementData) mData;
                if (mJudgementData.mMyAnswer != null) {
                    mJudgeItemView.setItemCheckedStatus(mJudgementData.mMyAnswer);
                }
                break;
            case CardBaseQuestionData.SUBJECTIVE:
                LibTaskSubjectiveData mSubjectiveData = (LibTaskSubjectiveData) mData;
                if (mSubjectiveData.mAttachList != null && mSubjectiveData.mAttachList.size() > 0) {
                    mImageChooseView.setAttachmentDatas(mSubjectiveData.mAttachList);
                }
                break;
        }
    }

    private void init() {
        // Clears the container so that calling init again does not leave an older widget next to
        // the new one.
        mWidgetContainer.removeAllViews();
        mIndexText.setText(mData.mIndex + ".");
        mContentText.setHtmlText(mData.mContent);
        switch (mData.getType()) {
            case CardBaseQuestionData.CHOICE:
                mChooseItemView = new ChooseItemView(getActivity());
                LibTaskChoiceData choiceData = (LibTaskChoiceData) mData;
                mChooseItemView.setOptionCount(choiceData.mOptionCount);
                mWidgetContainer.addView(mChooseItemView);
                break;
            case CardBaseQuestionData.MULTICHOICE:
                mChooseItemView = new ChooseItemView(getActivity());
                LibTaskMultiChoiceData mMultiChoiceData = (LibTaskMultiChoiceData) mData;
                mChooseItemView.setOptionCount(mMultiChoiceData.mOptionCount);
                mChooseItemView.setMultipleChoiceMode(true);
                mWidgetContainer.addView(mChooseItemView);
                break;
            case CardBaseQuestionData.JUDGMENT:
                mJudgeItemView = new JudgeItemView(getActivity());
                mWidgetContainer.addView(mJudgeItemView);
                break;
            case CardBaseQuestionData.SUBJECTIVE:
                mImageChooseView = new ImageChooseView(getActivity());
                mImageChooseView.setResultActivityCaller(this);
                mWidgetContainer.addView(mImageChooseView);
                break;
        }
    }

    /**
     * Copies the widget state into mData and returns that same object. It only ever sets
     * isAnswered to true; if the widget is empty, the earlier answer and flag stay unchanged. The
     * instanceof tests keep each cast to the matching data class.
     */
    public LibTaskBaseData updateData() {
        switch (mData.getType()) {
            case CardBaseQuestionData.CHOICE:
                if (mChooseItemView.getOptionStatus() != null && mChooseItemView.getOptionStatus().size() > 0 && mData instanceof LibTaskChoiceData) {
                    LibTaskChoiceData choiceData = (LibTaskChoiceData) mData;
                    if (mChooseItemView.getOptionStatus().size() > 0) {
                        // A single choice takes the first entry of the status list; for example, a
                        // widget reporting ["C"] stores "C" and marks the question answered.
                        choiceData.mMyAnswer = mChooseItemView.getOptionStatus().get(0);
                        choiceData.isAnswered = true;
                    }
                }
                break;
            case CardBaseQuestionData.MULTICHOICE:
                if (mChooseItemView.getOptionStatus() != null && mChooseItemView.getOptionStatus().size() > 0 && mData instanceof LibTaskMultiChoiceData) {
                    LibTaskMultiChoiceData mMultiChoiceData = (LibTaskMultiChoiceData) mData;
                    if (mChooseItemView.getOptionStatus().size() > 0) {
                        // Stores the list that getOptionStatus returns, without making a copy
                        // here.
                        mMultiChoiceData.mMyAnswerList = mChooseItemView.getOptionStatus();
                        mMultiChoiceData.isAnswered = true;
                    }
                }
                break;
            case CardBaseQuestionData.JUDGMENT:
                if (mJudgeItemView.getCheckedStatus() != null && mData instanceof LibTaskJudgementData) {
                    LibTaskJudgementData jmData = (LibTaskJudgementData) mData;
                    if (mJudgeItemView.getCheckedStatus() != null) {
                        // Saved only when the judge widget reports a non-null status.
                        jmData.mMyAnswer = mJudgeItemView.getCheckedStatus();
                        jmData.isAnswered = true;
                    }
                }
                break;
            case CardBaseQuestionData.SUBJECTIVE:
                if (mImageChooseView.getAttachmentData() != null && mImageChooseView.getAttachmentData().size() > 0 && mData instanceof LibTaskSubjectiveData) {
                    LibTaskSubjectiveData saData = (LibTaskSubjectiveData) mData;
                    if (mImageChooseView.getAttachmentData() != null && mImageChooseView.getAttachmentData().size() > 0) {
                        // Saved only when at least one attachment is present; the widget's list is
                        // stored as returned.
                        saData.mAttachList = mImageChooseView.getAttachmentData();
                        saData.isAnswered = true;
                    }
                }
                break;
        }
        return mData;
    }

    @Override
    public void registerActivityResultHandler(IActivityResultHandler handler) {
        mActivityResultHandler = handler;
    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        // Started from the fragment, so the result returns to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void unregisterActivityResultHandler(IActivityResultHandler handler) {
        // Clears the handler only when the caller passes the one currently stored.
        if (mActivityResultHandler.equals(handler)) {
            mActivityResultHandler = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to the handler the image widget registered.
        mActivityResultHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Drops the handler reference before the fragment is torn down.
        mActivityResultHandler = null;
        super.onDestroy();
    }
}
