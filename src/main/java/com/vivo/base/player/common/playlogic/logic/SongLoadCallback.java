/*
 * Applies the result of an asynchronous song load to a load-song state machine. The first result
 * is always stored as the machine's current song. On a non-null song, the requested items are
 * removed from the working play list, the music type is updated from the refreshed list, and song
 * info is published through the status manager. A null song only logs a warning.
 */
package com.vivo.base.player.common.playlogic.logic;

import android.os.Message;

import app.loader.MusicDataSource;
import app.log.PlayerLog;

import com.vivo.base.player.common.playlogic.common.MusicPlayerStatusManager;
import com.vivo.base.player.common.playlogic.common.MusicTypeManager;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.List;

public final class SongLoadCallback implements MusicDataSource.ResultCallback {

    public final Message message;
    /**
     * Items handed to removePlayItemsAndNotifyChange once a song has loaded.
     */
    public final List requestList;
    public final LoadSongStateMachineBase stateMachine;

    /**
     * Accepts the concrete LoadSongStateMachine but keeps it as its base type, since only base
     * members are used.
     */
    public SongLoadCallback(LoadSongStateMachine stateMachine, Message message, List list) {
        this.stateMachine = stateMachine;
        this.message = message;
        this.requestList = list;
    }

    @Override
    public final void onResult(CommonResult result) {
        MusicSongBeanWrapper currentSong = (MusicSongBeanWrapper) result.getFirstResult();
        // Assigned before the null check, so a failed load also replaces any earlier song with
        // null.
        this.stateMachine.currentSong = currentSong;
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase",
                "onSongLoaded, mStoppedReason: " + this.stateMachine.stoppedReason
                + ", mLoadedSong: " + this.stateMachine.currentSong);
        if (this.stateMachine.currentSong != null) {
            MusicType musicType = this.stateMachine.workingMusicType;
            int playMode = this.message.arg1;
            // Removal runs before getPlayList, so the list passed to updateMusicTypeByWrapper
            // already excludes the requested items.
            this.stateMachine.removePlayItemsAndNotifyChange(musicType, this.requestList);
            List playList = this.stateMachine.playContext
                    .getPlayList(this.stateMachine.workingMusicType);
            if (!MusicTypeManager.getInstance().updateMusicTypeByWrapper(
                    this.stateMachine.workingMusicType, playList,
                    this.stateMachine.currentSong)) {
                PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase",
                        "failed to update music type, should not be here, check reason");
            }
            // Both the id lookup and the key lookup use the loaded song's play id within the
            // working music type.
            MusicPlayerStatusManager.getInstance().notifySongInfo(this.stateMachine.workingMusicType,
                    this.stateMachine.playContext.getSongById(this.stateMachine.workingMusicType,
                            this.stateMachine.currentSong.getPlayId()),
                    this.stateMachine.currentSong.getSongBean(),
                    this.stateMachine.playContext.getSongByKey(this.stateMachine.workingMusicType,
                            this.stateMachine.currentSong.getPlayId()));
            return;
        }
        PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase",
                "falied to load next song, should not be here, check reason");
    }
}
