/*
 * Handles the result of a next-song load. It removes the keys in list from the working type's play
 * list; if a song came back, it updates the music type from it and reports song info when the
 * removal changed something.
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

public final class NextSongCallback implements MusicDataSource.ResultCallback {
    public final LoadSongStateMachineBase machine;
    public final Message message;
    public final List list;

    public NextSongCallback(LoadSongStateMachine machine, Message message, List deleteKeys) {
        this.machine = machine;
        this.message = message;
        this.list = deleteKeys;
    }

    @Override
    public final void onResult(CommonResult commonResult) {
        MusicSongBeanWrapper mediaWrapper = (MusicSongBeanWrapper) commonResult.getFirstResult();
        MusicType workingMusicType = machine.workingMusicType;
        int arg1 = this.message.arg1;
        // Removal runs before the null check, so the listed items are dropped even when no next
        // song was loaded.
        boolean removed = machine.removePlayItemsAndNotifyChange(workingMusicType, this.list);
        if (mediaWrapper != null) {
            List playList = machine.playContext.getPlayList(machine.workingMusicType);
            // The type is updated against the play list as it stands after the removal; a false
            // result is only logged.
            boolean updated = MusicTypeManager.getInstance().updateMusicTypeByWrapper(machine.workingMusicType, playList, mediaWrapper);
            if (!updated) {
                PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "failed to update music type, should not be here, check reason");
            }
            // Song info is sent only when removal reported a change; it looks up the wrapper's
            // play id both by id and by key in the play context.
            if (removed) {
                MusicPlayerStatusManager.getInstance().notifySongInfo(machine.workingMusicType, machine.playContext.getSongById(machine.workingMusicType, mediaWrapper.getPlayId()), mediaWrapper.getSongBean(), machine.playContext.getSongByKey(machine.workingMusicType, mediaWrapper.getPlayId()));
            }
        } else {
            PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "falied to load next song, should not be here, check reason");
        }
    }
}
