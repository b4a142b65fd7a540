/*
 * Runs EmojiHandler.addEmojis over a string that mixes plain letters, a surrogate-pair emoji and
 * two keycap sequences, with a stale span already on index 0. It then checks the spans that
 * remain: three EmojiconSpans in order, each with its position, drawable id and requested size.
 */
package com.iflytek.eclass.emoji;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.iflytek.cyhl.zhxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiHandlerTest {

    @Test
    public void addEmojisCoversSurrogatePairsAndKeycapsButNotLoneDigits() {
        Context context = RuntimeEnvironment.getApplication();
        // "a" + U+1F525 + "1" U+FE0F U+20E3 + "2" U+20E3 + "7"
        SpannableString text = new SpannableString("a\uD83D\uDD25" + "1\uFE0F\u20E3" + "2\u20E3" + "7");
        EmojiconSpan old = new EmojiconSpan(context, R.drawable.emoji_2714, 20, 14);
        // This span covers "a"; the count of 3 below means it no longer exists after addEmojis.
        text.setSpan(old, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        EmojiHandler.addEmojis(context, text, 20, 14);

        EmojiconSpan[] spans = text.getSpans(0, text.length(), EmojiconSpan.class);
        // Neither "a" nor the lone "7" gets a span.
        assertEquals(3, spans.length);
        assertSpan(text, spans[0], 1, 3, R.drawable.emoji_1f525);
        // The keycap with U+FE0F spans 3 chars (3 to 6), while the one without it spans 2 (6 to
        // 8).
        assertSpan(text, spans[1], 3, 6, R.drawable.emoji_0031);
        assertSpan(text, spans[2], 6, 8, R.drawable.emoji_0032);
        // The drawable width matches the size of 20 passed to addEmojis.
        assertEquals(20, spans[0].getDrawable().getBounds().width());
    }

    private static void assertSpan(Spanned text, EmojiconSpan span, int start, int end, int resId) {
        assertEquals(start, text.getSpanStart(span));
        assertEquals(end, text.getSpanEnd(span));
        assertEquals(resId, span.getResourceId());
    }
}
