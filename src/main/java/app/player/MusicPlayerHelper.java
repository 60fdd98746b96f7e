/*
 * Implements the player API as a helper obtained through a factory. Each command reads the current
 * MusicType from MusicPlayerManager, wraps it in a use-case request value and posts that on the
 * default EventBus, so the command returns before any playback change happens. Each query reads
 * state directly: position, duration and cache percent from the manager's playing info, the
 * current song and loading flag from MusicPlayerStatusManager, and playing or paused from the
 * remote player behind VivoPlayerProxy. playLocalOutFileList first copies a content-URI track into
 * an app directory so the request carries a plain file path.
 */
package app.player;

import android.net.Uri;

import org.greenrobot.eventbus.EventBus;
import app.log.PlayerLog;
import app.session.PlaybackSession;
import app.factory.InstanceFactory;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.base.manager.ThreadPoolManager;
import com.vivo.base.player.common.playlogic.common.MusicPlayerStatusManager;
import com.vivo.base.player.common.playlogic.common.PlayUtils;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;
import com.vivo.base.player.common.playlogic.common.entities.MusicTypeBuilder;
import com.vivo.base.player.common.playlogic.common.entities.PlayExtraInfo;
import com.vivo.base.player.common.playlogic.logic.LoadSongStateMachineBase;
import com.vivo.base.player.common.playlogic.logic.MusicPlayerManager;
import com.vivo.base.player.common.playlogic.logic.player.vivo.VivoPlayerProxy;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.playback.usecase.PauseUseCase;
import app.playback.usecase.PlayByGainFocusUseCase;
import app.playback.usecase.PlayLocalListUseCase;
import app.playback.usecase.PlayNextUseCase;
import app.playback.usecase.PlayPreviousUseCase;
import app.playback.usecase.PlayUseCase;
import app.playback.usecase.SeekUseCase;
import app.playback.usecase.StopUseCase;

import kotlin.reflect.AppUtils;

import player.remote.IRemotePlayer;

public final class MusicPlayerHelper implements MusicPlayerApi {

    /**
     * create() builds a new helper each time it runs; getInstance reaches it through this
     * factory's get().
     */
    public static final InstanceFactory INSTANCE_FACTORY = new InstanceFactory() {
        @Override
        public final Object create() {
            return new MusicPlayerHelper();
        }
    };

    public MusicPlayerHelper() {
        // The requests posted here are run by the PlayLogicComponent that PlayLogicContext
        // registers; the context is made on the pool at app start, and waited for here.
        PlayLogicContext.INSTANCE_FACTORY.get();
        ThreadPoolManager.createSingleThreadExecutor("MusicPlayerHelper");
        new ArrayList();
        new ArrayList();
    }

    /**
     * playFrom and play also come through here to read the current song.
     */
    public static MusicPlayerApi getInstance() {
        return (MusicPlayerApi) INSTANCE_FACTORY.get();
    }

    /**
     * pause, pauseManual and pauseImmediately all end in this method. getCurrentMusicType must not
     * return null, because getType is called on the result after the request has been posted.
     */
    public static void sendPauseEvent(int from) {
        MusicType currentMusicType = MusicPlayerManager.getInstance().getCurrentMusicType();
        PauseUseCase.PauseRequestValue requestValue =
                new PauseUseCase.PauseRequestValue(currentMusicType, from);
        // Every pause sent from here carries resumeAfterFocus = true; pauseTransient and
        // pauseByFocusLoss build their requests with the boolean constructor and never set this
        // field.
        requestValue.resumeAfterFocus = true;
        EventBus.getDefault().post(requestValue);
        currentMusicType.getType();
        currentMusicType.getSubType();
    }

    @Override
    public final void pause(final int from) {
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper", "pause, from: " + from);
        // manual is fixed to false, and pauseManual only logs it.
        pauseManual(from, false);
    }

    @Override
    public final void pauseImmediately() {
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper", "pauseImmediate, from: 1431");
        // The fixed action code passed as from is the 1431 shown in the log.
        sendPauseEvent(PlayExtraInfo.PAUSE_ACTION_1431);
    }

    @Override
    public final void pauseTransient(final int from) {
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper",
                "pauseByFocusLossTransient, from: " + from);
        MusicType musicType = MusicPlayerManager.getInstance().getCurrentMusicType();
        // true here versus false in pauseByFocusLoss is the only difference between the two
        // focus-loss pause requests made in this class.
        PauseUseCase.PauseRequestValue requestValue =
                new PauseUseCase.PauseRequestValue(musicType, true);
        EventBus.getDefault().post(requestValue);
        musicType.getType();
        musicType.getSubType();
    }

    @Override
    public final int getPlaylistSize() {
        // A new copy of the play map is built on every call, so the size is taken at call time and
        // is 0 when the controller has no map.
        return getPlaylistMap().size();
    }

    @Override
    public final boolean isPaused() {
        // The remote player is asked with the current session's token, or with null when there is
        // no session. With no remote player, or when the call throws, the answer is true (paused),
        // the opposite default from isPlaying.
        VivoPlayerProxy vivoPlayerProxy = VivoPlayerProxy.getInstance();
        try {
            IRemotePlayer remotePlayer = vivoPlayerProxy.remotePlayer;
            if (remotePlayer != null) {
                PlaybackSession session = vivoPlayerProxy.stateMachine.currentSession;
                return remotePlayer.isPaused(session == null ? null : session.token);
            }
        } catch (Exception e) {
            PlayerLog.errorWithThrowable("BASE_PLAYER_VivoPlayerProxy", "Error in isPaused", e);
        }
        return true;
    }

    /**
     * Copies the controller's play map for the current music type into a new LinkedHashMap in the
     * source map's iteration order. A null map yields an empty one, so getPlaylistSize and
     * getPlaylist never see null.
     */
    public static Map getPlaylistMap() {
        MusicType currentMusicType = MusicPlayerManager.getInstance().getCurrentMusicType();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        HashMap<String, MusicSongBean> playlistByType =
                MusicPlayerManager.getInstance().playerController.queryPlayMap(currentMusicType);
        if (playlistByType != null) {
            linkedHashMap.putAll(playlistByType);
        }
        return linkedHashMap;
    }

    @Override
    public final String getArtistName() {
        MusicSongBean currentSong = getCurrentSong();
        // Gives null when no current song is set.
        return currentSong == null ? null : currentSong.getArtistName();
    }

    @Override
    public final long getPosition() {
        return MusicPlayerManager.getInstance().getPlayingInfo().getPosition();
    }

    @Override
    public final boolean isPlaying() {
        VivoPlayerProxy vivoPlayerProxy = VivoPlayerProxy.getInstance();
        try {
            IRemotePlayer remotePlayer = vivoPlayerProxy.remotePlayer;
            if (remotePlayer != null) {
                PlaybackSession session = vivoPlayerProxy.stateMachine.currentSession;
                // No remote player, or an exception from it, gives false.
                return remotePlayer.isPlaying(session == null ? null : session.token);
            }
        } catch (Exception e) {
            PlayerLog.errorWithThrowable("BASE_PLAYER_VivoPlayerProxy", "Error in isPlaying", e);
        }
        return false;
    }

    @Override
    public final String getCurrentSongName() {
        MusicSongBean currentSong = getCurrentSong();
        return currentSong == null ? null : AppUtils.nullToEmpty(currentSong.getName());
    }

    @Override
    public final int getCachePercent() {
        return MusicPlayerManager.getInstance().getPlayingInfo().getCachePercent();
    }

    @Override
    public final void playLocalOutFileList(final List list,
            PlayExtraInfo playExtraInfo) {
        // position stays 0: only the first song is checked for a content URI, and the request asks
        // to start at index 0.
        int position = 0;

        // An empty list skips the copy but still posts a request that carries the empty list.
        if (list.size() <= 0) {
            PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper",
                    "convertFileProviderFileIfNeed, invalid local out list");
        } else if (list.size() <= 0) {
            PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper",
                    "convertFileProviderFileIfNeed, invalid position: 0"
                            + ", list size: " + list.size());
        } else {
            // Only the first entry is checked and possibly rewritten; the other entries keep their
            // paths.
            MusicSongBean musicSongBean = (MusicSongBean) list.get(0);
            String trackFilePath = musicSongBean.getTrackFilePath();
            // content provider paths are copied to a local file the player can open
            if (!AppUtils.isEmpty(trackFilePath) && PlayUtils.isContentUri(trackFilePath)) {
                // Files left in the provider directory by earlier calls are deleted before the new
                // copy is made.
                String providerDir = AppUtils.getAppDir(AppContextProvider.getAppContext(), ".providerfile");
                File[] listFiles = new File(providerDir).listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File file : listFiles) {
                        file.delete();
                    }
                }
                try {
                    String name = musicSongBean.getName();
                    // With no song name, the name is taken from the text between the last "/" and
                    // the last "." of the URI, and falls back to "unknownSongName" when either is
                    // missing or no "." follows the last "/".
                    if (AppUtils.isEmpty(name)) {
                        // Example: for a path ending in /audio/track.mp3 the name is track; for
                        // one ending in /v1.2/song the last dot comes before the last slash, so
                        // unknownSongName is used.
                        int slashIndex = trackFilePath.lastIndexOf("/");
                        int dotIndex = trackFilePath.lastIndexOf(".");
                        if (slashIndex == -1 || dotIndex < slashIndex) {
                            name = "unknownSongName";
                        } else {
                            name = trackFilePath.substring(slashIndex + 1, dotIndex);
                        }
                    }
                    String copyPath = providerDir + "/" + name + ".providerfile";
                    File copyFile = new File(copyPath);
                    // The name comes from the song or from the URI, so it may contain / or ..
                    // segments. If the resolved copy path is not under providerDir, the
                    // IOException is caught below and the song keeps its content URI.
                    if (!isInsideDir(new File(providerDir), copyFile)) {
                        throw new IOException("invalid provider file name: " + name);
                    }
                    if (copyFile.exists()) {
                        copyFile.delete();
                    }
                    copyFile.createNewFile();
                    long currentTimeMillis = System.currentTimeMillis();
                    if (PlayerLog.debugPlay) {
                        PlayerLog.debug("FileUtils", "copyProviderFile, begin");
                    }
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    // The stream is copied in 1024-byte chunks until read returns -1, and both
                    // streams are closed in finally even if opening or writing fails.
                    try {
                        inputStream = AppContextProvider.getAppContext().getContentResolver()
                                .openInputStream(Uri.parse(trackFilePath));
                        fileOutputStream = new FileOutputStream(copyPath);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    } finally {
                        AppUtils.closeQuietly(inputStream, fileOutputStream);
                    }
                    boolean debugPlay = PlayerLog.debugPlay;
                    if (debugPlay) {
                        PlayerLog.debug("FileUtils", "copyProviderFile, end, cost: " + (System.currentTimeMillis() - currentTimeMillis));
                    }
                    if (debugPlay) {
                        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper",
                                "convertFileProviderFileIfNeed, trackFilePath: " +
                                        trackFilePath + ", convertFilePath: " + copyPath);
                    }
                    // The path is switched only after the copy has finished; any exception above
                    // skips this line. The bean is changed in place, so both the caller's list and
                    // the list copied into the request see the new path.
                    musicSongBean.setTrackFilePath(copyPath);
                } catch (Exception e) {
                    PlayerLog.errorWithThrowable("BASE_PLAYER_MusicPlayerHelper"
                            , "convertFileProviderFileIfNeed", e);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("playLocalOutFileList, position: ");
        sb.append(position);
        sb.append(", from: ");
        sb.append(playExtraInfo.getPlayFrom());
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper", sb.toString());
        // The request describes a local, non-online list of subtype local_out_file that starts at
        // position 0. The list is copied into a new ArrayList, so adding or removing items in the
        // caller's list later does not change the request.
        PlayLocalListUseCase.PlayLocalListRequestValue requestValue =
                new PlayLocalListUseCase.PlayLocalListRequestValue(
                        new MusicTypeBuilder().type(MusicType.LOCAL_SONG_TYPE_ID).subType("local_out_file").isOnlineList(false)
                                .playExtraInfo(playExtraInfo).playPosition(position).build(), new ArrayList(list));
        EventBus.getDefault().post(requestValue);
        playExtraInfo.getPlayFrom();
    }

    /**
     * Canonical paths resolve . and .. segments and symbolic links. Adding a separator to the base
     * stops a sibling such as .providerfile2 from matching .providerfile, and a file equal to dir
     * itself does not count as inside. Example: base /a/.providerfile and file
     * /a/.providerfile/../x.providerfile resolve to /a/x.providerfile, which fails the check.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    @Override
    public final void seekTo(final long position) {
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper", "seekTo, position: " + position);
        // Negative positions are only logged; zero and larger go to the seek request.
        if (position < 0) {
            PlayerLog.warn("BASE_PLAYER_MusicPlayerHelper", "seekTo, invalid position: " + position);
        } else {
            MusicType currentMusicType = MusicPlayerManager.getInstance().getCurrentMusicType();
            EventBus.getDefault()
                    .post(new SeekUseCase.SeekRequestValue(currentMusicType, position));
        }
    }

    @Override
    public final long getDuration() {
        return MusicPlayerManager.getInstance().getPlayingInfo().getDuration();
    }

    @Override
    public final void playByFocusGain() {
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper", "playByFocusGain, from: 1336");
        MusicType currentMusicType = MusicPlayerManager.getInstance().getCurrentMusicType();
        EventBus.getDefault()
                .post(new PlayByGainFocusUseCase.PlayByGainFocusRequestValue(currentMusicType));
        currentMusicType.getType();
        currentMusicType.getSubType();
    }

    @Override
    public final void pauseByFocusLoss() {
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper", "pauseByFocusLoss, from: 1464");
        MusicType currentMusicType = MusicPlayerManager.getInstance().getCurrentMusicType();
        PauseUseCase.PauseRequestValue requestValue =
                new PauseUseCase.PauseRequestValue(currentMusicType, false);
        EventBus.getDefault().post(requestValue);
        currentMusicType.getType();
        currentMusicType.getSubType();
    }

    @Override
    public final MusicType getMusicType() {
        return MusicPlayerManager.getInstance().getCurrentMusicType();
    }

    @Override
    public final void stop(int from, MusicStatus.SongStoppedReason songStoppedReason) {
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper",
                "stop, from: " + from + ", reason: " + songStoppedReason);
        MusicType currentMusicType = MusicPlayerManager.getInstance().getCurrentMusicType();
        EventBus.getDefault().post(new StopUseCase.StopRequestValue(currentMusicType, from,
                songStoppedReason));
        currentMusicType.getType();
        currentMusicType.getSubType();
        songStoppedReason.toString();
    }

    @Override
    public final void setVolume(final float volume) {
        // The working music type is read under the state machine's musicTypeLock, so the read does
        // not overlap a change made under that lock.
        LoadSongStateMachineBase loadSongStateMachineBase =
                MusicPlayerManager.getInstance().stateMachine;
        MusicType currentMusicType;
        synchronized (loadSongStateMachineBase.musicTypeLock) {
            currentMusicType = loadSongStateMachineBase.workingMusicType;
        }
        int type = currentMusicType.getType();
        // Invalid and FM types return without touching the volume.
        if (type == MusicType.INVALID_TYPE_ID || type == MusicType.FM_TYPE_ID) {
            PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "setVolume: invalid music type: " + type);
            return;
        }
        VivoPlayerProxy vivoPlayerProxy = VivoPlayerProxy.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("setVolume: volume: ");
        sb.append(volume);
        PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", sb.toString());
        // Unlike the other commands, the volume is set directly on the remote player rather than
        // through an EventBus request. A missing remote player is skipped without a message, and
        // exceptions are logged, not rethrown.
        if (vivoPlayerProxy != null) {
            try {
                IRemotePlayer remotePlayer = vivoPlayerProxy.remotePlayer;
                if (remotePlayer != null) {
                    remotePlayer.setVolume(volume);
                }
            } catch (Exception e) {
                PlayerLog.errorWithThrowable("BASE_PLAYER_VivoPlayerProxy",
                        "Error in setVolume", e);
            }
        }
    }

    @Override
    public final void playPrevious(final int from, final boolean manual) {
        // manual appears only in the log; the request carries just the music type and from.
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper",
                "playPrevious, from: " + from + ", manual: " + manual);
        MusicType musicType = MusicPlayerManager.getInstance().getCurrentMusicType();
        EventBus.getDefault().post(new PlayPreviousUseCase.PlayPreviousRequestValue(musicType,
                from));
        musicType.getPlayPosition();
        musicType.getType();
        musicType.getSubType();
    }

    @Override
    public final void playNextManual(final int from, final boolean manual) {
        // As in playPrevious, manual is logged but not sent.
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper",
                "playNext, from: " + from + ", manual: " + manual);
        MusicType musicType = MusicPlayerManager.getInstance().getCurrentMusicType();
        EventBus.getDefault().post(new PlayNextUseCase.PlayNextRequestValue(musicType, from));
        musicType.getType();
        musicType.getSubType();
    }

    @Override
    public final void playNext(final int from) {
        playNextManual(from, false);
    }

    @Override
    public final void playPreviousDefault() {
        // Uses the fixed action code PLAY_PREVIOUS_ACTION_1619, with manual false.
        playPrevious(PlayExtraInfo.PLAY_PREVIOUS_ACTION_1619, false);
    }

    @Override
    public final void playFrom(final int from) {
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper",
                "play, from: " + from + ", manual: false, errorCheck: true");
        getInstance().getCurrentSong();
        MusicType musicType = MusicPlayerManager.getInstance().getCurrentMusicType();
        // The third argument is true here, matching the errorCheck: true in the log; play passes
        // false together with the fixed PLAY_ACTION_1300 code.
        EventBus.getDefault().post(new PlayUseCase.PlayRequestValue(musicType, from, true));
        musicType.getType();
        musicType.getSubType();
    }

    @Override
    public final void play() {
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper", "play, from: 1300, manual: false");
        getInstance().getCurrentSong();
        MusicType musicType = MusicPlayerManager.getInstance().getCurrentMusicType();
        EventBus.getDefault().post(new PlayUseCase.PlayRequestValue(musicType, PlayExtraInfo.PLAY_ACTION_1300, false));
        musicType.getType();
        musicType.getSubType();
    }

    @Override
    public final MusicSongBean getCurrentSong() {
        return MusicPlayerStatusManager.getInstance().currentSong;
    }

    @Override
    public final List<MusicSongBean> getPlaylist() {
        // Songs come back in the copied map's order, in a new list on each call, which is empty
        // when the controller has no map.
        Map playlistMap = getPlaylistMap();
        ArrayList<MusicSongBean> arrayList = new ArrayList<>();
        if (playlistMap.size() > 0) {
            arrayList.addAll(((LinkedHashMap) playlistMap).values());
        }
        return arrayList;
    }

    @Override
    public final boolean isAutoPlay() {
        return MusicPlayerStatusManager.getInstance().loading;
    }

    @Override
    public final void onIdle() {

    }

    /**
     * Every pause sent through this method carries resumeAfterFocus = true, whether or not it is
     * manual, because it goes through sendPauseEvent.
     */
    @Override
    public final void pauseManual(final int from, final boolean manual) {
        PlayerLog.debug("BASE_PLAYER_MusicPlayerHelper",
                "pause, from: " + from + ", manual: " + manual);
        sendPauseEvent(from);
    }
}
