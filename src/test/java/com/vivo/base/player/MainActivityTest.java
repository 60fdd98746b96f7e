/*
 * Opens MainActivity with a VIEW intent, as another app would, and plays through the shared
 * MusicPlayerHelper. Each test writes a silent WAV into a temporary folder and registers its
 * length with ShadowMediaPlayer. Because the player's work runs on other threads, checks wait
 * through run and await, which step the main looper clock and sleep in real time. The @Before hook
 * resets the cached device type to a phone of this test's size; the @After hook leaves the player
 * paused. Tests cover playback controls, sharing, error dialogs, the storage prompt, the seek bar,
 * swipe to close and the short-screen and tablet layouts.
 */
package com.vivo.base.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.log.DensityUtil;
import app.log.DeviceTypeUtil;
import app.player.MusicPlayerHelper;

import com.vivo.base.player.base.pms.utils.PmsAndPmsDialogActivity;
import com.vivo.base.player.playviews.PlaySeekBarFragment;

import java.io.File;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import kotlin.reflect.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The player screen as another app opens it: MainActivity launched by an intent, playing through the app's own engine. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class MainActivityTest {
    /**
     * open(File) grants both permissions; the prompt tests report a result for the write
     * permission alone.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void bindRealServices() {
        // Set once before any test of the class builds its application.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** The device caches of earlier tests' applications are cleared: a phone of this test's size. */
    @Before
    public void phone() {
        DensityUtil.density = null;
        DeviceTypeUtil.deviceType = "phone";
        DeviceTypeUtil.tabletFlag = false;
        DeviceTypeUtil.foldableFlag = false;
    }

    /**
     * The player and the event bus outlive the test's application: each test leaves the player
     * paused and the bus's main-thread queue drained (Robolectric drops what is left in the main
     * looper, and the bus would then wait for it forever).
     */
    @After
    public void pausePlayer() {
        MusicPlayerHelper.getInstance().pause(0);
        await(() -> !playing());
        run(300);
    }

    @Test
    public void aFileOpensAndPlays() throws Exception {
        MainActivity activity = open(wav(folder.getRoot(), "Morning Tune", 3000));
        // The pause icon is the one shown while playing, so both the player state and the icon
        // must have caught up.
        await(() -> playing() && icon(activity) == R.drawable.ic_imusic_icon_playing_pause);
        // 3 s of 8 kHz 16-bit mono is about 48 000 bytes of samples, shown as "0.05MB"; the size
        // arrives later than the name, hence the wait.
        await(() -> text(activity, R.id.play_track_size).equals("0.05MB"));
        assertEquals("Morning Tune", text(activity, R.id.play_track_name));
        // The right-hand time comes from the 3000 ms duration registered for the file.
        assertEquals("00:03", text(activity, R.id.play_time_right));
    }

    @Test
    public void playPauseFlipsStateAndIcon() throws Exception {
        MainActivity activity = playing(open(wav(folder.getRoot(), "song", 3000)));
        // The icon is checked right after the click with no wait, while the player's own state
        // changes later and is awaited.
        activity.findViewById(R.id.play_pause_btn).performClick();
        assertEquals(R.drawable.ic_imusic_icon_playing_play, icon(activity));
        await(() -> !playing());
        activity.findViewById(R.id.play_pause_btn).performClick();
        assertEquals(R.drawable.ic_imusic_icon_playing_pause, icon(activity));
        await(MainActivityTest::playing);
    }

    @Test
    public void backButtonPausesAndCloses() throws Exception {
        MainActivity activity = playing(open(wav(folder.getRoot(), "song", 3000)));
        // Finishing is checked at once; the pause reaches the player later.
        activity.findViewById(R.id.play_back_view).performClick();
        assertTrue(activity.isFinishing());
        await(() -> !playing());
    }

    @Test
    public void backKeyPausesAndCloses() throws Exception {
        MainActivity activity = playing(open(wav(folder.getRoot(), "song", 3000)));
        // Both halves of the key press are sent, as a real back key would produce them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        await(() -> !playing());
    }

    @Test
    public void shareStartsAChooserWithAContentUri() throws Exception {
        MainActivity activity = open(wav(folder.getRoot(), "song", 3000));
        activity.findViewById(R.id.play_share_view).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.vivo.base.player.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/song.wav"));
    }

    @Test
    public void shareRefusesAFileUnderData() throws Exception {
        // The file's path gains a directory named data; sharing it starts nothing and shows the
        // refusal toast instead.
        MainActivity activity = open(wav(folder.newFolder("data"), "song", 3000));
        activity.findViewById(R.id.play_share_view).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.can_not_share_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIntentWithoutLauncherShowsTheErrorDialogThatCloses() {
        // A MAIN intent carries no file, and the screen answers with the error dialog; button1 is
        // the dialog's positive button, and run(50) lets the click's work reach finish().
        MainActivity activity = open(new Intent(Intent.ACTION_MAIN));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.play_out_error_msg)));
        dialog.findViewById(android.R.id.button1).performClick();
        run(50);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFileShowsNoSizeAndThePlaybackFailure() {
        // The file is never written; the shadow player throws FileNotFoundException for its data
        // source, yet the name shown is still taken from the file name without ".wav".
        File missing = new File(folder.getRoot(), "gone.wav");
        ShadowMediaPlayer.addException(DataSource.toDataSource(Uri.fromFile(missing).toString()),
                new java.io.FileNotFoundException(missing.getPath()));
        MainActivity activity = open(missing);
        assertEquals("gone", text(activity, R.id.play_track_name));
        // The player never prepares the file; the engine gives up on it after 20 s.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            run(50);
        }
        // ErrorEvent kind 1: no size; the screen stays and follows the player, which reports the failure.
        assertEquals("", text(activity, R.id.play_track_size));
        assertNull(AppUtils.playOutSong);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!playing() && !activity.isFinishing());
        assertEquals(activity.getString(R.string.playback_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeepLinkShowsTheInstallNotice() {
        MainActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("music://play?from=search"))
                .putExtra("playFrom", "assistant"));
        assertNull(activity.mContentLayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView())
                .contains(activity.getString(R.string.install_guide_msg_for_online_music)));
    }

    @Test
    public void withoutStoragePermissionAGrantLeadsToPlayback() throws Exception {
        // The grant is recorded on the application before the result is delivered, so any check
        // the prompt makes afterwards sees it.
        PmsAndPmsDialogActivity prompt = promptOf(wav(folder.getRoot(), "song", 3000));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        prompt.onRequestPermissionsResult(2005, new String[]{STORAGE[1]}, new int[]{PackageManager.PERMISSION_GRANTED});
        await(MainActivityTest::playing);
    }

    @Test
    public void withoutStoragePermissionADenialShowsTheSettingsDialog() throws Exception {
        PmsAndPmsDialogActivity prompt = promptOf(wav(folder.getRoot(), "song", 3000));
        // Nothing is granted here, so the denial leads to the settings dialog and playback never
        // starts.
        prompt.onRequestPermissionsResult(2005, new String[]{STORAGE[1]}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(prompt.getString(R.string.go_to_setting)));
        assertTrue(!playing());
    }

    @Test
    public void seekBarShowsTimesAndSeeksByDrag() throws Exception {
        MainActivity activity = playing(open(wav(folder.getRoot(), "song", 10000)));
        // A 10000 ms file shows "00:10" on the right once loaded.
        await(() -> text(activity, R.id.play_time_right).equals("00:10"));
        SeekBar seekBar = activity.findViewById(R.id.seek_bar_view);
        PlaySeekBarFragment fragment = (PlaySeekBarFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.time_seekbar);
        // Drives the fragment's listener in the order of a real drag: start tracking, a user
        // progress change, then stop.
        fragment.seekBarListener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(5000);
        fragment.seekBarListener.onProgressChanged(seekBar, 5000, true);
        // During the drag the left time follows the bar: 5000 ms shows "00:05".
        assertEquals("00:05", text(activity, R.id.play_time_left));
        fragment.seekBarListener.onStopTrackingTouch(seekBar);
        // The seek itself lands only after stopTracking, so the position is awaited rather than
        // checked at once.
        await(() -> MusicPlayerHelper.getInstance().getPosition() >= 5000);
    }

    @Test
    public void spokenTimeCountsWholeMinutesInAnyTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // This zone is half an hour off UTC, so a duration formatted as a clock time in the
        // default zone would show minutes off by 30.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            PlaySeekBarFragment fragment = new PlaySeekBarFragment();
            fragment.timeLeftText = new TextView(RuntimeEnvironment.getApplication());
            // 3 725 000 ms is 1 h 2 min 5 s: the visible text keeps the hour, while the spoken
            // form folds it into 62 whole minutes and 5 seconds.
            fragment.updatePositionText(3_725_000);
            assertEquals("1:02:05", fragment.timeLeftText.getText().toString());
            assertTrue(fragment.timeLeftText.getContentDescription().toString().endsWith("62分5秒"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aSwipeDownClosesTheScreen() throws Exception {
        MainActivity activity = open(wav(folder.getRoot(), "song", 3000));
        View root = activity.findViewById(R.id.layout_root_drag_control);
        // The finger goes down at y 100 and moves in 50 px steps to 1300, each stamped y/10 ms
        // after the down. That is 1200 px in about 130 ms before the up at 140 ms: a fast downward
        // fling.
        float x = root.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int y = 150; y <= 1300; y += 50) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + y / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 140, MotionEvent.ACTION_UP, x, 1300, 0));
        // The host draws no frames: each step of the slide is one computeScroll, as a frame would run it.
        for (int frame = 0; frame < 100 && !activity.isFinishing(); frame++) {
            root.computeScroll();
            run(16);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h500dp-xhdpi")
    public void aShortScreenHidesTheAlbum() throws Exception {
        MainActivity activity = open(wav(folder.getRoot(), "song", 3000));
        assertEquals(View.GONE, activity.findViewById(R.id.albumFragment).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_pause_btn).getVisibility());
    }

    @Test
    public void aTabletGetsThePadLayoutSizedToTheWindow() throws Exception {
        // Set after the @Before phone defaults and before the screen opens, which is when the
        // layout reads them.
        DeviceTypeUtil.deviceType = "tablet";
        DeviceTypeUtil.tabletFlag = true;
        MainActivity activity = open(wav(folder.getRoot(), "song", 3000));
        // A small portrait window: the album is 360 dp tall and as wide as the window less its margins.
        View album = activity.findViewById(R.id.albumFragment);
        // At xhdpi one dp is 2 px: 360 dp is 720 px tall, and the album layout is the 720 px
        // window width less 48 px on each side.
        assertEquals(720, album.getLayoutParams().height);
        assertEquals(720 - 2 * 48, activity.findViewById(R.id.album_layout).getLayoutParams().width);
    }

    /** A mono 16-bit 8 kHz WAV of the given length, which Robolectric's player can play. */
    private static File wav(File dir, String name, int millis) throws Exception {
        // Duration and data source are registered with the shadow player under the same file URI
        // the intent carries; 0 is passed as the preparation delay.
        File file = new File(dir, name + ".wav");
        SilentWav.write(file, millis);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()),
                new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file;
    }

    private static MainActivity open(File file) {
        // Storage is granted first, so the screen plays straight away; promptOf calls open(Intent)
        // directly to skip this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/*"));
    }

    private static MainActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume; run(200) then gives the
        // player threads time to pick up the file.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        run(200);
        return activity;
    }

    /** Opens the file without storage permission and returns the system prompt that requestPms starts. */
    private static PmsAndPmsDialogActivity promptOf(File file) {
        MainActivity activity = open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/*"));
        // The permission request shows up as an activity started on the application; it is then
        // built as a real activity from that same intent.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(request);
        assertEquals(PmsAndPmsDialogActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(!playing() && !activity.isFinishing());
        return Robolectric.buildActivity(PmsAndPmsDialogActivity.class, request).setup().get();
    }

    private static MainActivity playing(MainActivity activity) {
        await(MainActivityTest::playing);
        return activity;
    }

    private static boolean playing() {
        return MusicPlayerHelper.getInstance().isPlaying();
    }

    private static int icon(MainActivity activity) {
        // The icon is identified by the resource id its drawable was created from, not by
        // comparing drawables.
        return shadowOf(activity.mPlayPauseButton.getDrawable()).getCreatedFromResId();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects the text of every TextView beneath the view, depth first, one per line; any other
     * leaf adds nothing. Callers use contains, so the dialog's view structure need not be known.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            builder.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return builder.toString();
    }

    /** Moves the clock; the engine and the play logic run on their own threads. */
    private static void run(int millis) {
        // Each 50 ms step moves the main looper clock by 50 ms, then sleeps 20 ms of real time for
        // the other threads. Any positive millis gets at least one step: run(16) is one step,
        // run(300) six.
        for (int t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void await(BooleanSupplier condition) {
        // At most 200 rounds of run(50), which is 10 s of simulated time and about 4 s of real
        // sleep. The final assert checks the condition again, so a timeout fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            run(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
