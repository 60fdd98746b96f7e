/*
 * Abstract playback service base that keeps the foreground notification and the media session in
 * step with player events. onCreate links the shared MusicNotificationManager to this service,
 * registers an event-bus listener and restores a persisted first-entry flag. onDestroy frees the
 * cover bitmap and unregisters the listener. startForegroundIfPermitted enters the foreground only
 * when the foreground-service permission is granted, delaying the first entry by 3000 ms through
 * ForegroundStarter. PlaybackEventListener receives use-case responses on the main thread,
 * refreshes the notification, tracks whether playback was stopped by the user, updates the
 * session's position and state, and schedules debounced messages on ServiceHandler.
 */
package app.playback;

import android.app.Notification;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.content.ContextCompat;

import app.log.PlayerLog;
import app.log.SharedPrefsUtil;

import app.eventbus.EventBusBase;

import app.music.notification.MusicNotificationManager;

import app.player.MusicPlayerHelper;

import app.playback.usecase.LoadStateUseCase;
import app.playback.usecase.MusicStatusUseCase;
import app.playback.usecase.PauseUseCase;
import app.playback.usecase.PlayRepeatUseCase;
import app.playback.usecase.PlayUseCase;
import app.playback.usecase.PlayingInfoUseCase;
import app.playback.usecase.PlaylistHistoryResponseValue;
import app.playback.usecase.PolicyUseCase;
import app.playback.usecase.SamePlayUseCase;
import app.playback.usecase.SeekDoneUseCase;
import app.playback.usecase.SeekUseCase;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.base.manager.MediaSessionManager;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;
import com.vivo.base.player.common.playlogic.common.entities.PlayListHistoryChangedReason;
import com.vivo.base.player.service.MusicService;

import helper.NotificationHelper;

import java.lang.ref.WeakReference;

import kotlin.reflect.AppUtils;

import vivo.util.VLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base playback service; keeps the foreground notification and media session in sync with player events.
 */

public abstract class PlaybackService extends MediaBrowseService {
    public static final String TAG = PlaybackService.class.getSimpleName();

    /**
     * Message codes and their delays in ms for ServiceHandler. Each sender removes any queued
     * message with the same code before sending, so a burst of events collapses into one message
     * fired one interval after the last event.
     */
    private static final int MSG_COMMON_LOG = 1;
    private static final int MSG_COMMON_LOG_INTERVAL = 200;
    private static final int MSG_SEEK_DONE = 2;
    /**
     * Seek-done events at 0 ms and 500 ms leave a single MSG_SEEK_DONE due at 2000 ms.
     */
    private static final int MSG_SEEK_DONE_DELAY_INTERVAL = 1500;
    private static final int MSG_REFRESH_NOTIFICATION = 3;
    private static final int MSG_REFRESH_NOTIFICATION_INTERVAL = 200;

    /**
     * Mirrors the persisted "preference_is_first_enter" flag; while it is false,
     * startForegroundIfPermitted delays entry and then sets it.
     */
    public boolean hasFirstEntered;

    /**
     * True until playback reaches playing or resumed; set back to true on a pause while playing
     * and on any stop-reason change.
     */
    public boolean stoppedByUser;

    /**
     * Final and created in the constructor, so it exists before onCreate; its messages hold the
     * service only weakly.
     */
    public final ServiceHandler handler;
    /**
     * Assigned in onCreate. The first-entry branch of startForegroundIfPermitted writes through
     * it, so that method relies on onCreate having run; an exception there is only logged.
     */
    public SharedPreferences preferences;
    public PlaybackEventListener playbackEventListener;

    public PlaybackService() {
        new MusicSongBean();
        hasFirstEntered = false;
        stoppedByUser = true;
        handler = new ServiceHandler(this);
    }

    public final void startForegroundIfPermitted() {
        String permission = "android.permission.FOREGROUND_SERVICE";
        // FOREGROUND_SERVICE is checked against the application context from AppContextProvider,
        // not this service's own context.
        int resultPermission = ContextCompat.checkSelfPermission(AppContextProvider.getContext(), permission);

        boolean validResult = resultPermission == PackageManager.PERMISSION_GRANTED;
        if (!validResult) {
            // A fresh Throwable's stack trace is logged to show which caller reached the check.
            PlayerLog.debug("checkPermission", "Permission not granted:" + permission + ", " + VLog.getStackTraceString(new Throwable()));
        }

        PlayerLog.debug(TAG, "checkForegroundPermission(): result: " + validResult);
        if (!validResult) {
            PlayerLog.debug(TAG, "startForeground(): no Foreground Permission");
            return;
        }

        PlayerLog.info(TAG, "startForeground hasFirstEntered " + hasFirstEntered);

        try {
            // After the first entry, the notification is refreshed, built and posted right away.
            if (hasFirstEntered || handler == null) {
                MusicNotificationManager musicNotificationManager = MusicNotificationManager.InstanceHolder.instance;
                musicNotificationManager.updateNotification();
                Notification notification = musicNotificationManager.buildNotification();
                // Uses notification id 101, the same id ForegroundStarter uses, so both routes
                // show the same notification.
                startForeground(101, notification);
            } else {
                // On first entry the flag is persisted before the delayed start, so later service
                // instances take the immediate branch.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("preference_is_first_enter", true);
                SharedPrefsUtil.applyOrCommit(editor);
                // Setting the field now means a second call within the 3000 ms delay starts the
                // foreground at once instead of posting another starter.
                hasFirstEntered = true;
                // The first foreground start is delayed.
                handler.postDelayed(new ForegroundStarter(this), 3000);
            }
        } catch (Exception e) {
            // Any failure, including one from startForeground or a null preferences field, is
            // logged and swallowed.
            PlayerLog.errorWithThrowable(TAG, "startForeground Exception:", e);
        }
    }

    @Override
    public void onCreate() {
        // The base onCreate runs first, so the media button receiver exists.
        super.onCreate();
        // Points the shared notification manager at this service before any event can ask it to
        // update.
        MusicNotificationManager.InstanceHolder.instance.playerContext = this;
        NotificationHelper.init(getApplicationContext());
        playbackEventListener = new PlaybackEventListener();
        // Paired with unregister in onDestroy; events reach the listener only between the two
        // calls.
        playbackEventListener.register();
        this.preferences = AppUtils.getPreferences("MUSIC_NOTIFY_SP");
        // Defaults to false when the flag has never been saved, so the first foreground entry in
        // that case is the delayed one.
        hasFirstEntered = preferences.getBoolean("preference_is_first_enter", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MusicNotificationManager musicNotificationManager = MusicNotificationManager.InstanceHolder.instance;
        try {
            Bitmap albumArt = musicNotificationManager.coverBitmap;
            // Recycles only a live bitmap and then clears the reference, so later notification
            // updates do not draw a recycled bitmap.
            if (albumArt != null && !albumArt.isRecycled()) {
                musicNotificationManager.coverBitmap.recycle();
                musicNotificationManager.coverBitmap = null;
            }
        } catch (Exception e) {
            // recycling failures are ignored
        }

        // Runs after the base onDestroy.
        playbackEventListener.unregister();
    }

    public static final class ServiceHandler extends Handler {
        /**
         * A weak reference keeps delayed messages, queued for up to 1500 ms, from holding a
         * destroyed service in memory.
         */
        public final WeakReference<PlaybackService> service;

        public ServiceHandler(PlaybackService service) {
            this.service = new WeakReference<>(service);
        }

        @Override
        public final void handleMessage(Message message) {
            // get() yields null once the service has been garbage collected.
            PlaybackService playbackService = service.get();
        }
    }

    /**
     * Non-static, so it can reach the enclosing service's fields and handler.
     */
    public final class PlaybackEventListener extends EventBusBase {

        /**
         * The event bus delivers these on the main thread, so the field writes and handler calls
         * below happen there.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(PolicyUseCase.PolicyResponseValues responseValue) {
            if (responseValue == null) {
                PlayerLog.warn(PlaybackService.TAG, "null responseValue");
                return;
            }

            PlaybackService playbackService = PlaybackService.this;
            // One instanceof branch runs per event. Within the music status branch, the song,
            // player-state and stop-reason blocks are checked independently, and several can run
            // for one event.
            if (responseValue instanceof MusicStatusUseCase.MusicStatusResponseValue) {
                MusicStatus musicStatus = ((MusicStatusUseCase.MusicStatusResponseValue) responseValue).musicStatus;
                PlayerLog.debug(PlaybackService.TAG, "music state changed, musicStatus: \n" + musicStatus);

                if (musicStatus.isCurrentSongChanged()) {
                    MusicSongBean song = musicStatus.getCurrentSong();
                    String songText = String.valueOf(song);
                    String trackName = MusicPlayerHelper.getInstance().getCurrentSongName();
                    PlayerLog.debug(PlaybackService.TAG, "song changed, current: " + songText + ", getTrackName:" + trackName + ", getArtistName:" + MusicPlayerHelper.getInstance().getArtistName());
                    musicStatus.getCurrentSong();
                    // A song change only refreshes the notification; the session position is left
                    // as it is.
                    MusicNotificationManager.InstanceHolder.instance.updateNotification();
                }

                if (musicStatus.isPlayerStateChanged()) {
                    MusicStatus.MediaPlayerState mediaPlayerState = musicStatus.getPlayerState();

                    // Playing or resumed clears stoppedByUser and cancels any pending
                    // MSG_STOP_FOREGROUND_SERVICE on MusicService; the cancel is skipped when that
                    // service is not available.
                    if (MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_PLAYING == mediaPlayerState || MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_RESUMED == mediaPlayerState) {
                        MusicNotificationManager.InstanceHolder.instance.updateNotification();
                        playbackService.stoppedByUser = false;
                        MusicService musicService = AppContextProvider.getMusicService();

                        if (musicService != null) {
                            musicService.serviceHandler.removeMessages(MusicService.MSG_STOP_FOREGROUND_SERVICE);
                        }

                        MediaSessionManager.getInstance().seekToPosition(MusicPlayerHelper.getInstance().getPosition(), true, false);
                    } else if (MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_PAUSED == mediaPlayerState && musicStatus.getMediaPlayerPausedReason() == MusicStatus.SongPausedReason.PAUSED_WHEN_PLAYING.ordinal()) {
                        MusicNotificationManager.InstanceHolder.instance.updateNotification();
                        playbackService.stoppedByUser = true;
                        MusicService musicService = AppContextProvider.getMusicService();

                        if (musicService != null) {
                            musicService.serviceHandler.removeMessages(MusicService.MSG_STOP_FOREGROUND_SERVICE);
                        }

                        MediaSessionManager.getInstance().seekToPosition(MusicPlayerHelper.getInstance().getPosition(), false, true);
                    }
                }

                // Any stop-reason change marks the stop as by the user and publishes a paused
                // state rather than a stopped one.
                if (musicStatus.isStopReasonChanged()) {
                    PlayerLog.debug(PlaybackService.TAG, "onEvent current stop reason: " + musicStatus.getSongStoppedReason());

                    MusicNotificationManager.InstanceHolder.instance.updateNotification();
                    playbackService.stoppedByUser = true;
                    MusicService musicService = AppContextProvider.getMusicService();

                    if (musicService != null) {
                        musicService.serviceHandler.removeMessages(MusicService.MSG_STOP_FOREGROUND_SERVICE);
                    }

                    long position = MusicPlayerHelper.getInstance().getPosition();
                    MediaSessionManager mediaSessionManager = MediaSessionManager.getInstance();
                    MediaSessionCompat session = mediaSessionManager.mediaSession;
                    // Without a session only a warning is logged; the notification update and flag
                    // change above have already happened.
                    if (session == null) {
                        PlayerLog.warn("MediaSessionMusicManager", "updateStopStateAndPos, null media session");
                    } else {
                        // An inactive session is activated before its state is set.
                        if (!session.isActive()) {
                            mediaSessionManager.mediaSession.setActive(true);
                        }
                        // Play, play-from-media-id and play-from-search are the only actions
                        // advertised in this state.
                        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH);
                        // Records the current position with elapsedRealtime as its update time, at
                        // speed 1.0.
                        builder.setState(PlaybackStateCompat.STATE_PAUSED, position, 1.0F, SystemClock.elapsedRealtime());
                        // -1 marks no active queue item.
                        builder.setActiveQueueItemId(-1L);
                        PlaybackStateCompat playbackState = builder.build();
                        PlayerLog.debug("MediaSessionMusicManager", "updateStopStateAndPos, playbackStateCompat: " + playbackState);
                        mediaSessionManager.mediaSession.setPlaybackState(playbackState);
                    }
                }
            } else if (responseValue instanceof PlaylistHistoryResponseValue) {
                PlayerLog.debug(PlaybackService.TAG, "playlist history changed, responseValue: \n" + responseValue);
                PlaylistHistoryResponseValue playlistHistoryResponseValue = (PlaylistHistoryResponseValue) responseValue;

                if (!AppUtils.isEmpty((java.util.Collection<?>) null)) {
                    throw new NullPointerException();
                }

                MusicNotificationManager musicNotificationManager = MusicNotificationManager.InstanceHolder.instance;
                // The cover is cleared under the manager's lock, keeping this write ordered with
                // other code holding that lock.
                synchronized (musicNotificationManager.lock) {
                    musicNotificationManager.coverBitmap = null;
                }
                // The notification is updated at once and again through the debounced
                // MSG_REFRESH_NOTIFICATION 200 ms later.
                musicNotificationManager.updateNotification();

                if (playbackService.handler != null) {
                    playbackService.handler.removeMessages(MSG_REFRESH_NOTIFICATION);
                    playbackService.handler.sendEmptyMessageDelayed(MSG_REFRESH_NOTIFICATION, MSG_REFRESH_NOTIFICATION_INTERVAL);
                }

                if (PlayListHistoryChangedReason.REASON_LOADED_PLAYING_LIST != null && PlayListHistoryChangedReason.REASON_LOADED_PLAY_HISTORY_LIST != null && PlayListHistoryChangedReason.REASON_UPDATE_LOCAL_PLAY_LIST != null && !AppUtils.isEmpty(MusicPlayerHelper.getInstance().getPlaylist())) {
                    if (playbackService.handler != null) {
                        // Schedules one MSG_COMMON_LOG 200 ms after the last qualifying change
                        // while the playlist is not empty.
                        playbackService.handler.removeMessages(MSG_COMMON_LOG);
                        playbackService.handler.sendEmptyMessageDelayed(MSG_COMMON_LOG, MSG_COMMON_LOG_INTERVAL);
                    }
                }
            } else if (responseValue instanceof SeekUseCase.SeekResponseValue) {
                PlayerLog.debug(PlaybackService.TAG, "seek to , responseValue: \n" + responseValue);
                SeekUseCase.SeekResponseValue seekResponseValue = (SeekUseCase.SeekResponseValue) responseValue;
                // Forwards only the sought position; both session flags are false here.
                MediaSessionManager.getInstance().seekToPosition(seekResponseValue.position, false, false);
            } else if (responseValue instanceof SamePlayUseCase.SamePlayResponseValue) {
                // This and the following response types are only logged, except seek done.
                PlayerLog.debug(PlaybackService.TAG, "same song played , responseValue: \n" + responseValue);
            } else if (responseValue instanceof PlayRepeatUseCase.PlayRepeatResponseValue) {
                PlayerLog.debug(PlaybackService.TAG, "play repeat , responseValue: \n" + responseValue);
            } else if (responseValue instanceof PlayingInfoUseCase.PlayingInfoResponseValue) {
                PlayerLog.debug(PlaybackService.TAG, "playing info , responseValue: \n" + responseValue);
            } else if (responseValue instanceof SeekDoneUseCase.SeekDoneResponseValue) {
                PlayerLog.debug(PlaybackService.TAG, "seek done , responseValue: \n" + responseValue);

                // Reschedules MSG_SEEK_DONE so it fires 1500 ms after the last seek-done event.
                if (playbackService.handler != null) {
                    playbackService.handler.removeMessages(MSG_SEEK_DONE);
                    playbackService.handler.sendEmptyMessageDelayed(MSG_SEEK_DONE, MSG_SEEK_DONE_DELAY_INTERVAL);
                }
            } else if (responseValue instanceof LoadStateUseCase.LoadStateResponseValue) {
                PlayerLog.debug(PlaybackService.TAG, "load state, responseValue: \n" + responseValue);
            } else if (responseValue instanceof PlayUseCase.PlayResponseValue) {
                PlayerLog.debug(PlaybackService.TAG, "onEventPlay state, responseValue: \n" + responseValue);
            } else if (responseValue instanceof PauseUseCase.PauseResponseValue) {
                PlayerLog.debug(PlaybackService.TAG, "onEventPause state, responseValue: \n" + responseValue);
            }
        }
    }
}
