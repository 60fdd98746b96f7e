/*
 * An Android bound service that exposes a remote player interface and forwards each binder call to
 * a shared MediaPlayerStateMachine. onCreate takes the state machine from its factory and gives it
 * the application context and a weak reference back to this service. Binder calls dereference
 * stateMachine, so they rely on onCreate having run first. Clients register callbacks in a
 * concurrent map, each paired with a death watcher. onPlayingInfo sends updates to every
 * registered callback, and a client's death drops its entry and asks the state machine to
 * re-create the player.
 */
package com.vivo.base.player.common.playlogic.logic.player.vivo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.log.PlayerLog;

import com.vivo.base.player.playlogic.common.entities.LocalSong;
import com.vivo.base.player.playlogic.common.entities.MusicType;
import com.vivo.base.player.playlogic.common.entities.PlayingInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import player.remote.IRemotePlayer;
import player.remote.RemotePlayerCallback;

public class VivoPlayerService extends Service {
    public MediaPlayerStateMachine stateMachine;
    /**
     * Keys are client callbacks; each value is the watcher linked to that callback's binder, kept
     * so removeCallback can unlink it. The map is created with capacity 1, load factor 0.9 and
     * concurrency level 1.
     */
    public final ConcurrentMap<RemotePlayerCallback, CallbackDeathWatcher> remoteCallbacks = new ConcurrentHashMap<>(1, 0.9f, 1);
    public final RemotePlayerService binder = new RemotePlayerService();

    public class RemotePlayerService extends IRemotePlayer.RemotePlayerStub {
        public final MediaPlayerStateMachine getStateMachine() {
            return VivoPlayerService.this.stateMachine;
        }

        @Override
        public final void setVolume(float volume) {
            MediaPlayerStateMachine mediaPlayerStateMachine = VivoPlayerService.this.stateMachine;
            // Throws NullPointerException here if the state machine has not been set yet.
            mediaPlayerStateMachine.getClass();
            // Both bounds are inclusive: 0.0 and 1.0 are applied, while 1.5 is only logged. While
            // the player is null the call does nothing.
            if (volume < 0.0f || volume > 1.0f) {
                PlayerLog.debug("BASE_PLAYER_MediaPlayerStateMachine", "setVolume, invalid volume");
            } else if (mediaPlayerStateMachine.player != null) {
                PlayerLog.debug("BASE_PLAYER_MediaPlayerStateMachine", "setVolume, volume: " + volume);
                mediaPlayerStateMachine.player.setVolume(volume);
            }
        }

        @Override
        public final void play(LocalSong localSong, MusicType musicType) throws RemoteException {
            PlayerLog.debug("BASE_PLAYER_VivoPlayerService", "setLocalSong");
            VivoPlayerService.this.stateMachine.setSong(localSong, musicType);
        }

        @Override
        public final void pause(MusicType musicType, boolean immediately) {
            // Forwards to pauseSong with the boolean unchanged.
            VivoPlayerService.this.stateMachine.pauseSong(musicType, immediately);
        }

        @Override
        public final void resume(MusicType musicType, boolean flag) {
            VivoPlayerService.this.stateMachine.resumeSong(musicType);
        }

        @Override
        public final void seekTo(long msec) throws RemoteException {
            PlayerLog.debug("BASE_PLAYER_VivoPlayerService", "seekTo, msec - " + msec);
            VivoPlayerService.this.stateMachine.seekTo(msec);
        }

        @Override
        public final void setPlaySpeed(float speed) {
            MediaPlayerStateMachine mediaPlayerStateMachine = VivoPlayerService.this.stateMachine;
            mediaPlayerStateMachine.getClass();
            // Only negative speeds are replaced: -2.0 becomes 1.0, but 0.0 reaches setSpeed
            // unchanged.
            if (speed < 0.0f) {
                speed = 1.0f;
            }
            if (mediaPlayerStateMachine.player != null) {
                PlayerLog.debug("BASE_PLAYER_MediaPlayerStateMachine", "setPlaySpeed, mRequestSong: " + mediaPlayerStateMachine.requestSong);
                mediaPlayerStateMachine.player.setSpeed(speed);
            }
        }

        @Override
        public final void destroy() {
            PlayerLog.debug("BASE_PLAYER_VivoPlayerService", "destroy");
            // Ends the whole process, not just this service, so every client loses its binder.
            System.exit(0);
        }

        @Override
        public final boolean isPaused(MusicType musicType) {
            // True only when the current state is the pausedState object itself; the check is by
            // identity.
            return VivoPlayerService.this.stateMachine.getCurrentState() == VivoPlayerService.this.stateMachine.pausedState;
        }

        @Override
        public final boolean isPlaying(MusicType musicType) {
            return VivoPlayerService.this.stateMachine.getCurrentState() == VivoPlayerService.this.stateMachine.playingState;
        }

        @Override
        public final void addCallback(RemotePlayerCallback callback) {
            PlayerLog.verbose("BASE_PLAYER_VivoPlayerService", "addRemotePlayerCallback: callback - " + callback);
            // Removing first means re-adding the same callback unlinks its old watcher, so one
            // callback never holds two death links. A null callback is ignored.
            removeCallback(callback);
            if (callback != null) {
                try {
                    CallbackDeathWatcher callbackDeathWatcher = new CallbackDeathWatcher();
                    // The entry is stored before linkToDeath; if linking throws, the client is
                    // already dead and the entry is removed again.
                    VivoPlayerService.this.remoteCallbacks.put(callback, callbackDeathWatcher);
                    callback.asBinder().linkToDeath(callbackDeathWatcher, 0);
                } catch (Exception e) {
                    VivoPlayerService.this.remoteCallbacks.remove(callback);
                    PlayerLog.errorWithThrowable("BASE_PLAYER_VivoPlayerService", "error in addRemotePlayerCallback", e);
                }
            }
        }

        /**
         * The binder is unlinked only when the map held an entry, so removing an unknown callback
         * does nothing. Unlink errors are logged and swallowed.
         */
        public final void removeCallback(RemotePlayerCallback callback) {
            if (callback != null) {
                CallbackDeathWatcher callbackDeathWatcher = VivoPlayerService.this.remoteCallbacks.remove(callback);
                if (callbackDeathWatcher != null) {
                    try {
                        callback.asBinder().unlinkToDeath(callbackDeathWatcher, 0);
                    } catch (Exception e) {
                        PlayerLog.errorWithThrowable("BASE_PLAYER_VivoPlayerService", "error in safeRemoveCallback, it may normal, just ignore!", e);
                    }
                }
            }
        }
    }

    /** Drops the callback and re-initialises the player when a registered client process dies. */
    public final class CallbackDeathWatcher implements IBinder.DeathRecipient {
        @Override // android.os.IBinder.DeathRecipient
        public final void binderDied() {
            PlayerLog.warn("BASE_PLAYER_VivoPlayerService", "client died, re-init music player.");
            // The watcher does not store its callback, so the entry is found by value instead of
            // by key.
            VivoPlayerService.this.remoteCallbacks.values().remove(this);
            // The rebuild runs through the state machine's message queue, not on this binder
            // thread.
            VivoPlayerService.this.stateMachine.sendMessage(MediaPlayerStateMachine.EVENT_RE_CREATE_PLAYER);
        }
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override // android.app.Service
    public final void onCreate() {
        PlayerLog.debug("BASE_PLAYER_VivoPlayerService", "onCreate");
        super.onCreate();
        // The context and service reference are set right after the machine is created. The weak
        // reference lets the machine reach this service without keeping it alive.
        MediaPlayerStateMachine mediaPlayerStateMachine = MediaPlayerStateMachine.STATE_MACHINE_FACTORY.get();
        this.stateMachine = mediaPlayerStateMachine;
        mediaPlayerStateMachine.context = getApplicationContext();
        mediaPlayerStateMachine.serviceRef = new WeakReference<>(this);
    }

    @Override // android.app.Service
    public final void onDestroy() {
        super.onDestroy();
        PlayerLog.debug("BASE_PLAYER_VivoPlayerService", "onDestroy");
    }

    public final void onPlayingInfo(MusicType musicType, PlayingInfo playingInfo) {
        // The concurrent key set tolerates callbacks being added or removed while this loop runs.
        // A callback that throws is logged, and the loop goes on to the rest.
        for (RemotePlayerCallback remotePlayerCallback : this.remoteCallbacks.keySet()) {
            try {
                remotePlayerCallback.onPlayingInfo(musicType, playingInfo);
            } catch (Exception e) {
                PlayerLog.errorWithThrowable("BASE_PLAYER_VivoPlayerService", "onPlayingInfo, c - " + remotePlayerCallback, e);
            }
        }
    }
}
