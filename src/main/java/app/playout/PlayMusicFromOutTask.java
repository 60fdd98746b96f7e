/*
 * Runnable that MusicLauncher.startPlay posts to the main thread along with the launcher's host.
 * When it runs, it reads the launcher's musicType and songs. An empty list is logged as an error;
 * otherwise the size and first song are logged. Only the local-song type goes on to stop the
 * player, clear the play-out launcher and song held in AppUtils, and play the whole list through
 * MusicPlayerHelper.
 */
package app.playout;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;
import com.vivo.base.player.common.playlogic.common.entities.PlayExtraInfo;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.List;

import kotlin.reflect.AppUtils;
import app.log.PlayerLog;
import app.player.MusicPlayerHelper;
import playout.PlayOutHost;

/**
 * 播放音乐任务
 */
public final class PlayMusicFromOutTask implements Runnable {
    public final MusicLauncher launcher;
    public final PlayOutHost host;

    public PlayMusicFromOutTask(final MusicLauncher launcher, final PlayOutHost host) {
        this.launcher = launcher;
        this.host = host;
    }

    @Override
    public final void run() {
        // The fields are read when the task runs, not when it is posted, so changes made to the
        // launcher in between are seen.
        MusicType musicType = launcher.musicType;
        List<MusicSongBean> songs = launcher.songs;
        if (AppUtils.isEmpty(songs)) {
            PlayerLog.error("BasePlayerMainActivity", "playout_playMusicFromOut playlist is empty");
        } else {
            PlayerLog.info("BasePlayerMainActivity",
                    "playout_playMusicFromOut pos = 0; size = " + songs.size() + "playMusicFromOut type = " + musicType);
            if (songs.size() > 0) {
                PlayerLog.info("BasePlayerMainActivity", "playout_ playing music = " + songs.get(0));
            }
            // 本地音乐：清空当前状态后按新列表播放
            if (MusicType.LOCAL_SONG_TYPE_ID == musicType.getType()) {
                MusicPlayerHelper.getInstance().stop(1493, MusicStatus.SongStoppedReason.STOPPED_UNSPECIFIED);
                AppUtils.playOutLauncher = null;
                // Clears the song that the MusicLauncher constructor copied into
                // AppUtils.playOutSong.
                AppUtils.playOutSong = null;
                PlayExtraInfo info = new PlayExtraInfo(null, 1239, false, false);
                // Force-renew is set on the extra info passed with the new list.
                info.setForceRenew(true);
                PlayerLog.debug("BasePlayerMainActivity", "play out local");
                MusicPlayerHelper.getInstance().playLocalOutFileList(songs, info);
            }
        }
    }

}
