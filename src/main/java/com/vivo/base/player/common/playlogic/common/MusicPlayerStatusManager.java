/*
 * Keeps one MusicStatus per music type and turns player, loader, stop and song notifications into
 * EventBus events. The player-state, stop and song-info methods each clone the stored status,
 * apply their change, set the change flag for that aspect and clear the others. They then store it
 * and post a clone, usually through updateStatus, which skips the post when equals finds no
 * difference. A loading flag pairs one start-loading event with one finish-loading event once
 * playback starts or the song stops. Every method touching the map or the current fields holds
 * lock, and dispatchSongInfo also nests the MusicPlayerManager and state-machine locks inside it.
 */
package com.vivo.base.player.common.playlogic.common;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;
import com.vivo.base.player.common.playlogic.logic.LoadSongStateMachineBase;
import com.vivo.base.player.common.playlogic.logic.MusicPlayerManager;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import app.factory.InstanceFactory;
import org.greenrobot.eventbus.EventBus;
import app.log.PlayerLog;
import app.player.MusicPlayerApi;
import app.player.MusicPlayerHelper;
import app.playback.usecase.LoadStateUseCase;
import app.playback.usecase.MusicStatusUseCase;
import app.playback.usecase.PlayingInfoUseCase;
import app.playback.usecase.SamePlayUseCase;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 负责音乐播放状态的管理以及回调。
 */

public final class MusicPlayerStatusManager {

    /**
     * 用于存放各类型音乐播放状态的Map
     */
    public final ConcurrentMap<Integer, MusicStatus> statusMap = new ConcurrentHashMap<>(1, 0.9f, 1);

    /**
     * 记录当前正在处理的音乐类型
     */
    public MusicType currentMusicType;

    /**
     * Result of copy() on the last current song passed to dispatchSongInfo, or null.
     */
    public MusicSongBean currentSong;

    /**
     * True between the first LOADING notification and the next playing or stopped notification;
     * keeps the start and finish loading events to one each per load.
     */
    public boolean loading = false;

    /**
     * Guards statusMap, the current fields and loading; Java monitors are reentrant, so methods
     * already holding it can call getStatus and updateStatus.
     */
    public final Object lock = new Object();

    public MusicPlayerStatusManager() {
        AppContextProvider.getContext();
    }

    public static MusicPlayerStatusManager getInstance() {
        return (MusicPlayerStatusManager) factory.get();
    }

    /**
     * @param musicType 音乐类型，如果未找到对应状态信息，创建一个新的MusicStatus
     * @return 总是Non-null值
     */
    public final MusicStatus getStatus(final MusicType musicType) {
        // Under lock so two callers asking for a new type share one MusicStatus. The key is
        // musicType.getType(), so types with equal ids share an entry; a null musicType throws
        // here, which is why the notify methods check it first.
        synchronized (lock) {
            MusicStatus status = statusMap.get(musicType.getType());
            if (status == null) {
                status = new MusicStatus();
                statusMap.put(musicType.getType(), status);
            }
            return status;
        }
    }

    /**
     * 通知歌曲加载状态
     *
     * @param loaderState      加载状态
     */
    public final void notifyMusicLoaderState(MusicStatus.SongLoaderState loaderState) {
        synchronized (lock) {
            // Only the LOADING state does anything; other loader states are dropped without
            // changing any status or flag.
            boolean loadingState = loaderState == MusicStatus.SongLoaderState.SONG_LOADER_LOADING;

            if (loadingState) {
                PlayerLog.debug("BASE_PLAYER_MusicPlayerStatusManager",
                        "notifyMusicLoaderState, notifyFinishLoading, mBeginLoading: " + this.loading);

                // Repeated LOADING calls post the start event (true, false) only once until a
                // playing or stopped notification clears loading.
                if (!this.loading) {
                    LoadStateUseCase.LoadStateResponseValue event = new LoadStateUseCase.LoadStateResponseValue(true, false);
                    EventBus.getDefault().post(event);

                    this.loading = true;
                }
            }
        }
    }

    /**
     * 设置音乐播放和源加载状态
     *
     * @param musicType   音乐类型
     * @param playerState 播放状态
     */
    public final void notifyPlayerState(MusicType musicType, MusicStatus.MediaPlayerState playerState, int pausedReason) {
        synchronized (lock) {
            if (musicType == null) {
                PlayerLog.debug("BASE_PLAYER_MusicPlayerStatusManager",
                        "notifyMusicState, musicType is null!");
                return;
            }
            // 非法的音乐类型，直接忽略即可
            if (musicType.getType() == MusicType.INVALID_TYPE_ID) {
                PlayerLog.debug("BASE_PLAYER_MusicPlayerStatusManager",
                        "notifyMusicState, ignore invalid musicType mediaPlayerState notify");
                return;
            }

            // Counts as playing for ending the load: PLAYING, RESUMED, or PAUSED with reason
            // PAUSED_WHEN_PLAYING or PAUSED_WHEN_PREPARED; a pause for any other reason leaves
            // loading set.
            boolean playing = playerState == MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_PLAYING
                    || playerState == MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_RESUMED
                    || (playerState == MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_PAUSED
                        && (pausedReason == MusicStatus.SongPausedReason.PAUSED_WHEN_PLAYING.ordinal()
                            || pausedReason == MusicStatus.SongPausedReason.PAUSED_WHEN_PREPARED.ordinal()));

            if (playing) {
                PlayerLog.debug("BASE_PLAYER_MusicPlayerStatusManager",
                        "notifyMusicState, notifyFinishLoading, mBeginLoading: " + loading + ", pausedReason: "
                                + pausedReason);

                // Posts the finish event (false, true) once and clears loading so the next load
                // starts fresh.
                if (loading) {
                    LoadStateUseCase.LoadStateResponseValue event = new LoadStateUseCase.LoadStateResponseValue(false, true);
                    EventBus.getDefault().post(event);

                    loading = false;
                }
            }

            MusicStatus status = getStatus(musicType);
            // Changes go on a clone so the stored status stays intact for the comparison below and
            // in updateStatus.
            MusicStatus newStatus = status.clone();
            newStatus.setPlayerState(playerState);
            // 准备阶段被暂停时，强制视为状态变化
            boolean playerStateChanged =
                    status.getPlayerState() != newStatus.getPlayerState() ||
                            pausedReason == MusicStatus.SongPausedReason.PAUSED_WHEN_PREPARED.ordinal();
            newStatus.setPlayerStateChanged(playerStateChanged);
            if (playerState == MusicStatus.MediaPlayerState.MEDIA_PLAYER_STATE_PAUSED) {
                // A pause during preparation is recorded as PAUSED_WHEN_PLAYING: stored PAUSED
                // plus a new PAUSED with PAUSED_WHEN_PREPARED gives playerStateChanged true and
                // reason PAUSED_WHEN_PLAYING.ordinal().
                if (pausedReason == MusicStatus.SongPausedReason.PAUSED_WHEN_PREPARED.ordinal()) {
                    newStatus.setMediaPlayerPausedReason(MusicStatus.SongPausedReason.PAUSED_WHEN_PLAYING.ordinal());
                } else {
                    newStatus.setMediaPlayerPausedReason(pausedReason);
                }
            } else {
                // -1 marks no pause reason for every state other than PAUSED.
                newStatus.setMediaPlayerPausedReason(-1);
            }

            // Clears the change flags copied from the old status so subscribers see only a
            // player-state change.
            newStatus.setStopReasonChanged(false);
            newStatus.setSongLoaderStateChanged(false);

            // next，current，previous信息会在{@link #notifySongInfo}方法里设置
            newStatus.setPreviousSongChanged(false);
            newStatus.setCurrentSongChanged(false);
            newStatus.setNextSongChanged(false);

            // May post nothing if the result equals the stored status.
            updateStatus(musicType, newStatus);
        }
    }

    /**
     * @param musicType        音乐类型
     * @param songStoppedReason 停止原因
     */
    public final void notifySongStopped(MusicType musicType, MusicStatus.SongStoppedReason songStoppedReason) {
        synchronized (lock) {
            if (musicType == null) {
                PlayerLog.debug("BASE_PLAYER_MusicPlayerStatusManager",
                        "notifyMusicState, musicType is null!");
                return;
            }

            // A null reason clears the stored stop reason and leaves loading untouched.
            boolean stopped = songStoppedReason != null;

            if (stopped) {
                PlayerLog.debug("BASE_PLAYER_MusicPlayerStatusManager",
                        "notifyMusicState, notifyFinishLoading, mBeginLoading: " + loading);

                if (loading) {
                    LoadStateUseCase.LoadStateResponseValue event = new LoadStateUseCase.LoadStateResponseValue(false, true);
                    EventBus.getDefault().post(event);

                    loading = false;
                }
            }

            MusicStatus status = getStatus(musicType);
            MusicStatus newStatus = status.clone();
            newStatus.setSongStoppedReason(songStoppedReason);

            boolean stopReasonChanged = status.getSongStoppedReason() != newStatus.getSongStoppedReason();

            // These two reasons are flagged as changed even when they repeat, such as a second
            // STOPPED_BY_YOUTH_MODE_CHECK in a row, so each occurrence reaches subscribers.
            boolean alwaysChanged =
                    songStoppedReason != null &&
                            (songStoppedReason.ordinal() == MusicStatus.SongStoppedReason.STOPPED_NEED_MOBILE_NET_BUT_USER_CANCELED.ordinal() ||
                                    songStoppedReason.ordinal() == MusicStatus.SongStoppedReason.STOPPED_BY_YOUTH_MODE_CHECK.ordinal());
            stopReasonChanged = stopReasonChanged || alwaysChanged;

            newStatus.setStopReasonChanged(stopReasonChanged);

            newStatus.setPlayerStateChanged(false);
            newStatus.setSongLoaderStateChanged(false);

            // next，current，previous信息会在{@link #notifySongInfo}方法里设置
            newStatus.setPreviousSongChanged(false);
            newStatus.setCurrentSongChanged(false);
            newStatus.setNextSongChanged(false);

            // The new status is stored as well as posted, so getStatus returns the new stop reason.
            statusMap.put(musicType.getType(), newStatus);
            // Posted unconditionally, unlike in updateStatus, and as a clone rather than the
            // instance kept in the map.
            MusicStatusUseCase.MusicStatusResponseValue event =
                    new MusicStatusUseCase.MusicStatusResponseValue(musicType, newStatus.clone());
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 更新音乐播放和源加载状态
     *
     * @param musicType 音乐类型
     * @param newStatus MusicStatus对象，提供新的状态
     */
    public final void updateStatus(MusicType musicType, MusicStatus newStatus) {
        synchronized (lock) {
            if (musicType == null) {
                PlayerLog.debug("BASE_PLAYER_MusicPlayerStatusManager",
                        "notifyMusicState, musicType is null!");
                return;
            }

            boolean statusChanged = false;

            MusicStatus status = statusMap.get(musicType.getType());
            // Skips both the store and the post when newStatus is the stored instance or equals
            // it; a missing entry always counts as changed.
            if (status != newStatus && (status == null || !status.equals(newStatus))) {
                statusMap.put(musicType.getType(), newStatus);
                statusChanged = true;
            }

            if (statusChanged) {
                MusicStatusUseCase.MusicStatusResponseValue event =
                        new MusicStatusUseCase.MusicStatusResponseValue(musicType, newStatus.clone());
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 设置各个SongBeanInfo的实例
     *
     * @param musicType    音乐类型
     * @param previousSong 上一首，可为空值
     * @param currentSong  当前歌，可为空值
     * @param nextSong     下一首，可为空值
     */
    public final void notifySongInfo(MusicType musicType, MusicSongBean previousSong, MusicSongBean currentSong,
                              MusicSongBean nextSong) {
        // Same as dispatchSongInfo with softLoad false.
        dispatchSongInfo(musicType, previousSong, currentSong, nextSong, false);
    }

    /**
     * @param musicType 音乐类型
     * @param previousSong 上一首，可为空值
     * @param currentSong 当前歌，可为空值
     * @param nextSong 下一首，可为空值
     * @param softLoad 是否为软加载
     */
    public final void dispatchSongInfo(MusicType musicType, MusicSongBean previousSong, MusicSongBean currentSong,
            MusicSongBean nextSong, boolean softLoad) {
        synchronized (lock) {
            if (musicType == null) {
                PlayerLog.debug("BASE_PLAYER_MusicPlayerStatusManager",
                        "notifySongInfo, musicType is null!");
                return;
            }
            // 非法的音乐类型，直接忽略即可
            if (musicType.getType() == MusicType.INVALID_TYPE_ID) {
                PlayerLog.debug("BASE_PLAYER_MusicPlayerStatusManager",
                        "notifySongInfo, ignore invalid musicType notify");
                return;
            }

            // True on the first call, while currentMusicType is still null, and whenever the type
            // switches; it marks every song as changed and bypasses the equality check in
            // updateStatus.
            boolean forceNotify = !musicType.equals(currentMusicType);

            currentMusicType = musicType;

            MusicStatus status = getStatus(musicType);
            MusicStatus newStatus = status.clone();

            // The two radio types keep no previous song; for other types a non-null previous song
            // is stored as its copy().
            previousSong = MusicType.NORMAL_RADIO_TYPE_ID != musicType.getType()
                    && MusicType.PRIVATE_RADIO_TYPE_ID != musicType.getType() && previousSong != null
                            ? previousSong.copy()
                            : null;
            newStatus.setPreviousSong(previousSong);
            boolean previousSongChanged =
                    !newStatus.musicSongBeanEquals(status.getPreviousSong(), newStatus.getPreviousSong()) ||
                            forceNotify;
            newStatus.setPreviousSongChanged(previousSongChanged);

            // The status keeps the caller's current song instance, while the currentSong field
            // below keeps its copy().
            newStatus.setCurrentSong(currentSong);
            PlayerLog.debug("BASE_PLAYER_MusicPlayerStatusManager",
                    "notifyMusicState, notifySongInfo: new currentSong: " + currentSong);

            boolean currentSongChanged = !newStatus.musicSongBeanEquals(status.getCurrentSong(),
                    newStatus.getCurrentSong());

            PlayerLog.debug("BASE_PLAYER_MusicPlayerStatusManager",
                    "notifySongInfo, songChanged: " + currentSongChanged + ", forceNotify: " + forceNotify);

            this.currentSong = currentSong != null ? currentSong.copy() : null;

            // On a real or forced song change, playing info restarts and a PlayingInfo event is
            // posted once manager.lock is released.
            if (currentSongChanged || forceNotify) {
                MusicPlayerManager manager = MusicPlayerManager.getInstance();
                MusicSongBean playingSong = MusicPlayerHelper.getInstance().getCurrentSong();
                // Locks nest in the order manager.lock, then stateMachine.musicTypeLock. The main id is only
                // looked up when the loader type is 1002 and is "UNKNOWN" otherwise. Play stats
                // restart on every song change.
                synchronized (manager.lock) {
                    LoadSongStateMachineBase stateMachine = manager.stateMachine;
                    MusicType loaderMusicType;
                    synchronized (stateMachine.musicTypeLock) {
                        loaderMusicType = stateMachine.workingMusicType;
                    }
                    String mainId = loaderMusicType.getType() != MusicType.LOCAL_SONG_TYPE_ID ? "UNKNOWN" : PlayUtils.calculateLocalSongId(playingSong);
                    manager.playingInfo.reset();
                    manager.playingInfo.setMainId(mainId);
                }
                PlayingInfoUseCase.PlayingInfoResponseValue event =
                        new PlayingInfoUseCase.PlayingInfoResponseValue(MusicPlayerManager.getInstance().getPlayingInfo());
                EventBus.getDefault().post(event);
            }
            // From here currentSongChanged includes forceNotify, so the check below reduces to an
            // unchanged current song.
            currentSongChanged |= forceNotify;
            newStatus.setCurrentSongChanged(currentSongChanged);
            newStatus.setSoftLoad(softLoad);
            if (!currentSongChanged && !forceNotify) {
                // Reports that the same song was dispatched again for this type.
                SamePlayUseCase.SamePlayResponseValue event = new SamePlayUseCase.SamePlayResponseValue(musicType);
                EventBus.getDefault().post(event);
            }

            // Only a non-null current song triggers onSongChanged; clearing the song still sets
            // the flag without calling it.
            if (newStatus.isCurrentSongChanged() && newStatus.getCurrentSong() != null) {
                onSongChanged(musicType, newStatus.getCurrentSong());
            }

            // The next song is kept as its copy(); unlike the previous song, radio types keep it.
            nextSong = nextSong != null ? nextSong.copy() : null;
            newStatus.setNextSong(nextSong);
            boolean nextSongChanged = !newStatus.musicSongBeanEquals(status.getNextSong(), newStatus.getNextSong())
                    || forceNotify;
            newStatus.setNextSongChanged(nextSongChanged);

            newStatus.setStopReasonChanged(false);
            newStatus.setPlayerStateChanged(false);
            newStatus.setSongLoaderStateChanged(false);

            // A type switch stores and posts directly, so the event goes out even if the new
            // status equals what was stored for that type earlier.
            if (forceNotify) {
                MusicStatusUseCase.MusicStatusResponseValue event =
                        new MusicStatusUseCase.MusicStatusResponseValue(musicType, newStatus.clone());
                EventBus.getDefault().post(event);

                //这样做是为了后续的update正常
                statusMap.put(musicType.getType(), newStatus);
            } else {
                updateStatus(musicType, newStatus);
            }
        }
    }

    /**
     * Tells the player helper onIdle; called once for each dispatch that flags a non-null current
     * song as changed.
     */
    private static void onSongChanged(MusicType musicType, MusicSongBean song) {
        MusicPlayerApi player = MusicPlayerHelper.getInstance();
        musicType.getType();
        musicType.getSubType();
        song.toString();
        player.onIdle();
    }

    /**
     * Creates a manager for getInstance, which casts what factory.get returns.
     */
    public static final InstanceFactory factory = new InstanceFactory() {
        @Override
        public final Object create() {
            return new MusicPlayerStatusManager();
        }
    };
}
