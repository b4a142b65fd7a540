/*
 * Exercises AudioPlayView against the shared AudioPlay player, using Robolectric's media player
 * shadow. Local clips are real one-byte files registered with a duration, so the shadow plays for
 * that long while the paused main looper is advanced by exact amounts. Streams can be made to
 * fail, so the view downloads the file from StubServer and plays the copy. The player is one
 * shared instance released after each test, and a second view that starts playback takes it over
 * from the first.
 */
package com.iflytek.eclass.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.cyhl.zhxy.R;
import com.iflytek.eclass.AppConstants;
import com.iflytek.eclass.common.UrlConfig;
import com.iflytek.eclass.media.AudioPlay;
import com.iflytek.eclass.utilities.GroupUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayViewTest {
    private Activity activity;
    private AudioPlay player;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getInstance returns the shared player, and the tests read its state and playing flag
        // directly.
        player = AudioPlay.getInstance(activity);
    }

    @After
    public void tearDown() {
        // Releasing resets the shared player so that one test's playback does not carry over into
        // the next.
        player.release();
    }

    /** An AudioPlayView inflated from a feed layout that declares it. */
    private AudioPlayView inflate(int layout, int id) {
        FrameLayout parent = new FrameLayout(activity);
        LayoutInflater.from(activity).inflate(layout, parent, true);
        return (AudioPlayView) parent.findViewById(id);
    }

    /** A local clip: the file must exist; the shadow player plays the given duration. */
    private String clip(String name, int durationMs) throws IOException {
        // The file only has to exist for the view's check. The shadow takes the duration from the
        // registered MediaInfo, not from the file's content.
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), new byte[] {0});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new MediaInfo(durationMs, 0));
        return file.getPath();
    }

    private static void idleFor(long ms) {
        // Advances the paused main looper's clock by ms and runs the progress updates posted
        // within that span. With 0 it runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String duration(AudioPlayView view) {
        return view.<TextView>findViewById(R.id.audio_duration).getText().toString();
    }

    private static int icon(AudioPlayView view) {
        // Play and pause state is compared through the resource id the button drawable was created
        // from.
        return shadowOf(view.mPlayPause_btn.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playPauseSeekAndPlayToTheEnd() throws Exception {
        String path = clip("clip.wav", 65000);
        AudioPlayView view = inflate(R.layout.group_commen_attach_item, R.id.record_with_pic);
        view.initData(0, "clip.wav", path, false);
        view.setAudioBackground("/sdcard/t.jpg", "/sdcard/p.jpg");
        // Before playback the duration text is empty, because initData was given 0 ms.
        assertEquals("", duration(view));

        // Between the click and prepare, the loading image shows and the button is disabled, so a
        // second tap cannot start playback again.
        view.mPlayPause_btn.performClick();
        assertEquals(View.VISIBLE, view.loadingImg.getVisibility());
        assertFalse(view.mPlayPause_btn.isEnabled());
        idleFor(0);
        // After prepare the duration comes from the player. 65000 ms shows as 01:05 and also
        // becomes the seek bar maximum.
        assertEquals("01:05", duration(view));
        assertEquals(View.GONE, view.loadingImg.getVisibility());
        assertTrue(view.mPlayPause_btn.isEnabled());
        assertEquals(R.drawable.audio_pause_btn_np_m, icon(view));
        assertEquals(65000, view.mSeekbar.getMax());
        idleFor(2000);
        // Progress moves by posted ticks, so after 2 s it is only checked to be at least 1500.
        assertTrue(view.mSeekbar.getProgress() >= 1500);

        view.mPlayPause_btn.performClick();
        assertEquals(R.drawable.audio_play_btn_np_m, icon(view));
        assertEquals(AudioPlay.PLAYERSTATE.PAUSED, player.getState());
        // Setting the progress alone does not seek. The stop-tracking callback sends 30000 to the
        // player, and while paused the position stays there.
        view.mSeekbar.setProgress(30000);
        shadowOf(view.mSeekbar).getOnSeekBarChangeListener().onStopTrackingTouch(view.mSeekbar);
        idleFor(2000);
        assertEquals(30000, player.getCurrentProgress());

        view.mPlayPause_btn.performClick();
        assertEquals(R.drawable.audio_pause_btn_np_m, icon(view));
        assertTrue(player.isPlaying());
        // From 30000 to 65000 is 35000 ms, so 36000 ms plays past the end. Completion resets the
        // bar to 0, disables it, and restores the play icon while the duration text stays.
        idleFor(36000);
        assertFalse(player.isPlaying());
        assertEquals(0, view.mSeekbar.getProgress());
        assertFalse(view.mSeekbar.isEnabled());
        assertEquals(R.drawable.audio_play_btn_np_m, icon(view));
        assertEquals("01:05", duration(view));

        // the picture opens the system viewer with the clip's parameters
        view.findViewById(R.id.audio_pic).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The second path given to setAudioBackground is exposed as a content URI. The extra
        // carries JSON with the clip's duration and source path.
        assertEquals("content://com.iflytek.cyhl.zhxy.files/root/sdcard/p.jpg", intent.getDataString());
        JSONObject audio = new JSONObject(intent.getStringExtra(GroupUtil.EXTRA_AUDIO_PARAMS));
        assertEquals(65000, audio.getInt(AudioPlayView.KEY_AUDIO_DURATION));
        assertEquals(path, audio.getString(AudioPlayView.KEY_AUDIO_SOURCE));
    }

    @Test
    public void streamThatFailsIsDownloadedThenPlayed() throws Exception {
        StubServer.ensureStarted();
        // not on the server: the download fails, leaves no file, and the view stops
        AudioPlayView absent = streamThatFails("absent.wav");
        waitWhile(() -> absent.loadingImg.getVisibility() == View.VISIBLE);
        assertFalse(new File(AppConstants.RECORD_DOWNLOAD_PATH + "absent.wav").exists());
        // record_view layouts use the small icon set, hence the _s drawables here against _m for
        // record_with_pic.
        assertEquals(R.drawable.audio_play_btn_np_s, icon(absent));
        assertFalse(player.isPlaying());

        AudioPlayView view = streamThatFails("voice.wav");
        File local = new File(AppConstants.RECORD_DOWNLOAD_PATH + "voice.wav");
        // Waits until the download finishes and the local copy starts playing. That copy must
        // match the server's source file byte for byte.
        waitWhile(() -> !player.isPlaying());
        assertTrue(player.isPlaying());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/voice.wav")), Files.readAllBytes(local.toPath()));
        assertEquals(View.GONE, view.loadingImg.getVisibility());
        assertEquals(R.drawable.audio_pause_btn_np_s, icon(view));
    }

    /**
     * The URL data source throws, so streaming fails, and the local path is registered at 680 ms
     * for the downloaded copy. The local file is deleted first so the download really runs.
     */
    private AudioPlayView streamThatFails(String name) {
        String url = UrlConfig.BASE_URL + "/files/" + name;
        File local = new File(AppConstants.RECORD_DOWNLOAD_PATH + name);
        local.delete();
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("cannot stream"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new MediaInfo(680, 0));
        AudioPlayView view = inflate(R.layout.group_commen_attach_item, R.id.record_view);
        view.initData(680, name, url, true);
        view.mPlayPause_btn.performClick();
        assertEquals(View.VISIBLE, view.loadingImg.getVisibility());
        return view;
    }

    /** Runs the main looper while the download (a worker thread posting back) goes on, 10 s at most. */
    private static void waitWhile(BooleanSupplier busy) throws InterruptedException {
        // Idles the looper and sleeps 20 ms per turn so the worker thread can post back. If the
        // deadline passes it returns without failing, and the caller's assertions decide.
        for (long end = System.currentTimeMillis() + 30000; busy.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idleFor(0);
            Thread.sleep(20);
        }
    }

    @Test
    public void missingFileAndSecondViewTakingThePlayer() throws Exception {
        AudioPlayView missing = inflate(R.layout.group_commen_attach_item, R.id.record_view);
        // A path that does not exist is rejected at the click: a toast appears, the play icon
        // stays, and the player remains IDLE.
        missing.initData(1000, "gone.wav", "/no/such/gone.wav", false);
        missing.mPlayPause_btn.performClick();
        assertEquals("音频文件不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.audio_play_btn_np_s, icon(missing));
        assertEquals(AudioPlay.PLAYERSTATE.IDLE, player.getState());

        String path = clip("clip.wav", 5000);
        // Two views from different feed layouts play the same clip, to show the player passing
        // from one view to the other.
        AudioPlayView first = inflate(R.layout.my_collection_commen_attach_item, R.id.record_view);
        AudioPlayView second = inflate(R.layout.archive_commen_attach_item, R.id.record_view);
        first.initData(5000, "a.wav", path, false);
        second.initData(5000, "b.wav", path, false);
        first.mPlayPause_btn.performClick();
        idleFor(1000);
        assertTrue(first.mSeekbar.getProgress() > 0);

        // Starting the second view stops the first: its bar returns to 0 and is disabled, its icon
        // goes back to play, and the player reports the second view as its owner. Idling then lets
        // the second view prepare and play.
        second.mPlayPause_btn.performClick();
        assertEquals(R.drawable.audio_play_btn_np_s, icon(first));
        assertEquals(0, first.mSeekbar.getProgress());
        assertFalse(first.mSeekbar.isEnabled());
        assertSame(second, player.getAudioPlayObject());
        idleFor(0);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.audio_pause_btn_np_s, icon(second));
    }
}
