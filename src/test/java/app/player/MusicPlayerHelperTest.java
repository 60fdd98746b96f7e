package app.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import app.eventbus.EventBusBase;
import app.playback.usecase.MusicStatusUseCase;
import app.playback.usecase.PauseUseCase;

import com.vivo.base.player.SilentWav;
import com.vivo.base.player.AppTestRunner;
import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.AudioFocusManager;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus.MediaPlayerState;
import com.vivo.base.player.common.playlogic.common.entities.PlayExtraInfo;
import com.vivo.base.player.common.playlogic.common.entities.RemoteBaseSong;
import com.vivo.base.player.common.playlogic.common.entities.RepeatMode;
import com.vivo.base.player.common.playlogic.logic.MusicPlayerManager;
import com.vivo.base.player.common.playlogic.logic.player.vivo.MediaPlayerStateMachine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import kotlin.reflect.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** MusicPlayerHelper drives the player of the running app; its status comes back on the bus. */
@RunWith(AppTestRunner.class)
public class MusicPlayerHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A process-wide singleton: every test drives the same player.
     */
    private final MusicPlayerApi player = MusicPlayerHelper.getInstance();
    /**
     * Registered in setUp and unregistered in tearDown, so each test's recorder hears only its own
     * events.
     */
    private final StatusRecorder recorder = new StatusRecorder();
    private File first;
    private File second;

    /** A subscriber like the screen's: it keeps every player state change and pause answer it hears. */
    public static final class StatusRecorder extends EventBusBase {
        /**
         * Events may arrive on other threads while the test thread reads these lists.
         */
        final List<MediaPlayerState> states = new CopyOnWriteArrayList<>();
        final List<PauseUseCase.PauseResponseValue> pauses = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(MusicStatusUseCase.MusicStatusResponseValue responseValue) {
            // Only changes are recorded, so a state repeated without a change is not added twice.
            if (responseValue.musicStatus.isPlayerStateChanged()) {
                states.add(responseValue.musicStatus.getPlayerState());
            }
        }

        @Subscribe
        public void onEvent(PauseUseCase.PauseResponseValue responseValue) {
            pauses.add(responseValue);
        }
    }

    @BeforeClass
    public static void bindRealServices() {
        // Robolectric reads this property to let bindService reach the app's own services. It is
        // set before the first test of the class runs.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @Before
    public void playTwoFiles() throws Exception {
        recorder.register();
        // Both files are 1000 ms long, both on disk and in Robolectric's player.
        first = wav("first.wav", 1000);
        second = wav("second.wav", 1000);
        play(first, second);
        // Every test starts with the first file playing.
        awaitPlaying(first);
    }

    private void play(File... files) {
        List<MusicSongBean> songs = new ArrayList<>();
        for (File file : files) {
            songs.add(song(file.getName(), file.getPath()));
        }
        play(songs);
    }

    private static MusicSongBean song(String name, String path) {
        MusicSongBean song = new MusicSongBean();
        song.setName(name);
        // The path doubles as the track id, so each file has a distinct id.
        song.setTrackId(path);
        song.setTrackFilePath(path);
        return song;
    }

    private void play(List<MusicSongBean> songs) {
        PlayExtraInfo extraInfo = new PlayExtraInfo(null, 1239, false, false);
        extraInfo.setForceRenew(true);
        player.playLocalOutFileList(songs, extraInfo);
    }

    @After
    public void unregister() {
        recorder.unregister();
    }

    @Test
    public void aListOfFilesPlaysTheFirstAndTellsTheSubscribers() {
        await(() -> recorder.states.contains(MediaPlayerState.MEDIA_PLAYER_STATE_PLAYING));
        // The duration is known only once the player has prepared, so the clock is moved until it
        // reads 1000.
        advanceUntil(() -> player.getDuration() == 1000);
    }

    @Test
    public void nextAndPreviousMoveInTheList() {
        player.playNext(1);
        awaitPlaying(second);
        player.playPreviousDefault();
        awaitPlaying(first);
    }

    @Test
    public void pauseAndPlayToggle() {
        player.pause(1);
        // Both the player's own flag and the state on the bus must agree.
        await(() -> player.isPaused() && recorder.states.contains(MediaPlayerState.MEDIA_PLAYER_STATE_PAUSED));
        player.play();
        // A resume is reported as RESUMED, not PLAYING.
        await(() -> player.isPlaying() && recorder.states.contains(MediaPlayerState.MEDIA_PLAYER_STATE_RESUMED));
    }

    @Test
    public void aFinishedSongGoesOnInTheListAndTheLastToTheFirst() {
        advanceUntil(() -> isPlaying(second));
        // The end of the second song wraps to the first.
        advanceUntil(() -> isPlaying(first));
    }

    @Test
    public void aFinishedSongStartsOverInSingleMode() {
        // The repeat mode is changed on the working type itself, after playback has started.
        MusicPlayerManager.getInstance().stateMachine.workingMusicType.setRepeatMode(RepeatMode.SINGLE.ordinal());
        advanceUntil(() -> {
            int completion = recorder.states.indexOf(MediaPlayerState.MEDIA_PLAYER_STATE_COMPLETION);
            // A PLAYING state recorded after the first COMPLETION shows the song started over.
            return completion >= 0 && recorder.states.lastIndexOf(MediaPlayerState.MEDIA_PLAYER_STATE_PLAYING) > completion;
        });
        awaitPlaying(first);
    }

    @Test
    public void aSongThePlayerCannotOpenIsSkipped() {
        File missing = new File(folder.getRoot(), "missing.wav");
        // Robolectric's player throws FileNotFoundException when given this path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing.getPath()), new FileNotFoundException(missing.getPath()));
        play(missing, second);
        // The engine stops the first song and waits for the missing one to prepare before the clock
        // moves, so the first song's end cannot be what moves the list on.
        MediaPlayerStateMachine engine = MediaPlayerStateMachine.STATE_MACHINE_FACTORY.get();
        await(() -> engine.getCurrentState() == engine.waitPrepareState);
        // The missing file never prepares; the engine gives up on it after 20 s. Steps shorter than
        // the second song let it be seen playing.
        for (int i = 0; i < 60 && !isPlaying(second); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            sleep();
        }
        awaitPlaying(second);
    }

    @Test
    public void aLossOfAudioFocusPauses() {
        // Simulates a permanent focus loss through the listener of the last focus request.
        shadowOf(AudioFocusManager.getInstance().audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        await(() -> !player.isPlaying() && recorder.states.contains(MediaPlayerState.MEDIA_PLAYER_STATE_PAUSED));
        // The pause is asked for the type that plays.
        assertFalse(recorder.pauses.isEmpty());
        for (PauseUseCase.PauseResponseValue pause : recorder.pauses) {
            assertNotNull(pause.musicType);
        }
    }

    @Test
    public void aProviderUriWithoutNameOrExtensionIsCopiedAndPlayed() throws Exception {
        // The only dot of the URI is in its authority.
        String uri = "content://com.example.fileprovider/music/42";
        // The content resolver serves the second file's bytes for the URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(Uri.parse(uri), new FileInputStream(second));
        // The player opens this copy, not the URI, so the copy's path gets the media info.
        File copy = new File(AppUtils.getAppDir(RuntimeEnvironment.getApplication(), ".providerfile"), "unknownSongName.providerfile");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MusicSongBean> songs = new ArrayList<>();
        songs.add(song(null, uri));
        play(songs);
        awaitPlaying(copy);
    }

    @Test
    public void aProviderFileThatFailsIsStoppedWithoutATryAgain() {
        // Without a stream for it the URI is not copied; the player opens it as it is.
        String uri = "content://com.example.fileprovider/music/provided.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MusicSongBean> songs = new ArrayList<>();
        songs.add(song("provided", uri));
        play(songs);
        await(() -> isPlaying(uri));
        // The failure is raised directly through the engine's listener, using the code's ordinal.
        MusicPlayerManager.getInstance().stateMachine.playerListener.onError(player.getMusicType(), CommonResultCode.PLAYER_SET_SONG_FAIL.ordinal(), 0);
        // A failing provider file does not move on to the next song.
        assertFalse(recorder.states.contains(MediaPlayerState.MEDIA_PLAYER_STATE_PLAY_FAIL_TRY_NEXT));
        await(() -> !player.isPlaying());
    }

    private boolean isPlaying(File file) {
        return isPlaying(file.getPath());
    }

    /**
     * The current song changes as soon as it is loaded, while the player plays on with the last one
     * until it has the new one: the engine's own song, read first, tells which plays.
     */
    private boolean isPlaying(String path) {
        RemoteBaseSong playing = MediaPlayerStateMachine.STATE_MACHINE_FACTORY.get().currentSong;
        MusicSongBean current = player.getCurrentSong();
        return playing != null && path.equals(playing.getPlayUrl()) && player.isPlaying()
                && current != null && path.equals(current.getTrackFilePath());
    }

    private void awaitPlaying(File file) {
        await(() -> isPlaying(file));
    }

    /** Mono 16-bit 8 kHz silence, with its duration given to Robolectric's player. */
    private File wav(String name, int millis) throws Exception {
        File file = folder.newFile(name);
        SilentWav.write(file, millis);
        // Without this entry Robolectric's player does not know the file's duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file;
    }

    /** The state machines run on their own threads; the main looper is idled while waiting. */
    private static void await(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms, about 10 s of real time. idle() runs pending tasks without
        // moving the clock.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Moves the clock until the condition holds: songs play on. */
    private static void advanceUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Each round moves the clock 50 ms, at most 25 s of playback in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void sleep() {
        try {
            // A short real sleep lets the state machine threads run between rounds.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
