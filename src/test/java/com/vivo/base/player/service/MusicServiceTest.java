package com.vivo.base.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.player.MusicPlayerApi;
import app.player.MusicPlayerHelper;

import com.vivo.base.player.SilentWav;
import com.vivo.base.player.AppTestRunner;
import com.vivo.base.player.R;
import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.entities.PlayExtraInfo;
import com.vivo.base.player.common.playlogic.common.entities.RemoteBaseSong;
import com.vivo.base.player.common.playlogic.logic.player.vivo.MediaPlayerStateMachine;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The playback service of the running app, with a list of two songs playing. */
@RunWith(AppTestRunner.class)
public class MusicServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The player is a singleton and outlives each test's application.
     */
    private final MusicPlayerApi player = MusicPlayerHelper.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MusicService> controller;
    private MusicService service;
    private File first;
    private File second;

    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @Before
    public void startTheServiceAndPlay() throws Exception {
        // An earlier test class may have left the bus's main-thread poster waiting for a message
        // that Robolectric dropped: the poster gets its message, and posts again from then on.
        ((Handler) ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster")).handleMessage(Message.obtain());
        // Starting a foreground service needs this permission on newer API levels.
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE);
        controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();
        first = wav("First song.wav");
        second = wav("Second song.wav");
        List<MusicSongBean> songs = new ArrayList<>();
        for (File file : new File[] {first, second}) {
            MusicSongBean song = new MusicSongBean();
            song.setName(file.getName());
            song.setTrackId(file.getPath());
            song.setTrackFilePath(file.getPath());
            songs.add(song);
        }
        PlayExtraInfo extraInfo = new PlayExtraInfo(null, 1239, false, false);
        extraInfo.setForceRenew(true);
        player.playLocalOutFileList(songs, extraInfo);
        // Setup ends only once the first song really plays.
        await(() -> isPlaying(first));
    }

    /**
     * The player and the event bus outlive the test's application: the player is left paused and
     * the bus's main-thread queue drained (Robolectric drops what is left in the main looper, and
     * the bus would then wait for it forever).
     */
    @After
    public void destroy() {
        // Left paused, so the next test does not start with a song already playing.
        player.pause(0);
        await(() -> !player.isPlaying());
        // 300 ms of clock lets the steps posted after the pause finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controller.destroy();
    }

    @Test
    public void theForegroundNotificationShowsTheSongAndSwitchesItsButtonOnPause() {
        // The first foreground start of the app waits 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The notification the service went to the foreground with.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("First song.wav", text(notification));
        assertEquals(R.drawable.ic_icon_pause, button(notification));

        command("next");
        // togglepause asks the player whether it plays: it has to have the second song by then.
        await(() -> isPlaying(second) && "Second song.wav".equals(text(posted())));
        // The second song plays at this point, so the toggle pauses it.
        command("togglepause");
        await(() -> !player.isPlaying() && button(posted()) == R.drawable.ic_icon_play);
    }

    @Test
    public void destroyingTheServiceUnregistersItsListener() {
        controller.destroy();
        // Checked on the same listener object the service registered.
        assertFalse(EventBus.getDefault().isRegistered(service.playbackEventListener));
    }

    @Test
    public void commandsActOnThePlayer() {
        command("next");
        await(() -> isPlaying(second));
        command("previous");
        await(() -> isPlaying(first));
        command("togglepause");
        await(() -> !player.isPlaying());
        // An intent whose action carries the command, with no extra, toggles as well.
        service.onStartCommand(new Intent("com.android.music.musicservicecommand.togglepause"), 0, 2);
        await(() -> isPlaying(first));

        // The player is in its playing state before it has started the song: its thread finishes
        // that step before the clock moves.
        shadowOf(MediaPlayerStateMachine.STATE_MACHINE_FACTORY.get().handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The player's thread catches up with the clock before the position is asked for.
        shadowOf(MediaPlayerStateMachine.STATE_MACHINE_FACTORY.get().handler.getLooper()).idle();
        command("play_position");
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the answer to play_position.
        Intent position = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.intent.FLOAT_PLAY_TIME_POSITION", position.getAction());
        assertEquals(player.getPosition(), position.getLongExtra("timeposition", -1));
        // At least 1000 ms after 2 s of clock: the player's thread has caught up with it.
        assertTrue(player.getPosition() >= 1000);

        // stop pauses and goes back to the start.
        command("stop");
        await(() -> !player.isPlaying());
        command("togglepause");
        await(() -> isPlaying(first));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Under 1000 ms after 500 ms of play: stop went back to the start.
        await(() -> player.getPosition() < 1000);
    }

    @Test
    public void aPlayPauseKeyThroughTheMediaSessionPauses() throws Exception {
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // What the system calls when a media key reaches the session.
        Object impl = ReflectionHelpers.getField(service.mediaSession, "mImpl");
        Method getCallback = impl.getClass().getMethod("getCallback");
        // getCallback may not be reachable from here without this.
        getCallback.setAccessible(true);
        ((MediaSessionCompat.Callback) getCallback.invoke(impl)).onMediaButtonEvent(key);
        // The receiver starts the service with the command.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("togglepause", started.getStringExtra("command"));
        // The started intent is handed to the service by hand, as Robolectric starts nothing
        // itself.
        service.onStartCommand(started, 0, 2);
        await(() -> !player.isPlaying());
    }

    @Test
    public void unpluggingTheHeadphonesPauses() {
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        await(() -> !player.isPlaying());
    }

    private void command(String command) {
        // Every command goes through onStartCommand, as a started service receives it.
        service.onStartCommand(new Intent(app, MusicService.class).putExtra("command", command), 0, 2);
    }

    private Notification posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification, under the id it posts with.
        return shadowOf(manager).getNotification(101);
    }

    private View apply(Notification notification) {
        // Inflated into a throwaway parent only to read its views.
        return notification.bigContentView.apply(app, new FrameLayout(app));
    }

    private String text(Notification notification) {
        return ((TextView) apply(notification).findViewById(R.id.txt_track)).getText().toString();
    }

    private int button(Notification notification) {
        ImageView button = apply(notification).findViewById(R.id.btn_pause);
        // The drawable's resource id, compared with the pause and play icons.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * The current song changes as soon as it is loaded, while the player plays on with the last one
     * until it has the new one: the engine's own song, read first, tells which plays.
     */
    private boolean isPlaying(File file) {
        // Null until the engine has taken a song.
        RemoteBaseSong playing = MediaPlayerStateMachine.STATE_MACHINE_FACTORY.get().currentSong;
        MusicSongBean current = player.getCurrentSong();
        return playing != null && file.getPath().equals(playing.getPlayUrl()) && player.isPlaying()
                && current != null && file.getPath().equals(current.getTrackFilePath());
    }

    /** A minute of mono 16-bit 8 kHz silence, with its duration given to Robolectric's player. */
    private File wav(String name) throws Exception {
        File file = folder.newFile(name);
        SilentWav.write(file, 60000);
        // The same 60000 ms that was written, so the player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return file;
    }

    /**
     * The play logic runs on its own threads, whose delayed steps (volume fades, position ticks) wait for
     * the clock: the clock moves while waiting.
     */
    private static void await(BooleanSupplier condition) {
        // Up to 500 rounds of 20 ms of clock and 20 ms of real sleep, 10 s of clock at most.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
