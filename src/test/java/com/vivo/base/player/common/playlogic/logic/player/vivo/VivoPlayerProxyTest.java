/*
 * Drives the singleton VivoPlayerProxy end to end under Robolectric with the real service bound.
 * Each song is built from a temporary file and handed to startPlayback, and the engine's callbacks
 * are read back through a recording listener. The platform player is Robolectric's, which plays a
 * path only when it has media info for it, or throws the exception registered for that path. The
 * main-looper clock is moved by hand while the player and the state machines run on their own
 * threads, so every wait pairs clock steps with short real sleeps.
 */
package com.vivo.base.player.common.playlogic.logic.player.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.vivo.base.player.SilentWav;
import com.vivo.base.player.AppTestRunner;
import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.common.playlogic.common.entities.MusicTypeBuilder;
import com.vivo.base.player.common.playlogic.common.entities.RemoteBaseSong;
import com.vivo.base.player.playlogic.common.entities.LocalSong;
import com.vivo.base.player.playlogic.common.entities.MusicType;
import com.vivo.base.player.playlogic.common.entities.PlayingInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import player.BasePlayerListener;
import player.PlaySongInfo;
import player.remote.RemotePlayerCallback;

/** A song handed to the proxy plays through the bound VivoPlayerService and its state machine. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class VivoPlayerProxyTest {
    /**
     * Each test gets its own folder, and the folder is removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Callbacks add to this list from the engine's threads while the test thread reads it, hence
     * the synchronized list; tests assert the exact order of its entries.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Holds the latest position from onPlayingInfo; it is volatile so the test thread's polling
     * loops see writes made on the callback thread.
     */
    private volatile long position;
    /**
     * Listeners taken off the proxy in detachOtherListeners, kept here so they can be put back
     * after the test.
     */
    private final List<BasePlayerListener> others = new ArrayList<>();

    /**
     * Turns each callback into a short string, so tests compare plain lists of events.
     */
    private final BasePlayerListener recorder = new BasePlayerListener() {
        // Only extra is recorded, so an expected error is written as "error " followed by the
        // result code's ordinal.
        public void onError(MusicType musicType, int errorCode, int extra) {
            events.add("error " + extra);
        }

        public void onCompletion(MusicType musicType, int code) {
            events.add("completion");
        }

        public void onPlayingInfo(PlayingInfo playingInfo) {
            position = playingInfo.getPosition();
        }

        public void onPlayerEvent() {
            events.add("prepared");
        }

        // callFrom tells the first start, recorded as 0, apart from a resume, recorded as 1.
        public void onPlaying(MusicType musicType, int callFrom) {
            events.add("playing " + callFrom);
        }

        public void onPaused(MusicType musicType, int reason) {
            events.add("paused");
        }
    };

    @BeforeClass
    public static void bindRealServices() {
        // Robolectric creates and binds the service declared in the manifest.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /**
     * The proxy outlives earlier tests' applications, and their play logic still listens to it: on
     * this song's completion it would load its own song. It hears nothing while this test runs.
     */
    @Before
    public void detachOtherListeners() {
        // The listeners are copied first and cleared second; clearing first would lose them.
        others.addAll(VivoPlayerProxy.getInstance().listeners);
        VivoPlayerProxy.getInstance().listeners.clear();
    }

    @After
    public void restoreListeners() {
        // recorder is removed before the others are restored, so it does not keep listening into
        // the next test.
        VivoPlayerProxy.getInstance().listeners.remove(recorder);
        VivoPlayerProxy.getInstance().listeners.addAll(others);
    }

    @Test
    public void playsPausesResumesSeeksAndCompletesAFile() throws Exception {
        // The file holds 2000 ms of silence, and the fake player reads its duration from the
        // file's header.
        File file = folder.newFile("song.wav");
        SilentWav.write(file, 2000);
        addMediaInfoFromFile(file);
        VivoPlayerProxy proxy = start(file);

        await("playing 0");
        // The list is exact: preparing comes before playing, and nothing else arrives in between.
        assertEquals(List.of("prepared", "playing 0"), events);
        // This raw message goes to the proxy's state machine, and the test expects it to end in
        // the paused callback.
        proxy.stateMachine.sendMessage(6, Boolean.TRUE);
        await("paused");
        proxy.stateMachine.sendMessage(5);
        await("playing 1");
        // Seeking to 1500 of 2000 ms leaves 500 ms to play, so completion falls within the next
        // loop's 2.5 s of clock.
        proxy.seekTo(1500);
        // Up to 50 steps of 50 ms, 2.5 s of clock in all, stopping once a playing-info callback
        // reports the seek target.
        for (int i = 0; i < 50 && position < 1500; i++) {
            advance(50);
        }
        assertTrue("position " + position, position >= 1500);
        for (int i = 0; i < 50 && !events.contains("completion"); i++) {
            advance(50);
        }
        // The whole history: the seek adds no entry, and completion adds just one.
        assertEquals(List.of("prepared", "playing 0", "paused", "playing 1", "completion"), events);
    }

    @Test
    public void aMissingFileEndsInTheErrorCallbackAtThePrepareTimeout() throws Exception {
        // The file is never created; the exception registered below is what tells the fake player
        // that the path cannot be opened.
        File missing = new File(folder.getRoot(), "missing.mp3");
        // What the platform player throws for a path it cannot open.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing.getPath()), new FileNotFoundException(missing.getPath()));
        start(missing);

        // The failure is only logged: the song never prepares, and the engine gives up after 20 s.
        MediaPlayerStateMachine engine = MediaPlayerStateMachine.STATE_MACHINE_FACTORY.get();
        // This overload returns without failing if the state is never reached; the event
        // assertions below then fail instead.
        await(() -> engine.getCurrentState() == engine.waitPrepareState);
        String timeout = "error " + CommonResultCode.PLAYER_PLAY_NO_ENOUGH_STREAM.ordinal();
        // 19 s of clock in one-second steps, one second short of the 20 s limit, so no callback
        // may have come yet.
        for (int i = 0; i < 19; i++) {
            advance(1000);
        }
        assertEquals(List.of(), events);
        // At most 5 more seconds, stopping as soon as the timeout error appears; the list must
        // then hold that one entry only.
        for (int i = 0; i < 5 && !events.contains(timeout); i++) {
            advance(1000);
        }
        assertEquals(List.of(timeout), events);
    }

    @Test
    public void aSongChosenWhileTheOlderFetchFailsStillPlays() throws Exception {
        // SilentWav.write returns the file it wrote, so each of these lines both creates a file
        // and fills it.
        File first = SilentWav.write(folder.newFile("first.wav"), 2000);
        File second = SilentWav.write(folder.newFile("second.wav"), 2000);
        addMediaInfoFromFile(first);
        addMediaInfoFromFile(second);
        start(first);
        await("playing 0");

        MediaPlayerStateMachine engine = MediaPlayerStateMachine.STATE_MACHINE_FACTORY.get();
        // The song the engine asked for when the first file started; the answer to that request is
        // delivered by hand below.
        RemoteBaseSong older = engine.requestSong;
        PlaySongInfo next = info(second);
        // Loads the second song straight into the engine, past the proxy, using the bean from the
        // same wrapper.
        engine.setSong(new LocalSong(new RemoteBaseSong(next.musicType, next, next.songWrapper.getSongBean(), false, false)), next.musicType);
        // The first song's fetch answers late, with nothing found.
        engine.getSongCallback.onResult(older, new CommonResult(CommonResultCode.ERROR_UNSPECIFIED, older, null));
        engine.resumeSong(next.musicType);

        // Five entries: the first song pauses, then the second is prepared and started afresh.
        await(() -> events.size() >= 5);
        assertEquals(List.of("prepared", "playing 0", "paused", "prepared", "playing 0"), events);
        // The play URL comes from the track file path set in info, so it must name the second
        // file.
        assertEquals(second.getPath(), engine.currentSong.getPlayUrl());
    }

    @Test
    public void theServiceAnswersThePlayersAudioSessionAndForgetsADeadClient() throws Exception {
        // A name of its own: the engine keeps what it found for a song id, which is the name.
        File file = SilentWav.write(folder.newFile("session.wav"), 2000);
        addMediaInfoFromFile(file);
        VivoPlayerProxy proxy = start(file);
        await("playing 0");

        MediaPlayerStateMachine engine = MediaPlayerStateMachine.STATE_MACHINE_FACTORY.get();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The token must match the interface descriptor that the stub checks, or the transaction
        // is rejected.
        data.writeInterfaceToken("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
        // Transaction 12 is sent straight to the binder, as a client in another process would send
        // it; readException rethrows any exception the service wrote.
        proxy.remotePlayer.asBinder().transact(12, data, reply, 0);
        reply.readException();
        // The reply must carry the audio session of the engine's own platform player.
        assertEquals(engine.player.getAudioSessionId(), reply.readInt());

        VivoPlayerService service = engine.serviceRef.get();
        // A client in another process, as the service holds it.
        RemotePlayerCallback client = new RemotePlayerCallback.Stub.Proxy(new Binder());
        service.binder.addCallback(client);
        // Calls the death handler registered for that client, which must remove the client's
        // entry.
        service.remoteCallbacks.get(client).binderDied();
        assertFalse(service.remoteCallbacks.containsKey(client));
    }

    private VivoPlayerProxy start(File file) {
        VivoPlayerProxy proxy = VivoPlayerProxy.getInstance();
        // Added before playback starts, so the first prepared and playing callbacks are recorded;
        // restoreListeners takes it off again.
        proxy.listeners.add(recorder);
        proxy.startPlayback(info(file), true);
        return proxy;
    }

    private static PlaySongInfo info(File file) {
        MusicSongBean bean = new MusicSongBean();
        // The path is where the fake player finds the media info; the file name serves as both the
        // track id and the wrapper's name.
        bean.setTrackFilePath(file.getPath());
        bean.setTrackId(file.getName());
        MusicType musicType = new MusicTypeBuilder().type(1002).subType("local_out_file").build();
        return new PlaySongInfo(null, new MusicSongBeanWrapper(false, bean, file.getName()), musicType, false);
    }

    /** Robolectric's player plays what it has media info for: the duration from the WAV header. */
    private static void addMediaInfoFromFile(File file) throws Exception {
        // The first 44 bytes are read as a canonical little-endian WAV header: offset 28 holds the
        // byte rate and offset 40 the data size.
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(file.toPath()), 0, 44).order(ByteOrder.LITTLE_ENDIAN);
        // Data size over byte rate, in ms; the long multiply keeps large sizes from overflowing.
        // For example, 32000 data bytes at 16000 bytes per second give 2000 ms.
        int duration = (int) (header.getInt(40) * 1000L / header.getInt(28));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** Moves the clock; the player and the state machines run on their own threads. */
    private static void advance(int millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The real sleep gives the other threads time to act on the newly due work before the next
        // step.
        Thread.sleep(20);
    }

    private void await(String event) throws InterruptedException {
        await(() -> events.contains(event));
        // Unlike the supplier overload, this one fails when the event never comes, and it puts the
        // recorded list in the message.
        assertTrue(event + " in " + events, events.contains(event));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of running due main-looper work plus a 20 ms sleep, about 5 s of real
        // time; the clock itself does not move here.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
