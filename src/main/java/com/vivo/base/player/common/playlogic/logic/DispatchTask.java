/*
 * Runnable that does one of three deferred jobs, picked by kind, with target cast to the type that
 * job needs and flag as its single option.
 */
package com.vivo.base.player.common.playlogic.logic;

import android.content.IntentFilter;

import playout.PlayOutHost;
import mediabutton.MediaButtonReceiver;

import com.vivo.base.player.MainActivity;
import com.vivo.base.player.playlogic.common.entities.MusicType;
import com.vivo.base.player.service.MusicService;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public DispatchTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // kind 0 reloads the machine's working song list at its current play position. The load
        // keeps that position and is forced, and the result goes to an ErrorCheckLoadCallback that
        // carries flag as errorCheck.
        switch (this.kind) {
            case 0: {
                LoadSongStateMachineBase machine = (LoadSongStateMachineBase) this.target;
                boolean errorCheck = this.flag;
                MusicType type = machine.workingMusicType;
                int pos = type.getPlayPosition();
                ErrorCheckLoadCallback errorCheckLoadCallback = new ErrorCheckLoadCallback(machine, machine.requestTime, errorCheck);
                machine.playContext.loadSongList(type, pos, true, true, errorCheckLoadCallback);
                break;
            }
            case 1: {
                PlayOutHost host = (PlayOutHost) this.target;
                // kind 1 needs a target that is both a PlayOutHost and a MainActivity, or the cast
                // fails.
                boolean flag = this.flag;
                ((MainActivity) host).handlePlayOutError(flag);
                break;
            }
            default: {
                MusicService service = (MusicService) this.target;
                // Any other kind registers (flag true) or unregisters the service's
                // mediaButtonReceiver for the audio-becoming-noisy broadcast; exceptions from
                // either call are swallowed.
                boolean register = this.flag;
                try {
                    if (register) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
                        service.registerReceiver(service.mediaButtonReceiver, intentFilter);
                    } else {
                        MediaButtonReceiver mediaButtonReceiver = service.mediaButtonReceiver;
                        // The field is cleared before unregistering, so it ends up null even if
                        // unregisterReceiver throws.
                        service.mediaButtonReceiver = null;
                        service.unregisterReceiver(mediaButtonReceiver);
                    }
                } catch (Exception ignored) {
                    // Ignore
                }
            }
        }
    }

}
