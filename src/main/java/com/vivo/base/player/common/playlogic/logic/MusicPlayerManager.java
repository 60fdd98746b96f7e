/*
 * Coordinates playback, built through FACTORY and fetched with getInstance. Its constructor
 * configures two retry policies, then builds and starts a LoadSongStateMachine, handing it a
 * MusicPlayerCallback so player events flow back here. The callback turns errors and completions
 * into messages for that machine and keeps per-path error counts and the retry counters. Progress
 * reports go into the shared PlayingInfo, guarded by lock, and are broadcast on the EventBus.
 */
package com.vivo.base.player.common.playlogic.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import player.BasePlayerListener;
import app.playback.usecase.PlayingInfoUseCase;
import app.factory.InstanceFactory;
import app.loader.DataRepositoryImpl;
import app.log.MainThreadPoster;
import app.log.PlayerLog;
import app.player.MusicPlayerHelper;
import task.DispatchRunnable;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.common.playlogic.common.AppContextHolder;
import com.vivo.base.player.common.playlogic.common.AudioFocusManager;
import com.vivo.base.player.common.playlogic.common.MusicPlayerStatusManager;
import com.vivo.base.player.common.playlogic.common.PlayUtils;
import com.vivo.base.player.common.playlogic.common.PlaybackFailureNotifier;
import com.vivo.base.player.common.playlogic.common.RetryPolicy;
import com.vivo.base.player.common.playlogic.common.WakelockManager;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus.MediaPlayerState;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus.SongPausedReason;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus.SongStoppedReason;
import com.vivo.base.player.playlogic.common.entities.MusicType;
import com.vivo.base.player.playlogic.common.entities.PlayingInfo;

import java.io.File;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.reflect.AppUtils;

public final class MusicPlayerManager {
    /**
     * getInstance casts whatever FACTORY.get returns; create builds a fresh manager, which also
     * starts its state machine.
     */
    public static final InstanceFactory FACTORY = new InstanceFactory() {
        @Override
        public final Object create() {
            return new MusicPlayerManager();
        }
    };
    public final LoadSongStateMachine stateMachine;
    public final DataRepositoryImpl playerController;
    public final PlayingInfo playingInfo;
    /**
     * Checked and cleared by onError: when set, the error is still recorded and reported, but no
     * retry, skip or stop message follows.
     */
    public final AtomicBoolean stopAfterCompletion = new AtomicBoolean(false);
    /**
     * Guards playingInfo in getPlayingInfo and updatePlayingInfo.
     */
    public final Object lock = new Object();
    /**
     * Longest local list handed to the state machine; the list cache holds 10000 songs.
     */
    public static final int MAX_LOCAL_SONG_LIST = 10000;
    /**
     * Starts at -1, so the first accepted update brings it to 0 and is broadcast; after that the
     * 6th, 11th, 16th accepted updates are, counting from the first.
     */
    public long notifyCount = -1;
    // Error count per failing track path, limited to the 5000 most recent entries
    public final LinkedHashMap<String, Integer> errorPathTimes = new LinkedHashMap<String, Integer>() {
        private static final long serialVersionUID = 1;

        @Override // java.util.LinkedHashMap
        public boolean removeEldestEntry(Map.Entry<String, Integer> entry) {
            // Returning true after a put drops the eldest entry, so the map never exceeds 5000
            // paths; in insertion order a repeated error on a known path does not refresh its
            // place.
            return size() > 5000;
        }
    };
    /**
     * Both are configured in the constructor; onError advances primaryRetryCounter, and
     * resetRetryCounters zeroes both retryCount fields.
     */
    public RetryPolicy primaryRetryCounter;
    public RetryPolicy secondaryRetryCounter;

    public static MusicPlayerManager getInstance() {
        return (MusicPlayerManager) FACTORY.get();
    }

    /**
     * The retry policies and the callback are ready before the state machine is built and started,
     * and the callback is passed to that machine for its player events.
     */
    public MusicPlayerManager() {
        new AtomicBoolean(false);
        Context appContext = AppContextProvider.getContext();
        this.playerController = (DataRepositoryImpl) DataRepositoryImpl.factory.get();
        this.playingInfo = new PlayingInfo();
        SecureRandom secureRandom = new SecureRandom();
        MusicPlayerCallback playerCallback = new MusicPlayerCallback();
        this.primaryRetryCounter = new RetryPolicy();
        RetryPolicy primaryCounter = this.primaryRetryCounter;
        int maxRetries = 3;
        long interval = 0;
        // The string built here is "max_retries=3, 0"; the secondary policy gets the same.
        primaryCounter.parse("max_retries=" + maxRetries + ", " + interval);
        this.secondaryRetryCounter = new RetryPolicy();
        RetryPolicy secondaryCounter = this.secondaryRetryCounter;
        int secondaryMaxRetries = 3;
        long secondaryInterval = 0;
        secondaryCounter.parse("max_retries=" + secondaryMaxRetries + ", " + secondaryInterval);
        this.stateMachine = new LoadSongStateMachine(this, this.playerController, appContext, playerCallback);
        this.stateMachine.start();
    }

    /**
     * Returns the shared instance itself under lock, not a snapshot, so later updatePlayingInfo
     * calls change what the caller holds.
     */
    public final PlayingInfo getPlayingInfo() {
        PlayingInfo playingInfo;
        synchronized (this.lock) {
            playingInfo = this.playingInfo;
        }
        return playingInfo;
    }

    public final MusicType getCurrentMusicType() {
        return this.stateMachine.getMusicTypeCopy();
    }

    public final void resetRetryCounters() {
        this.primaryRetryCounter.retryCount = 0;
        this.secondaryRetryCounter.retryCount = 0;
    }

    /**
     * Merges a progress report into the shared PlayingInfo only when it belongs to the current
     * song: the stored mainId must equal the report's mainId or its trackId, otherwise the report
     * is logged and dropped.
     */
    public final void updatePlayingInfo(PlayingInfo info) {
        synchronized (this.lock) {
            if (!AppUtils.isEqual(this.playingInfo.getMainId(), info.getMainId()) && !AppUtils.isEqual(this.playingInfo.getMainId(), info.getTrackId())) {
                if (PlayerLog.debugPlay) {
                    PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "ignore this info, current mainId: " + this.playingInfo.getMainId() + ", notify mainId: " + info.getMainId());
                }
            } else {
                // Each field is copied only when it carries a value (non-empty path, positive
                // numbers, tryPlayUrl of zero or more), so a report with zeros leaves earlier
                // values in place.
                if (!TextUtils.isEmpty(info.getFilePath())) {
                    this.playingInfo.setFilePath(info.getFilePath());
                }
                if (info.getDuration() > 0) {
                    this.playingInfo.setDuration(info.getDuration());
                }
                if (info.getPosition() > 0) {
                    // Duration is stored first so this clamp sees it: with duration 200000 a
                    // position of 250000 is stored as 200000, while with no known duration (0 or
                    // less) the position is taken as is.
                    playingInfo.setPosition(info.getPosition() < this.playingInfo.getDuration() || this.playingInfo.getDuration() <= 0 ? info.getPosition() : this.playingInfo.getDuration());
                }
                if (info.getCachePercent() > 0) {
                    this.playingInfo.setCachePercent(info.getCachePercent());
                }
                if (info.getBuffer() > 0) {
                    this.playingInfo.setBuffer(info.getBuffer());
                }
                if (info.getTryPlayUrl() >= 0) {
                    playingInfo.setTryPlayUrl(info.getTryPlayUrl());
                }
                // Only every fifth update is broadcast, unless forced
                this.notifyCount++;
                if (this.notifyCount % 5 == 0 || info.isForceNotify()) {
                    PlayingInfoUseCase.PlayingInfoResponseValue notifyEvent = new PlayingInfoUseCase.PlayingInfoResponseValue(playingInfo);
                    EventBus.getDefault().post(notifyEvent);
                }
            }
        }
    }

    /**
     * Payload of the stop message sent with 4 from the callback; each shown sender passes a null
     * channel and a stopped reason.
     */
    public static final class StopArg {
        public final MusicType mChannel;
        public final SongStoppedReason mStoppedReason;

        public StopArg(MusicType channel, SongStoppedReason songStoppedReason) {
            this.mChannel = channel;
            this.mStoppedReason = songStoppedReason;
        }

        @Override
        public final String toString() {
            return "StopArg{mChannel=" + this.mChannel + ", mStoppedReason=" + this.mStoppedReason + '}';
        }
    }

    /**
     * Removes unplayable entries from mediaList in place and returns the playing position shifted
     * to match. An entry goes when it is a placeholder track, or when it has a track id but no id,
     * the type's subtype is not "local_out_file", and its file path is empty or names no existing
     * file.
     */
    public static int filterInvalidLocalSongBean(MusicType type, List<MusicSongBean> mediaList, int position) {
        int filteredCount = 0;
        int index = 0;
        Iterator<MusicSongBean> it = mediaList.iterator();
        while (it.hasNext()) {
            MusicSongBean localSongBean = it.next();
            boolean isLocalLiveOrLocalSong = AppUtils.isNotEmpty(localSongBean.getTrackId()) &&
                    AppUtils.isEmpty(localSongBean.getId())
                    && !"local_out_file".equals(type.getSubType());
            boolean isEmptyFilePath = TextUtils.isEmpty(localSongBean.getTrackFilePath());
            boolean isNotFileExists = isEmptyFilePath;
            if (!isNotFileExists) {
                isNotFileExists = !new File(localSongBean.getTrackFilePath()).exists();
            }
            if ((isLocalLiveOrLocalSong && isNotFileExists) || PlayUtils.isPlaceholderTrack(localSongBean)) {
                PlayerLog.warn("BASE_PLAYER_MusicPlayerManager","UI layer set invalid data, remove it, should not be here, check reason");
                it.remove();
                // index counts original slots, removed ones included, so only removals at or
                // before the playing slot shift it. Example: position 3 with entries 1 and 4
                // removed gives 3 - 1 = 2, the same song in the shorter list; if the playing entry
                // itself goes, the result points at the nearest surviving entry before it.
                if (index <= position) {
                    filteredCount++;
                }
            }
            index++;
        }
        int shiftedPosition = position - filteredCount;

        PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "filterInvalidLocalSongBean, position: " + shiftedPosition + ", invalidCountBeforePosition: " + filteredCount);
        // Clamped because removing entry 0 while position is 0 gives -1.
        if (shiftedPosition < 0) {
            shiftedPosition = 0;
        }
        return shiftedPosition;
    }

    /**
     * Listener handed to the state machine; play, pause, error and completion events switch the
     * wake lock request and report status, and errors and completions become machine messages.
     */
    public final class MusicPlayerCallback implements BasePlayerListener {
        MusicPlayerCallback() {
        }

        @Override
        public final void onError(MusicType musicType, int errorCode, int extra) {
            MusicSongBean songInfo;
            PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "onError, errorCode: " + errorCode + ", extra:" + extra + ", mStopAfterCompletion: " + stopAfterCompletion.get());
            LoadSongStateMachine loadSongStateMachine = MusicPlayerManager.this.stateMachine;
            if (loadSongStateMachine.currentSong != null && (songInfo = loadSongStateMachine.currentSong.getSongBean()) != null) {
                String trackFilePath = songInfo.getTrackFilePath();
                if (AppUtils.isNotEmpty(trackFilePath)) {
                    if (errorPathTimes.containsKey(trackFilePath)) {
                        errorPathTimes.put(trackFilePath, errorPathTimes.get(trackFilePath) + 1);
                    } else {
                        errorPathTimes.put(trackFilePath, 1);
                    }
                    PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "onError, record error path: " + trackFilePath + ", times: " + errorPathTimes.get(trackFilePath));
                }
            }
            ((WakelockManager) WakelockManager.FACTORY.get()).setRequested(false);
            CommonResultCode commonResultCode = CommonResultCode.fromInt(errorCode);
            SongStoppedReason reason = SongStoppedReason.fromResultCode(commonResultCode);
            Handler handler = loadSongStateMachine.handler;
            // Skipped when the machine has no handler.
            if (handler != null) {
                handler.sendMessage(Message.obtain(handler, 35, errorCode, 0));
            }
            primaryRetryCounter.nextRetry();
            AppContextHolder appContextHolder = AppContextHolder.getInstance();
            MainThreadPoster.runOnMainThread(new PlaybackFailureNotifier(appContextHolder, errorCode));
            MainThreadPoster.runOnMainThread(new DispatchRunnable(2));
            RetryPolicy retryCounter = primaryRetryCounter;
            // This decrement follows the first nextRetry and is floored at zero, so retryCount
            // never goes negative; the set-song and play branches below call nextRetry again
            // before asking canRetry.
            if (--retryCounter.retryCount < 0) {
                retryCounter.retryCount = 0;
            }
            if (stopAfterCompletion.get()) {
                stopAfterCompletion.set(false);
                return;
            }
            // For an external file opened through a file-provider path, the list is cleared and
            // playback stopped before any code-specific handling. An unspecified reason is turned
            // into STOPPED_SET_SONG_FAIL.
            if ("local_out_file".equals(musicType.getSubType())) {
                PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "onError, out file");
                MusicSongBean currentSong = MusicPlayerHelper.getInstance().getCurrentSong();
                boolean isFileProviderPath = currentSong != null && !AppUtils.isEmpty(currentSong.getTrackFilePath()) && PlayUtils.isFileProviderPath(currentSong.getTrackFilePath());
                if (isFileProviderPath) {
                    resetRetryCounters();
                    PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "requestClearPlayingList");
                    // Message 58 clears the playing list; file-provider paths get this before the
                    // stop, and no retry or skip follows on the cleared list.
                    loadSongStateMachine.sendMessage(58);
                    StopArg stopArg = new StopArg(null, reason == SongStoppedReason.STOPPED_UNSPECIFIED ? SongStoppedReason.STOPPED_SET_SONG_FAIL : reason);
                    loadSongStateMachine.sendMessage(4, stopArg);
                    return;
                }
            }
            // PLAYER_RESTART moves on with the same message completion uses and reports a try-next
            // state, without consulting retries.
            if (errorCode == CommonResultCode.PLAYER_RESTART.ordinal()) {
                PlayerLog.warn("BASE_PLAYER_MusicPlayerManager", "Player service crashed, just switch to next song!");
                loadSongStateMachine.sendMessage(0, musicType);
                MusicPlayerStatusManager.getInstance().notifyPlayerState(musicType, MediaPlayerState.MEDIA_PLAYER_STATE_PLAY_FAIL_TRY_NEXT, -1);
            } else if (errorCode == CommonResultCode.PLAYER_SET_SONG_FAIL.ordinal()) {
                primaryRetryCounter.nextRetry();
                if (primaryRetryCounter.canRetry()) {
                    PlayerLog.warn("BASE_PLAYER_MusicPlayerManager", "onError, Need retry for PLAYER_SET_SONG_FAIL");
                    loadSongStateMachine.sendMessage(musicType, 0, 1, 0);
                    MusicPlayerStatusManager.getInstance().notifyPlayerState(musicType, MediaPlayerState.MEDIA_PLAYER_STATE_PLAY_FAIL_TRY_NEXT, -1);
                    return;
                }
                PlayerLog.warn("BASE_PLAYER_MusicPlayerManager", "onError, PLAYER_SET_SONG_FAIL, don't need retry!");
                loadSongStateMachine.sendMessage(4, new StopArg(null, reason == SongStoppedReason.STOPPED_UNSPECIFIED ? SongStoppedReason.STOPPED_SET_SONG_FAIL : reason));
            } else if (errorCode == CommonResultCode.PLAYER_PLAY_SONG_FAIL.ordinal() || errorCode == CommonResultCode.PLAYER_PLAY_NO_ENOUGH_STREAM.ordinal()) {
                primaryRetryCounter.nextRetry();
                // Moving on needs all three: retries left, audio focus held, and an extra other
                // than MEDIA_PLAYER_ERROR_IN_PAUSED_STATE. Even then, a playlist of one song stops
                // instead of skipping; every failing path stops with STOPPED_PLAY_ERROR when the
                // reason was unspecified.
                if (primaryRetryCounter.canRetry() && AudioFocusManager.getInstance().hasAudioFocus && extra != CommonResultCode.MEDIA_PLAYER_ERROR_IN_PAUSED_STATE.ordinal()) {
                    if (MusicPlayerHelper.getInstance().getPlaylistSize() > 1) {
                        MusicPlayerStatusManager.getInstance().notifyPlayerState(musicType, MediaPlayerState.MEDIA_PLAYER_STATE_PLAY_FAIL_TRY_NEXT, -1);
                        loadSongStateMachine.sendMessage(0, musicType);
                        return;
                    }
                    PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "Player fail to play, do not retry current and next, just stop");
                    loadSongStateMachine.sendMessage(4, new StopArg(null, reason == SongStoppedReason.STOPPED_UNSPECIFIED ? SongStoppedReason.STOPPED_PLAY_ERROR : reason));
                    return;
                }
                PlayerLog.warn("BASE_PLAYER_MusicPlayerManager", "onError: fail to play, and not allow to try next.");
                loadSongStateMachine.sendMessage(4, new StopArg(null, reason == SongStoppedReason.STOPPED_UNSPECIFIED ? SongStoppedReason.STOPPED_PLAY_ERROR : reason));
            } else if (errorCode == CommonResultCode.ERROR_NO_NETWORK.ordinal()) {
                loadSongStateMachine.sendMessage(4, new StopArg(null, reason == SongStoppedReason.STOPPED_UNSPECIFIED ? SongStoppedReason.STOPPED_PLAY_ERROR : reason));
            } else if (errorCode == CommonResultCode.MEDIA_PLAYER_COMPLETE_TOO_QUICK.ordinal()) {
                loadSongStateMachine.sendMessage(4, new StopArg(null, SongStoppedReason.STOPPED_UNSPECIFIED));
            }
        }

        @Override
        public final void onCompletion(MusicType musicType, int code) {
            PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "onCompletion, code - " + code + ", mStopAfterCompletion" + stopAfterCompletion.get() + ", music type: " + musicType);
            LoadSongStateMachine loadSongStateMachine = stateMachine;
            if (loadSongStateMachine.getMusicTypeCopy().equals(musicType)) {
                resetRetryCounters();
            }
            ((WakelockManager) WakelockManager.FACTORY.get()).setRequested(false);
            MusicPlayerStatusManager.getInstance().notifyPlayerState(musicType, MediaPlayerState.MEDIA_PLAYER_STATE_COMPLETION, -1);
            MusicSongBean song = MusicPlayerHelper.getInstance().getCurrentSong();
            // Tracks inside an excluded directory (except audiobooks) are treated like external files
            boolean isInExcludedDir = false;
            if (song != null && AppUtils.isNotEmpty(song.getTrackFilePath())) {
                // Any excluded directory contained in the path counts unless the path is in the
                // audiobook folder; one match is enough, so the loop stops there.
                for (String dir : PlayUtils.excludedDirs) {
                    if (song.getTrackFilePath().contains(dir) && !song.getTrackFilePath().contains("/i Music/AudioBooks")) {
                        isInExcludedDir = true;
                        break;
                    }
                }
            }
            if ("local_out_file".equals(musicType.getSubType()) || isInExcludedDir) {
                boolean isFileProviderPath = song != null && !AppUtils.isEmpty(song.getTrackFilePath()) && PlayUtils.isFileProviderPath(song.getTrackFilePath());
                // A file-provider path on an external or excluded track ends the session: the list
                // is cleared, a pause with PAUSED_WHEN_PLAYING is reported, then a stop with an
                // unspecified reason is sent.
                if (isFileProviderPath) {
                    resetRetryCounters();
                    PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "requestClearPlayingList");
                    loadSongStateMachine.sendMessage(58);
                    MusicPlayerStatusManager.getInstance().notifyPlayerState(musicType, MediaPlayerState.MEDIA_PLAYER_STATE_PAUSED, SongPausedReason.PAUSED_WHEN_PLAYING.ordinal());
                    loadSongStateMachine.sendMessage(4, new StopArg(null, SongStoppedReason.STOPPED_UNSPECIFIED));
                    return;
                }
            }
            // Any other finished song is a load request: the loaded state repeats it or loads the
            // next one as the repeat mode says.
            loadSongStateMachine.sendMessage(0, musicType);
        }

        @Override
        public final void onPlayingInfo(PlayingInfo playingInfo) {
            MusicPlayerManager.this.updatePlayingInfo(playingInfo);
        }

        @Override
        public final void onPlayerEvent() {
            stateMachine.sendMessage(33);
        }

        @Override
        public final void onPlaying(MusicType musicType, int callFrom) {
            ((WakelockManager) WakelockManager.FACTORY.get()).setRequested(true);
            // The wake lock is requested even for a null type, but only a non-null type gets a
            // state report.
            if (musicType != null) {
                // callFrom 1 signals a resume rather than a fresh start.
                MediaPlayerState playerState = callFrom == 1 ? MediaPlayerState.MEDIA_PLAYER_STATE_RESUMED : MediaPlayerState.MEDIA_PLAYER_STATE_PLAYING;
                MusicPlayerStatusManager.getInstance().notifyPlayerState(musicType, playerState, -1);
                return;
            }
            PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "onPlaying, ignore since it's from old type");
        }

        @Override
        public final void onPaused(MusicType musicType, int reason) {
            ((WakelockManager)WakelockManager.FACTORY.get()).setRequested(false);
            // The wake lock request is released before this check, so a pause from a null type
            // still frees it.
            if (musicType != null) {
                MusicPlayerStatusManager.getInstance().notifyPlayerState(musicType, MediaPlayerState.MEDIA_PLAYER_STATE_PAUSED, reason);
            }
        }
    }
}
