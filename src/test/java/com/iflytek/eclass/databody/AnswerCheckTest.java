/*
 * Checks getCheckResult on three answer data types by setting their answer fields directly. Single
 * choice and judgement need an exact, case-sensitive match and score false while no answer is set.
 * Multiple choice is compared against the right list regardless of order.
 */
package com.iflytek.eclass.databody;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class AnswerCheckTest {

    @Test
    public void singleChoiceAndJudgementMatchExactlyAndScoreNullFalse() {
        LibTaskChoiceData choice = new LibTaskChoiceData();
        choice.mRightAnswer = "B";
        // No answer set yet, so the result is false.
        assertFalse(choice.getCheckResult());
        choice.mMyAnswer = "B";
        assertTrue(choice.getCheckResult());
        choice.mMyAnswer = "b";
        // "b" against "B" fails, so the comparison is case-sensitive.
        assertFalse(choice.getCheckResult());

        LibTaskJudgementData judgement = new LibTaskJudgementData();
        judgement.mRightAnswer = "Y";
        assertFalse(judgement.getCheckResult());
        judgement.mMyAnswer = "Y";
        assertTrue(judgement.getCheckResult());
        judgement.mMyAnswer = "N";
        assertFalse(judgement.getCheckResult());
    }

    @Test
    public void multipleChoiceIgnoresOrderNotCountAndScoresEmptyFalse() {
        LibTaskMultiChoiceData multi = new LibTaskMultiChoiceData();
        multi.mRightAnswerList = new ArrayList<String>(Arrays.asList("A", "B"));
        // A missing answer list scores false.
        assertFalse(multi.getCheckResult());
        multi.mMyAnswerList = new ArrayList<String>(Arrays.asList("B", "A"));
        assertTrue(multi.getCheckResult());
        multi.mMyAnswerList = new ArrayList<String>(Arrays.asList("A", "A"));
        // ["A","A"] is expected to pass against ["A","B"], while ["A"] and ["A","C"] below are
        // expected to fail.
        assertTrue(multi.getCheckResult());
        multi.mMyAnswerList = new ArrayList<String>(Arrays.asList("A"));
        assertFalse(multi.getCheckResult());
        multi.mMyAnswerList = new ArrayList<String>(Arrays.asList("A", "C"));
        assertFalse(multi.getCheckResult());
    }
}
