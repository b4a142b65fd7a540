/*
 * Shows library homework questions as swipeable pages with a horizontal strip of question numbers
 * that tracks the current page. onCreateView only finds the ViewPager and strip; nothing is shown
 * until initData receives the question list, which then creates the pager adapter (one
 * LibQuestionAnswerItemFragment per entry) and the strip adapter. Both adapters read
 * mLibTaskDataList, and mIndex, the selected position, is shared between them: swiping updates
 * mIndex and scrolls the strip, tapping a number moves the pager. initData therefore has to be
 * called after the view exists.
 */
package com.iflytek.eclass.homework;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.databody.LibTaskBaseData;
import com.iflytek.eclass.databody.LibTaskChoiceData;
import com.iflytek.eclass.databody.LibTaskJudgementData;
import com.iflytek.eclass.databody.LibTaskMultiChoiceData;
import com.iflytek.eclass.databody.LibTaskSubjectiveData;
import com.iflytek.eclass.fragments.BaseFragment;
import com.iflytek.eclass.fragments.LibQuestionAnswerItemFragment;
import com.iflytek.utilities.HorizontalListView;
import com.iflytek.utilities.TopBar;
import com.iflytek.utilities.Util;

import java.util.ArrayList;

/**
 * 系统作业题库分析页面
 */
public class HomeworkLibraryAnalysisFragment extends BaseFragment implements View.OnClickListener
    ,ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener{

    public static final String TAG = "HomeworkLibraryAnalysisFragment";

    /**
     * Backs both adapters, which read its size; set by initData before either adapter is created.
     */
    private ArrayList<LibTaskBaseData> mLibTaskDataList;

    private ViewPager mViewPager;
    private HorizontalListView mHorizontalListView;

    private QuestionAnswerPagerAdapter mAdapter;
    private HorizontalAdapter mHorizontalAdapter;

    /*TopBar*/
    private TopBar mTopBar;
    /**
     * Position of the page on screen; the strip shows this number disabled to mark it.
     */
    private int mIndex;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_homework_lib_analysis,container, false);
        initTopBar(root);
        initView(root);

        return root;
    }

    private void initView(View root){
        mViewPager = (ViewPager)root.findViewById(R.id.view_pager);
        mHorizontalListView = (HorizontalListView)root.findViewById(R.id.horizontal_listview);

    }

    /**
     * Needs mLibTaskDataList set, since the adapter's count reads the list's size.
     */
    private void initIndicator(){
        mHorizontalAdapter = new HorizontalAdapter();
        mHorizontalListView.setAdapter(mHorizontalAdapter);
        mHorizontalListView.setOnItemClickListener(this);
    }

    /**
     * Resets the selection to the first question and rebuilds both adapters, so calling it again
     * replaces what is shown; needs the views from onCreateView.
     */
    public void initData(ArrayList<LibTaskBaseData> list){
        mLibTaskDataList = list;
        mIndex = 0;
        initViewPager();
        initIndicator();
    }

    /**
     * Fills mLibTaskDataList with sample questions: the same choice entry added nine times, then
     * one multi-choice, one judgement and one subjective entry, twelve in all. It assigns only the
     * list and does not build the pager or strip.
     */
    private void test(){
        String content_test =
                "<div>\n" +
                " 看拼音，写汉字 。 \n" +
                " <br /> \n" +
                " <br /> \n" +
                " <img align=\"absMiddle\" src=\"http://content.example/img/question/addQuestion/216/e3e4b3d3-0a60-4264-84ef-7692550d555e.gif\" width=\"300\" height=\"159\" />\n" +
                "</div>";
        String analysis_test =
                "<div>\n" +
                "  读准音节后正确、美观地书写。 \n" +
                "</div>";
        String knowledge_point_test =
                "<div>\n" +
                "  读准音节后正确、美观地书写。 \n" +
                "</div>";

        mLibTaskDataList = new ArrayList<LibTaskBaseData>();
        LibTaskChoiceData data1 = new LibTaskChoiceData();
        data1.mIndex = 1;
        data1.mContent = content_test;
        data1.mMyAnswer = "A";
        data1.mRightAnswer = "B";
        data1.mOptionCount = 4;
        data1.mTaskAnalysis = analysis_test;
        data1.mKnowledgePoint = knowledge_point_test;

        mLibTaskDataList.add(data1);
        mLibTaskDataList.add(data1);
        mLibTaskDataList.add(data1);
        mLibTaskDataList.add(data1);
        mLibTaskDataList.add(data1);
        mLibTaskDataList.add(data1);
        mLibTaskDataList.add(data1);
        mLibTaskDataList.add(data1);
        mLibTaskDataList.add(data1);

        LibTaskMultiChoiceData data2 = new LibTaskMultiChoiceData();
        data2.mIndex = 2;
        data2.mContent = content_test;
        data2.mOptionCount = 4;
        data2.mMyAnswerList = new ArrayList<String>();
        data2.mMyAnswerList.add("C");
        data2.mMyAnswerList.add("B");
        data2.mRightAnswerList = new ArrayList<String>();
        data2.mRightAnswerList.add("A");
        data2.mRightAnswerList.add("B");
        data2.mTaskAnalysis = analysis_test;
        data2.mKnowledgePoint = knowledge_point_test;
        mLibTaskDataList.add(data2);

        LibTaskJudgementData data3 = new LibTaskJudgementData();
        data3.mIndex = 3;
        data3.mContent = content_test;
        data3.mMyAnswer = "Y";
        data3.mRightAnswer = "N";
        data3.mTaskAnalysis = analysis_test;
        data3.mKnowledgePoint = knowledge_point_test;
        mLibTaskDataList.add(data3);

        LibTaskSubjectiveData data4 = new LibTaskSubjectiveData();
        data4.mIndex = 4;
        data4.mContent = content_test;
        data4.mTaskAnalysis = analysis_test;
        data4.mKnowledgePoint = knowledge_point_test;
        mLibTaskDataList.add(data4);

    }

    private void initViewPager(){
        // Uses the child fragment manager, so the question pages are nested under this fragment
        // and go away with it.
        mAdapter = new QuestionAnswerPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    private void initTopBar(View root){
        mTopBar = (TopBar)root.findViewById(R.id.top_bar);
        mTopBar.init(true, R.string.task_analysis, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_area:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int onBackKeyPressed() {
        // Back closes the hosting activity rather than popping this fragment.
        getActivity().finish();
        return 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the strip in step with swipes: the new position is stored, the adapter redraws so the
     * disabled number moves, and the strip scrolls by Util.dip2px(getActivity(), 55) per position;
     * if that returns 110, page 3 scrolls the strip to 330.
     */
    @Override
    public void onPageSelected(int position) {
        mIndex = position;
        mHorizontalAdapter.notifyDataSetChanged();
        mHorizontalListView.scrollTo(mIndex*Util.dip2px(getActivity(), 55.0F));

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mIndex = position;
        mViewPager.setCurrentItem(position);
        mHorizontalAdapter.notifyDataSetChanged();
    }


    /**
     * Draws one number per question in the strip, reusing rows through a TextView kept as the
     * view's tag.
     */
    public class HorizontalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLibTaskDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, since the strip needs no other
            // item object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (null == convertView){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_page_incator_horizontal_adapter
                        , parent, false);
                tv = (TextView)convertView.findViewById(R.id.indicator_text);
                convertView.setTag(tv);
            }else {
                tv = (TextView)convertView.getTag();
            }
            // Labels are one-based: position 0 shows 1.
            tv.setText(String.valueOf(position + 1));
            // Only the current position is disabled, so its look comes from the TextView's
            // disabled state; all other numbers stay enabled.
            if (position == mIndex){
                tv.setEnabled(false);
            }else{
                tv.setEnabled(true);
            }
            return convertView;
        }
    }

    /**
     * A state pager adapter can drop pages that are off screen and keep only their saved state, so
     * getItem may be called again for a position already shown.
     */
    public class QuestionAnswerPagerAdapter extends FragmentStatePagerAdapter {
        public QuestionAnswerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Makes a fresh page fragment from the list entry at that position each time it is
            // asked.
            return new LibQuestionAnswerItemFragment(mLibTaskDataList.get(position));
        }

        @Override
        public int getCount() {
            return mLibTaskDataList.size();
        }
    }



}
