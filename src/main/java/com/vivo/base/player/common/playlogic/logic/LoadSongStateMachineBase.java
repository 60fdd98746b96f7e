/*
 * Holds the shared state and step logic of a song-loading state machine: the working music type,
 * the current and last song, the latest load result, the autoplay flag, and the state objects that
 * each step picks by assigning handler.destState. Load requests run on a single-thread executor,
 * and each one gets a fresh sequence number and a delayed message 2 due 12 s later, with any
 * earlier message 2 removed first. When a result arrives, doLoadCompleteLoading sorts it into a
 * stopped or loaded outcome and then asks either to play or to set the song softly. Play, pause,
 * seek and resume go to the player proxy singleton, either by direct calls or by messages to its
 * own state machine after pending pause and resume messages are dropped. Playlist edits compare
 * the play-id strings from before and after and post an EventBus event when the list counts as
 * changed.
 */
package com.vivo.base.player.common.playlogic.logic;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import executor.FlexThreadPoolExecutor;
import app.player.MusicPlayerHelper;
import app.playback.usecase.LoadStateUseCase;
import app.playback.usecase.PlayRepeatUseCase;
import app.playback.usecase.PlayingInfoUseCase;
import app.playback.usecase.PlaylistHistoryResponseValue;
import app.playback.usecase.SamePlayUseCase;
import app.loader.MusicDataSource;
import player.BasePlayerListener;
import player.PlaySongInfo;
import state.ShuffleState;
import app.statemachine.BaseServiceProxy;
import app.storage.StorageCheckTask;
import task.MainThreadTask;
import app.log.MainThreadPoster;
import app.log.PlayerLog;

import com.vivo.base.player.base.manager.ThreadPoolManager;
import com.vivo.base.player.common.manager.MusicStorageManager;
import com.vivo.base.player.common.playlogic.common.AppContextHolder;
import com.vivo.base.player.common.playlogic.common.AudioFocusManager;
import com.vivo.base.player.common.playlogic.common.MusicPlayerStatusManager;
import com.vivo.base.player.common.playlogic.common.MusicTypeManager;
import com.vivo.base.player.common.playlogic.common.PlayUtils;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;
import com.vivo.base.player.common.playlogic.common.entities.MusicTypeBuilder;
import com.vivo.base.player.common.playlogic.common.entities.PlayExtraInfo;
import com.vivo.base.player.common.playlogic.common.entities.PlayListInfo;
import com.vivo.base.player.common.playlogic.common.entities.SameSongChangedReason;
import com.vivo.base.player.common.playlogic.common.requestpool.RequestSequencer;
import com.vivo.base.player.common.playlogic.logic.player.vivo.VivoPlayerProxy;
import com.vivo.base.player.playlogic.common.entities.MusicType;
import com.vivo.base.player.playlogic.common.entities.PlayErrorInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.reflect.AppUtils;

/**
 * State machine proxy registered under the name "LoadSongStateMachine"; its fields are public so
 * the nested state classes can read and write them, and only constructWorkingType and
 * getMusicTypeCopy hold musicTypeLock while they replace or copy workingMusicType.
 */
public class LoadSongStateMachineBase extends BaseServiceProxy {
    /**
     * Not set by the constructor; it must be assigned before any playlist, load or play method
     * runs, since they all dereference it.
     */
    public MusicDataSource playContext;
    /**
     * Starts with the invalid type id, so the first constructWorkingType call has no old cache to
     * remove.
     */
    public MusicType workingMusicType;
    public MusicSongBeanWrapper currentSong;
    /**
     * Copied back into currentSong when loading the next or previous song finds no more data, so
     * the stop notice still names a song.
     */
    public MusicSongBeanWrapper lastSong;
    /**
     * A null result makes doLoadCompleteLoading send message 4 and return at once.
     */
    public CommonResult<String, MusicSongBeanWrapper> loadResult;

    /**
     * Written just before each pause-and-stop path moves the machine to stoppedState.
     */
    public MusicStatus.SongStoppedReason stoppedReason;
    /**
     * Chooses between message 7 (play) and message 17 (soft set) at the end of
     * doLoadCompleteLoading.
     */
    public boolean autoPlay;
    public boolean forcePlay;
    /**
     * Refreshed from RequestSequencer on each load request, so every request carries a newer
     * sequence number than the one before.
     */
    public long requestTime;
    /**
     * Single thread, so LoadSongTask and DispatchTask instances run one at a time in the order
     * they were submitted.
     */
    public final FlexThreadPoolExecutor loadExecutor;
    public final ShuffleState shuffleState;
    public final Object playLock;
    public final Object musicTypeLock;
    public Context context;

    /**
     * Removed from and re-added to the player proxy's listener set before each play or soft set.
     */
    public MusicPlayerManager.MusicPlayerCallback playerListener;
    /**
     * Supplies the error-count map, the playing info and the state machine that
     * doLoadCompleteLoading reads the loaded song from.
     */
    public MusicPlayerManager playerManager;
    /**
     * These state objects are the targets assigned to handler.destState to pick the machine's next
     * state.
     */
    public LoadSongStateMachine.DefaultState defaultState;
    public LoadSongStateMachine.ReloadingState reloadingState;
    public LoadSongStateMachine.StoppedState stoppedState;
    public LoadSongStateMachine.LoadingState loadingState;
    public LoadSongStateMachine.LoadedState loadedState;
    public LoadSongStateMachine.WaitPrepareState waitPrepareState;
    public LoadSongStateMachine.LoadErrorState loadErrorState;

    /**
     * Returns true only for a local song whose subtype is "local_out_file" while the playlist
     * holds exactly one item; for example a "local_out_file" song in a two-item playlist gives
     * false, and so does any other type whatever the list size.
     */
    public static boolean checkRepeat(MusicType type) {
        boolean repeat = true;
        if (type.getType() != MusicType.LOCAL_SONG_TYPE_ID || !AppUtils.isEqual(type.getSubType(), "local_out_file")) {
            repeat = false;
        } else if (MusicPlayerHelper.getInstance().getPlaylistSize() != 1) {
            repeat = false;
        }
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", new StringBuilder().append("checkRepeat, repeat: ").append(repeat).toString());
        return repeat;
    }

    /**
     * Static, and does nothing when the player proxy instance is null.
     */
    public static void pausePlayer(boolean resetPlayback) {
        VivoPlayerProxy player = VivoPlayerProxy.getInstance();
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase",
                "pausePlayer: player: " + player + ", immediate: " + resetPlayback);
        if (player != null) {
            PlayerLog.debug("BASE_PLAYER_VivoPlayerProxy", "pause, immediate: " + resetPlayback);
            // Pending messages 5 and 6, queued or deferred, are dropped, then message 6 is sent
            // with the reset flag.
            final BaseServiceProxy stateMachine = player.stateMachine;
            stateMachine.removeMessages(VivoPlayerProxy.EVENT_RESUME);
            stateMachine.removeDeferredMessages(VivoPlayerProxy.EVENT_RESUME);
            stateMachine.removeMessages(VivoPlayerProxy.EVENT_PAUSE);
            stateMachine.removeDeferredMessages(VivoPlayerProxy.EVENT_PAUSE);
            // The reset flag travels as the message object, so the proxy decides how far the pause
            // goes.
            stateMachine.sendMessage(VivoPlayerProxy.EVENT_PAUSE, resetPlayback);
        }
    }

    /**
     * Unlike pausePlayer, this calls the proxy directly rather than queueing a message.
     */
    public static void seekPlayer(long position) {
        VivoPlayerProxy player = VivoPlayerProxy.getInstance();
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "seekPlayer: position: " + position);
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * forcePlay and context keep their Java defaults (false and null); context must be set before
     * checkStorageLimit is called.
     */
    public LoadSongStateMachineBase() {
        super("LoadSongStateMachine");
        this.workingMusicType = new MusicTypeBuilder().type(MusicType.INVALID_TYPE_ID).build();
        this.currentSong = null;
        this.lastSong = null;
        this.loadResult = null;
        this.stoppedReason = null;
        this.autoPlay = false;
        this.requestTime = 0;
        // A dedicated single-thread executor keeps load work off the state-machine thread while
        // still running requests in order.
        this.loadExecutor = ThreadPoolManager.createSingleThreadExecutor("BASE_PLAYER_LoadSongStateMachineBase");
        this.shuffleState = new ShuffleState();
        this.playLock = new Object();
        this.musicTypeLock = new Object();
    }

    /**
     * Synchronized on the instance, so two playlist replacements cannot interleave their
     * before-and-after id comparison.
     */
    public final synchronized void addNewPlayListAndNotifyChange(MusicType type, PlayListInfo playListInfo) {

        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase",
                "addNewPlayListAndNotifyChange, isPlayHistory: " + playListInfo.isPlayHistory() + ", tablePosition: " + playListInfo.getTablePosition() + ", isNewPlayList: " + false + ", type: " + type);
        // Snapshot taken before the change so it can be compared afterwards.
        String oldPlayIds = this.playContext.getPlayIds(type);


        // A history list replaces the whole map for the type; any other list is added, or appended
        // when isAppend is set.
        if (playListInfo.isPlayHistory()) {
            this.playContext.replacePlayListMap(type, playListInfo.getSongBeanMap());
        } else {
            this.playContext.addNewPlayList(type, playListInfo.getSongBeanList(), playListInfo.isAppend());
        }
        String newPlayIds = this.playContext.getPlayIds(type);

        // When both id strings are empty, nothing is posted, even for a history list.
        if (!TextUtils.isEmpty(oldPlayIds) || !TextUtils.isEmpty(newPlayIds)) {
            // History lists and the audio book and local song types post the event even when the
            // ids are unchanged; for example, re-adding the same local list still notifies
            // listeners.
            if (!TextUtils.equals(oldPlayIds, newPlayIds) || playListInfo.isPlayHistory() || type.getType() == MusicType.AUDIO_BOOK_TYPE_ID || type.getType() == MusicType.LOCAL_SONG_TYPE_ID) {
                if (PlayerLog.debugPlay) {
                    PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "regard it as play list changed");
                }
                final PlaylistHistoryResponseValue event = new PlaylistHistoryResponseValue(type, this.playContext.queryPlayMap(type));
                EventBus.getDefault().post(event);

                // Only logs; the first table position of a history list gets no further handling.
                if (playListInfo.isPlayHistory() && playListInfo.getTablePosition() == 0) {
                    PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase",
                            "ignore first table position and not new playlist");
                }
            }
        }
    }

    /**
     * Returns the low-storage flag as it stands now; when the last check is more than 60 s old a
     * new check is submitted in the background, so its result only affects later calls. For
     * example, with the last check 70 s ago the task is queued, but this call still answers from
     * the old flag.
     */
    public final boolean checkStorageLimit() {
        final Context context = this.context;
        if (System.currentTimeMillis()
                - MusicStorageManager.lastCheckTime > 60000L) {
            final StorageCheckTask task = new StorageCheckTask(context);
            ThreadPoolManager.getInstance().submitTask(task);
        }
        if (MusicStorageManager.isLowStorage) {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "checkStorageLimit, no enough storage space");
            return false;
        }
        return true;
    }

    /**
     * Builds a fresh working type from the playlist's type, taking the position from playListInfo
     * rather than from the type, a playFrom of -1 when there is no extra info, and the current
     * time as createTime.
     */
    public final void constructWorkingType(PlayListInfo playListInfo) {
        synchronized (this.musicTypeLock) {
            final MusicType musicType = playListInfo.getMusicType();
            // The cached list of the old type is dropped only when the old type is valid and
            // differs; for example, switching from local songs to an audio book removes the local
            // list, while reloading the same type keeps it.
            if (this.workingMusicType != null && this.workingMusicType.getType() != MusicType.INVALID_TYPE_ID && this.workingMusicType.getType() != musicType.getType()) {
                PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "constructWorkingType, remove old type cache, old type: " + this.workingMusicType.getType());
                this.playContext.removeSongList(this.workingMusicType);
            }
            final long currentTimeMillis = System.currentTimeMillis();
            if (PlayerLog.debugPlay) {
                PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "constructWorkingType, , createTime: " + currentTimeMillis + ", isAllMusicIsLocal: " + musicType.isAllMusicIsLocal() + ", playExtraInfo: " + musicType.getPlayExtraInfo());
            }
            (this.workingMusicType = new MusicTypeBuilder().type(musicType.getType()).listId(musicType.getListId()).subType(musicType.getSubType()).playPosition(playListInfo.getPosition()).playExtraInfo(musicType.getPlayExtraInfo()).isOnlineList(musicType.isOnlineList()).setPlayExtraFrom(musicType.getPlayExtraFrom()).playFrom((musicType.getPlayExtraInfo() != null) ? musicType.getPlayExtraInfo().getPlayFrom() : -1).allMusicIsLocal(musicType.isAllMusicIsLocal()).listAttrKey(musicType.getListAttrKey()).listAttrValue(musicType.getListAttrValue()).createTime(currentTimeMillis).build()).setExtra(playListInfo.getExtra());
            this.workingMusicType.setIsLossLess(playListInfo.isLossLess());
            this.workingMusicType.setIsHiRes(playListInfo.isHiRes());
        }
    }

    /**
     * Steps run in a fixed order: a null result, then songs to skip, then results with no song or
     * a blocking code, then the music type update, and only then the play or soft-set request.
     */
    public final void doLoadCompleteLoading() {

        if (this.loadResult == null) {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "dealWithLoadCompleteLoading, null load result");
            sendMessage(4, null);
            return;
        }

        // Skip songs that failed too often or are filtered out
        final MusicPlayerManager manager = this.playerManager;
        // The loaded song is read through the manager's state machine, not through this instance's
        // fields.
        final LoadSongStateMachineBase loadMachine = manager.stateMachine;
        final MusicSongBeanWrapper loadedSong = loadMachine.currentSong;
        boolean ignoreSong;
        if (loadedSong != null && loadedSong.getSongBean() != null) {
            final String trackFilePath = loadMachine.currentSong.getSongBean().getTrackFilePath();
            LinkedHashMap<String, Integer> errorCounts;
            // A path is skipped only when its recorded count is above 5: a count of 6 skips it, a
            // count of 5 does not.
            if (!AppUtils.isEmpty(trackFilePath) && (errorCounts = manager.errorPathTimes).containsKey(trackFilePath) && errorCounts.get(trackFilePath).intValue() > 5) {
                PlayerLog.warn("BASE_PLAYER_MusicPlayerManager", "needIgnoreThisSong, ignore!!!, path: " + trackFilePath);
                ignoreSong = true;
            } else if (!PlayUtils.isPlaceholderTrack(loadMachine.currentSong.getSongBean())) {
                ignoreSong = false;
            } else {
                PlayerLog.debug("BASE_PLAYER_MusicPlayerManager",
                        "needIgnoreThisSong, filter song: " + loadMachine.currentSong.getSongBean().getTrackFilePath());
                ignoreSong = true;
            }
        } else {
            // A null song is not skipped here; the no-song branch below handles it.
            PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "needIgnoreThisSong, null loaded song");
            ignoreSong = false;
        }

        if (ignoreSong) {
            final MusicStatus.SongStoppedReason reason = MusicStatus.SongStoppedReason.STOPPED_BY_REACH_ERROR_COUNT;
            PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "doLoadCompleteLoading, filter this song\uff0c stopped reason: " + reason);
            AppContextHolder.getInstance();
            final CommonResultCode code = CommonResultCode.ERROR_PLAY_SONG_REACH_COUNT;
            new PlayErrorInfo(code.ordinal(), code.ordinal(), "EXCLUDE: play error reach max count");
            this.stoppedReason = reason;
            pausePlayer(true);
            // Returning here skips the autoplay step, so a skipped song is never played.
            this.handler.destState = this.stoppedState;
            return;
        }

        // Entered when there is no current song or when the result carries one of the four audio
        // book or authorization codes.
        if (this.currentSong == null || this.loadResult.getCode() == CommonResultCode.ERROR_AUDIO_BOOK_NEED_PAY || this.loadResult.getCode() == CommonResultCode.ERROR_AUDIO_BOOK_PROGRAM_UNAVAILABLE || this.loadResult.getCode() == CommonResultCode.ERROR_REQUEST_PROGRAM_AUTH_FAILED || this.loadResult.getCode() == CommonResultCode.AUDIO_BOOK_TEEN_MODE_UNAVAILABLE) {
            // This code can only arrive here with a null current song; it triggers a reload at the
            // result's position with autoplay and a forced position, and returns without stopping.
            if (this.loadResult.getCode() == CommonResultCode.RESULT_OK_RELOAD_WITH_NEW_POSITION) {
                PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "old data has all been played, new data han been loaded, reload with now position");
                this.getSongByPositionLoading(this.loadResult.getPosition(), true, true, false);
                return;
            }
            if (this.loadResult.getCode() == CommonResultCode.ERROR_LOAD_NEXT_NO_DATA || this.loadResult.getCode() == CommonResultCode.ERROR_LOAD_PRE_NO_DATA) {
                PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "load next or pre with no more data, code: " + this.loadResult.getCode());
                // Falls back to the last song so the stop notice below can still report a song.
                this.currentSong = this.lastSong;
            }

            AppContextHolder.getInstance();

            MainThreadPoster.runOnMainThread(new MainThreadTask(2));
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "load complete with no song");
            // The stop reason is derived from the result code, so each failure code maps to its
            // own reason.
            final MusicStatus.SongStoppedReason reason = MusicStatus.SongStoppedReason.fromResultCode(this.loadResult.getCode());
            PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "doLoadCompleteLoading: stopped reason: " + reason);
            this.stoppedReason = reason;
            pausePlayer(true);
            // lastSong may also be null, in which case no song info is sent.
            if (this.currentSong != null) {
                MusicPlayerStatusManager.getInstance().notifySongInfo(this.workingMusicType, this.playContext.getSongById(this.workingMusicType, this.currentSong.getPlayId()), this.currentSong.getSongBean(), this.playContext.getSongByKey(this.workingMusicType, this.currentSong.getPlayId()));
            }
            this.handler.destState = this.stoppedState;
            return;
        }

        // Unlike the earlier branches, this one does not return, so the play or soft-set message
        // below is still sent even when the update fails.
        if (!MusicTypeManager.getInstance().updateMusicTypeByWrapper(this.workingMusicType, this.playContext.getPlayList(this.workingMusicType), this.currentSong)) {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "failed to update music type, ignore");
            if (this.currentSong != null) {
                MusicPlayerStatusManager.getInstance().notifySongInfo(this.workingMusicType, this.playContext.getSongById(this.workingMusicType, this.currentSong.getPlayId()), this.currentSong.getSongBean(), this.playContext.getSongByKey(this.workingMusicType, this.currentSong.getPlayId()));
            }
            this.handler.destState = this.stoppedState;
        } else {
            this.handler.destState = this.loadedState;
        }
        // With autoPlay set, message 7 carries TRUE; otherwise message 17 sets the song without
        // starting playback.
        if (this.autoPlay) {
            sendMessage(7, Boolean.TRUE);
        } else {
            PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "doLoadCompleteLoading: song is ok, set song softly");
            this.sendMessage(17);
        }
    }

    /**
     * An invalid type or an empty play-id list or play id sends message 65 instead of loading.
     */
    public final void playOtherType(boolean immediate) {
        if (this.workingMusicType.getType() == MusicType.INVALID_TYPE_ID || TextUtils.isEmpty(this.workingMusicType.getPlayIds()) || TextUtils.isEmpty(this.workingMusicType.getPlayId())) {
            this.sendMessage(65);
            return;
        }
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "play other type");
        final List playList = this.playContext.getPlayList(this.workingMusicType);
        // Resetting the position to 0 and the type to invalid makes the recursive call take the
        // first branch and send message 65, so the recursion goes only one level deep.
        if (playList == null || playList.size() <= 0) {
            PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase",
                    "memory play list invalid, force load from db");
            this.workingMusicType.setPlayPosition(0);
            this.workingMusicType.setType(MusicType.INVALID_TYPE_ID);
            this.playOtherType(false);
            return;
        }
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "play in stopped state, load it again");
        // Loads the working type again with autoplay on, under a new sequence number.
        this.handler.destState = this.loadingState;
        this.autoPlay = true;
        this.requestTime = RequestSequencer.nextSequence();
        // The old message 2 is removed before the new delayed one is sent, so only one is pending
        // at a time.
        this.removeMessages(2);
        MusicPlayerStatusManager.getInstance().notifyMusicLoaderState(MusicStatus.SongLoaderState.SONG_LOADER_LOADING);
        this.sendMessageDelayed(12000L, 2);
        final DispatchTask task = new DispatchTask(this, immediate, 0);
        this.loadExecutor.execute(task);
    }

    /**
     * Pressing the same position in the same list keeps the current song: it takes the new extra
     * info and list id, resumes without the transient-loss check, and posts the same-song event
     * whether or not the resume works.
     */
    public final void handleSamePositionSameList(PlayListInfo playListInfo) {
        this.workingMusicType.setPlayExtraInfo(playListInfo.getMusicType().getPlayExtraInfo());
        this.workingMusicType.setListId(playListInfo.getMusicType().getListId());
        final boolean safePlayDirectly = this.safePlayDirectly(false);
        final SamePlayUseCase.SamePlayResponseValue event = new SamePlayUseCase.SamePlayResponseValue(this.workingMusicType, SameSongChangedReason.REASON_PRESS_SAME_POSITION_WITH_SAME_LIST);
        EventBus.getDefault().post(event);
        // A failed resume is treated as a refused focus request and moves the machine to
        // stoppedState.
        if (!safePlayDirectly) {
            this.stoppedReason = MusicStatus.SongStoppedReason.STOPPED_BY_FAILED_REQUEST_FOCUS;
            pausePlayer(true);
            this.handler.destState = this.stoppedState;
        }
    }

    /**
     * Posts the load-state event, restarts the 12 s message 2 under a new sequence number, and
     * hands the position and flags to LoadSongTask on the load executor.
     */
    public final void getSongByPositionLoading(int position, boolean autoPlay, boolean forcePos, boolean withPlayProgress) {
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "getSongByPositionLoading, position: " + position + ", autoPlay: " + autoPlay + ", forcePos: " + forcePos + ", withPlayProgress: " + withPlayProgress);
        final LoadStateUseCase.LoadStateResponseValue event = new LoadStateUseCase.LoadStateResponseValue(this.workingMusicType);
        EventBus.getDefault().post(event);
        this.removeMessages(2);
        this.requestTime = RequestSequencer.nextSequence();
        this.autoPlay = autoPlay;
        MusicPlayerStatusManager.getInstance().notifyMusicLoaderState(MusicStatus.SongLoaderState.SONG_LOADER_LOADING);
        this.sendMessageDelayed(12000L, 2);
        final LoadSongTask task = new LoadSongTask(this, position, forcePos, withPlayProgress, autoPlay);
        this.loadExecutor.execute(task);
    }

    /**
     * The copy is taken while holding musicTypeLock, so a caller never sees constructWorkingType
     * partway through replacing the type and setting its extras.
     */
    public final MusicType getMusicTypeCopy() {
        synchronized (this.musicTypeLock) {
            return this.workingMusicType.getCopy();
        }
    }

    /**
     * Returns true and posts the event only when the id string actually changes; unlike
     * addNewPlayListAndNotifyChange, no type forces a notice. For example, deleting keys that are
     * not in the list leaves the ids equal and returns false.
     */
    public final boolean removePlayItemsAndNotifyChange(MusicType type, List deleteKeys) {
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "removePlayItemsAndNotifyChange, type: " + type + ", deleteKeys size: " + deleteKeys.size());
        final String oldPlayIds = this.playContext.getPlayIds(type);
        this.playContext.removePlayItems(type, deleteKeys);
        final String newPlayIds = this.playContext.getPlayIds(type);
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "removePlayItemsAndNotifyChange, oldPlayIds: " + oldPlayIds + ", newPlayIds: " + newPlayIds);
        if (!TextUtils.isEmpty(oldPlayIds) || !TextUtils.isEmpty(newPlayIds)) {
            if (!TextUtils.equals(oldPlayIds, newPlayIds)) {
                PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "play list changed");
                final PlaylistHistoryResponseValue event = new PlaylistHistoryResponseValue(type, this.playContext.queryPlayMap(type));
                EventBus.getDefault().post(event);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts playback of currentSong through the proxy, building PlaySongInfo with false where
     * safeSoftSetSong passes true.
     */
    public final void safePlay(final boolean forcePlay) {
        final MusicSongBeanWrapper wrapper = this.currentSong;
        final VivoPlayerProxy proxy = VivoPlayerProxy.getInstance();
        final MusicPlayerManager.MusicPlayerCallback playListener = this.playerListener;
        if (playListener != null) {
            // Re-register so the listener is held only once
            final Set<BasePlayerListener> listeners = proxy.listeners;
            listeners.remove(playListener);
            listeners.add(playListener);
        }
        // Both the state notice and PlaySongInfo get their own copy of the working type.
        MusicPlayerStatusManager.getInstance().notifyPlayerState(this.getMusicTypeCopy(), MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_TRY_TO_PLAY, -1);
        final PlaySongInfo info = new PlaySongInfo(this.playContext, wrapper, this.getMusicTypeCopy(), false);
        // Playing takes the audio focus, so a loss of it reaches the focus listener.
        AudioFocusManager.getInstance().requestAudioFocus();
        proxy.startPlayback(info, forcePlay);
    }

    /**
     * Resumes the current song and returns true only when the resume message was sent; every other
     * path sends a stop notice and returns false.
     */
    public final boolean safePlayDirectly(final boolean checkTransientLoss) {
        final VivoPlayerProxy proxy = VivoPlayerProxy.getInstance();
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase",
                "safePlayDirectly");
        final MusicPlayerManager.MusicPlayerCallback playListener = this.playerListener;
        if (playListener != null) {
            final Set<BasePlayerListener> listeners = proxy.listeners;
            listeners.remove(playListener);
            listeners.add(playListener);
        }
        MusicPlayerStatusManager.getInstance().notifyPlayerState(this.getMusicTypeCopy(), MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_TRY_TO_PLAY, -1);
        PlayerLog.debug("BASE_PLAYER_BasePlayer", "tryToPlayDirectly");
        // -2: focus was lost transiently
        if (!AudioFocusManager.getInstance().hasAudioFocus && AudioFocusManager.getInstance().focusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && checkTransientLoss) {
            PlayerLog.debug("BASE_PLAYER_BasePlayer", "tryToPlayDirectly, do not have focus and loss transient state, ignore");
            MusicPlayerStatusManager.getInstance()
                    .notifySongStopped(MusicPlayerHelper.getInstance().getMusicType(), MusicStatus.SongStoppedReason.STOPPED_BY_LOSS_TRANSIENT_FOCUS_WHEN_RESUME);
            MusicPlayerHelper.getInstance().pause(PlayExtraInfo.ACTION_STOP_PLAY_1905);
        } else {
            // Focus is requested only when it is not already held, because the OR stops at the
            // first true operand.
            if (AudioFocusManager.getInstance().hasAudioFocus
                    || AudioFocusManager.getInstance().requestAudioFocus()) {
                // Clearing pending pause and resume messages first means a queued pause cannot
                // override this resume.
                final BaseServiceProxy stateMachine = proxy.stateMachine;
                stateMachine.removeMessages(VivoPlayerProxy.EVENT_RESUME);
                stateMachine.removeDeferredMessages(VivoPlayerProxy.EVENT_RESUME);
                stateMachine.removeMessages(VivoPlayerProxy.EVENT_PAUSE);
                stateMachine.removeDeferredMessages(VivoPlayerProxy.EVENT_PAUSE);
                stateMachine.sendMessage(VivoPlayerProxy.EVENT_RESUME);
                return true;
            }
            PlayerLog.error("BASE_PLAYER_BasePlayer", "tryToPlayDirectly: Not play now since there is no audio focus");
            final MusicPlayerStatusManager statusManager = MusicPlayerStatusManager.getInstance();
            final MusicType type = MusicPlayerHelper.getInstance().getMusicType();
            final MusicStatus.SongStoppedReason reason = MusicStatus.SongStoppedReason.STOPPED_BY_FAILED_REQUEST_FOCUS;
            statusManager.notifySongStopped(type, reason);
            // When focus cannot be obtained, the song is stopped rather than paused.
            MusicPlayerHelper.getInstance().stop(PlayExtraInfo.ACTION_STOP_PLAY_1904, reason);
        }
        return false;
    }

    /**
     * Replays the current song from its start: it needs a non-null currentSong, queues message 15
     * with the song's play position, switches to loadingState, resets the playing position to 0,
     * and posts the playing-info and repeat events.
     */
    public final void safePlayRepeat() {
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "safePlayRepeat");
        final MusicSongBeanWrapper currentSong = this.currentSong;
        final int playPosition = this.playContext.getPlayPosition(this.workingMusicType, currentSong.getPlayId());
        this.sendMessage(Boolean.FALSE, 15, playPosition, 6);
        this.handler.destState = this.loadingState;
        this.playerManager.getPlayingInfo().setPosition(0L);
        EventBus.getDefault().post(new PlayingInfoUseCase.PlayingInfoResponseValue(this.playerManager.getPlayingInfo()));
        EventBus.getDefault().post(new PlayRepeatUseCase.PlayRepeatResponseValue(this.getMusicTypeCopy()));
    }

    /**
     * Sets the current song on the player without the try-to-play notice or a focus request, and
     * returns without doing anything when the proxy, the song or its bean is null.
     */
    public final void safeSoftSetSong() {
        MusicSongBeanWrapper wrapper = this.currentSong;
        VivoPlayerProxy proxy = VivoPlayerProxy.getInstance();
        if (proxy == null || wrapper == null || wrapper.getSongBean() == null) {
            return;
        }
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "safeSoftSetSong");
        final MusicPlayerManager.MusicPlayerCallback playListener = this.playerListener;
        if (playListener != null) {
            final Set<BasePlayerListener> listeners = proxy.listeners;
            listeners.remove(playListener);
            listeners.add(playListener);
        }
        final PlaySongInfo info = new PlaySongInfo(this.playContext, wrapper, this.getMusicTypeCopy(), true);
        final MusicSongBeanWrapper infoWrapper = info.songWrapper;
        if (infoWrapper != null) {
            proxy.playSong(info);
            final long position = infoWrapper.getPosition();
            // Seeks only to a saved position above 0; for example, a position of 0 leaves the song
            // at its start without a seek.
            if (position > 0L) {
                proxy.seekTo(position);
            }
        }
    }

    /**
     * Empty abstract base that leaves the MusicDataSource.ResultCallback methods for subclasses to
     * implement.
     */
    public static abstract class ResultCallbackBase implements MusicDataSource.ResultCallback {
    }
}
