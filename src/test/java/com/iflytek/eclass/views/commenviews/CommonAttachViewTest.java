/*
 * Checks how CommonAttachView picks one of its layout slots from a feed's attachments and what
 * each tap launches. Feeds are parsed from JSON with Gson, and the view is created with an
 * attachViewType attribute and bound with initdata. After each click the main looper is drained
 * and the next started activity is read. Single picture, voice, stroke character, video, voice
 * with picture, picture grid and file list each show exactly one slot. Mistake feeds and blank
 * grid cells open other screens depending on the current user and the hosting activity.
 */
package com.iflytek.eclass.views.commenviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.com.lezhixing.clover.model.ContactItem;

import com.google.gson.Gson;
import com.iflytek.JXTMain;
import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.models.FeedModel;
import com.iflytek.eclass.models.UserClazzModel;
import com.iflytek.eclass.mvc.EClassApplication;
import com.iflytek.eclass.views.ChineseCharacterStrokeView;
import com.iflytek.eclass.views.ClassQuestionDetailView;
import com.iflytek.eclass.views.FeedDetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonAttachViewTest {
    /**
     * These single-quoted JSON fragments parse because Gson's fromJson reads leniently. They are
     * reused by the feeds below.
     */
    private static final String PIC = "{'attachType':0,'thumbUrl':'http://127.0.0.1:8089/p_s.png','previewUrl':'http://127.0.0.1:8089/p.png'}";
    private static final String VOICE = "{'attachType':1,'downloadUrl':'http://127.0.0.1:8089/files/v.mp3','duration':12500}";
    /**
     * A feed with id 7 and four pictures; the id is what the feed-detail intent carries.
     */
    private static final String FOUR_PICS = "{'id':7,'attachments':[" + PIC + "," + PIC + "," + PIC + "," + PIC + "]}";

    private static FeedModel feed(String json) {
        return new Gson().fromJson(json, FeedModel.class);
    }

    private static CommonAttachView attachView(Activity activity, int type) {
        return new CommonAttachView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.attachViewType, String.valueOf(type)).build());
    }

    /**
     * Returns null when the click started nothing.
     */
    private static Intent tap(Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The cell view is built through the adapter first so the item click has a real view and
     * position.
     */
    private static Intent tapCell(Activity activity, CommonAttachView view, int position) {
        ListAdapter adapter = view.talk_pictures.getAdapter();
        view.talk_pictures.performItemClick(adapter.getView(position, null, view.talk_pictures), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Exactly one slot must be VISIBLE and the other six GONE.
     */
    private static void assertShown(CommonAttachView view, View slot) {
        for (View each : Arrays.asList(view.talk_single_layout, view.recordView, view.record_layout,
                view.videoLayout, view.hanzi_layout, view.talk_pictures, view.attach_layout)) {
            assertEquals(each == slot ? View.VISIBLE : View.GONE, each.getVisibility());
        }
    }

    @Test
    public void bindsEachKindOfAttachmentInEachLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attach view types 0, 1 and 2 are expected to give the same binding results.
        for (int type = 0; type < 3; type++) {
            CommonAttachView view = attachView(activity, type);

            // The same view is rebound each time, which also checks that the previously shown slot
            // gets hidden again.
            view.initdata(activity, feed("{'attachments':[" + PIC + "]}"));
            assertShown(view, view.talk_single_layout);
            Intent viewer = tap(activity, view.talk_single_picture_mask);
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("http://127.0.0.1:8089/p.png", viewer.getDataString());
            assertEquals("image/*", viewer.getType());

            view.initdata(activity, feed("{'attachments':[" + VOICE + "]}"));
            assertShown(view, view.recordView);
            // 12500 ms is shown as 00:12, counting whole seconds.
            assertEquals("00:12", ((TextView) view.recordView.findViewById(R.id.audio_duration)).getText().toString());

            // The attachment name arrives percent-encoded and is displayed decoded.
            view.initdata(activity, feed("{'attachments':[{'attachType':3,'attachName':'%E6%B0%B4','downloadUrl':'http://127.0.0.1:8089/stroke/1'}]}"));
            assertShown(view, view.hanzi_layout);
            assertEquals("水", view.hanzi_text.getText().toString());
            Intent stroke = tap(activity, view.hanzi_layout);
            assertEquals(ChineseCharacterStrokeView.class.getName(), stroke.getComponent().getClassName());
            assertEquals("http://127.0.0.1:8089/stroke/1", stroke.getStringExtra("EXTRA_STROKE_URL"));

            view.initdata(activity, feed("{'attachments':[{'attachType':2,'thumbUrl':'http://127.0.0.1:8089/v.png','previewUrl':'http://127.0.0.1:8089/v.mp4'}]}"));
            assertShown(view, view.videoLayout);
            Intent player = tap(activity, view.videoLayout.findViewById(R.id.icon_play_video));
            assertEquals("http://127.0.0.1:8089/v.mp4", player.getDataString());
            assertEquals("video/*", player.getType());

            // A voice plus a picture, with the fromApp flag set, selects the voice-with-picture
            // slot rather than the file list.
            view.initdata(activity, feed("{'fromApp':1,'attachments':[" + VOICE + "," + PIC + "]}"));
            assertShown(view, view.record_layout);
            assertEquals("00:12", ((TextView) view.recordWithPic.findViewById(R.id.audio_duration)).getText().toString());

            view.initdata(activity, feed(FOUR_PICS));
            assertShown(view, view.talk_pictures);
            // After measuring at an exact width of 1080 px the grid has three columns. The adapter
            // reports 6 cells for the 4 pictures, and cell 5 has neither background nor image.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            assertEquals(3, view.talk_pictures.getNumColumns());
            ListAdapter cells = view.talk_pictures.getAdapter();
            assertEquals(6, cells.getCount());
            ImageView blank = (ImageView) cells.getView(5, null, view.talk_pictures).findViewById(R.id.picture);
            assertNull(blank.getBackground());
            assertNull(blank.getDrawable());
            // Cell 3 is the fourth picture, and tapping it opens that picture's preview.
            assertEquals("http://127.0.0.1:8089/p.png", tapCell(activity, view, 3).getDataString());

            // A doc, a pdf and a voice attachment together go to the file list, one child per
            // attachment in order.
            view.initdata(activity, feed("{'attachments':[{'attachType':5,'attachName':'plan.doc','downloadUrl':'http://127.0.0.1:8089/plan.doc'},"
                    + "{'attachType':4,'attachName':'notes.pdf','downloadUrl':'http://127.0.0.1:8089/notes.pdf'}," + VOICE + "]}"));
            assertShown(view, view.attach_layout);
            assertEquals(3, view.attach_layout.getChildCount());
            assertEquals("notes.pdf", ((TextView) view.attach_layout.getChildAt(1)).getText().toString());
            Intent file = tap(activity, view.attach_layout.getChildAt(1));
            assertEquals("http://127.0.0.1:8089/notes.pdf", file.getDataString());
            assertEquals("application/pdf", file.getType());
        }
    }

    @Test
    public void mistakeFeedOpensTheMistakeOfTheFirstClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EClassApplication app = EClassApplication.getApplication();
        CommonAttachView view = attachView(activity, CommonAttachView.GROUP_ATTACH);
        // The view is bound before any user is set, so the user's classes are read at click time.
        view.initdata(activity, feed("{'typeExt':3,'attachments':[" + PIC + "],"
                + "'mistakeInfo':[{'mistake_id':11,'owner_id':'c9'},{'mistake_id':12,'owner_id':'c1'}]}"));

        // mistakeInfo lists c9 first, but the user's first class is c1, so the opened mistake is
        // 12, the entry whose owner matches c1.
        app.setCurrentUser(new ContactItem("s1", "Wang", "student", false),
                Arrays.asList(new UserClazzModel("c1", "一班"), new UserClazzModel("c9", "九班")));
        Intent detail = tap(activity, view.talk_single_picture_mask);
        assertEquals(ClassQuestionDetailView.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, detail.getIntExtra("mistakeId", 0));

        // With no classes nothing opens, and an error toast appears instead.
        app.setCurrentUser(new ContactItem("s1", "Wang", "student", false), new ArrayList<UserClazzModel>());
        assertNull(tap(activity, view.talk_single_picture_mask));
        assertEquals(app.getString(R.string.msg_class_list_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankCellOpensFeedDetailWithClassIdOnlyInMainForTeacher() {
        EClassApplication app = EClassApplication.getApplication();
        List<UserClazzModel> classes = Arrays.asList(new UserClazzModel("c1", "一班"));
        Activity main = Robolectric.buildActivity(JXTMain.class).setup().get();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row gives the hosting activity, the user's teacher flag and the expected class_id.
        // Only JXTMain with a teacher adds c1, the user's first class.
        Object[][] cases = {{main, true, "c1"}, {main, false, null}, {other, true, null}};
        for (Object[] c : cases) {
            Activity activity = (Activity) c[0];
            app.setCurrentUser(new ContactItem("u1", "Li", "x", (Boolean) c[1]), classes);
            CommonAttachView view = attachView(activity, CommonAttachView.MY_COLLECTIONS_ATTACH);
            view.initdata(activity, feed(FOUR_PICS));
            // Position 4 lies past the four pictures, in a blank cell, which opens the feed detail
            // for feed 7.
            Intent detail = tapCell(activity, view, 4);
            assertEquals(FeedDetailView.class.getName(), detail.getComponent().getClassName());
            assertEquals(7, detail.getIntExtra("feedId", 0));
            assertEquals(c[2], detail.getStringExtra("class_id"));
            // hasExtra tells an absent extra apart from one set to null.
            assertEquals(c[2] != null, detail.hasExtra("class_id"));
        }
        // 还在上传的动态: 点空格子什么也不打开
        CommonAttachView view = attachView(main, CommonAttachView.GROUP_ATTACH);
        // A feed still uploading gets no action on its blank cells.
        view.initdata(main, feed("{'id':7,'uploadingStatus':2,'attachments':[" + PIC + "," + PIC + "]}"));
        assertNull(tapCell(main, view, 2));
    }
}
