/*
 * Checks under Robolectric which icon and label `PathSonMenuProxy.setDefaultImage` puts on a new
 * `PathSonMenu` for positions 1 to 4. It runs once with a teacher and once with a student as
 * current user, and the expected slots differ by role. `assertSlots` sets the user on the
 * application before any menu is built.
 */
package com.widget.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import cn.com.lezhixing.clover.model.ContactItem;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.models.UserClazzModel;
import com.iflytek.eclass.mvc.EClassApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PathSonMenuProxyTest {

    @Test
    public void teacherSlots() {
        assertSlots(true, new int[][] {
                {R.drawable.icon_menu_note_album, R.string.view_tweet_type_eassy},
                {R.drawable.icon_menu_note_emotion, R.string.from_emotion},
                {R.drawable.icon_menu_note_words, R.string.appliction_homework}});
    }

    @Test
    public void studentSlots() {
        assertSlots(false, new int[][] {
                {R.drawable.icon_menu_note_camera, R.string.from_camara},
                {R.drawable.icon_menu_note_album, R.string.from_album},
                {R.drawable.icon_menu_note_emotion, R.string.from_emotion}});
    }

    /**
     * Row k of `expected` belongs to position k+2, and position 1 must show no drawable and empty
     * text. For example, a student's position 3 is checked against row 1: the album icon and the
     * `from_album` label.
     */
    private void assertSlots(boolean teacher, int[][] expected) {
        EClassApplication app = (EClassApplication) RuntimeEnvironment.getApplication();
        app.setCurrentUser(new ContactItem("u1", "Li", teacher ? "teacher" : "student", teacher),
                new ArrayList<UserClazzModel>());
        for (int position = 1; position <= 4; position++) {
            // A new menu for each position keeps the image and text set for one position from
            // carrying over to the next.
            PathSonMenu menu = new PathSonMenu(app);
            new PathSonMenuProxy(menu).setDefaultImage(position);
            ImageView image = menu.getImageView();
            if (position == 1) {
                assertNull(image.getDrawable());
                assertEquals("", menu.getTextView().getText().toString());
            } else {
                // The Robolectric shadow records which resource the drawable was created from, so
                // the icon is compared by resource id.
                assertEquals(expected[position - 2][0], shadowOf(image.getDrawable()).getCreatedFromResId());
                assertEquals(app.getString(expected[position - 2][1]), menu.getTextView().getText().toString());
            }
        }
    }
}
