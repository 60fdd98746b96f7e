/*
 * Connects the app to the player service and carries commands and events both ways. The
 * constructor starts stateMachine and binds VivoPlayerService; the binding's connect and
 * disconnect callbacks become events 1 and 2 in the same machine as the commands, so all of them
 * are handled in one order. While disconnected, the machine keeps commands, and on connect it
 * wraps the binder, registers callback and switches to connected; once connected, it turns
 * commands into calls on remotePlayer. Events from the service arrive on callback and are passed
 * on to every listener in listeners.
 */
package com.vivo.base.player.common.playlogic.logic.player.vivo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import app.factory.InstanceFactory;
import app.log.PlayerLog;
import app.session.PlaybackSession;
import app.statemachine.BaseServiceProxy;

import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.common.playlogic.common.entities.RemoteBaseSong;
import com.vivo.base.player.playlogic.common.entities.LocalSong;
import com.vivo.base.player.playlogic.common.entities.MusicType;
import com.vivo.base.player.playlogic.common.entities.PlayErrorInfo;
import com.vivo.base.player.playlogic.common.entities.PlayingInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import player.BasePlayerListener;
import player.PlaySongInfo;
import player.remote.IRemotePlayer;
import player.remote.RemotePlayerCallback;

/**
 * Client of the player: binds VivoPlayerService, calls it through IRemotePlayer's proxy and hands
 * the player's events to its listeners. Commands go through stateMachine, which keeps them until
 * the service is connected: 3 plays a song (arg1 1 starts it once prepared), 4 seeks, 5 resumes,
 * 6 pauses (obj true pauses at once, without the fade-out).
 */
public final class VivoPlayerProxy {
    private static final String TAG = "BASE_PLAYER_VivoPlayerProxy";
    private static final int EVENT_CONNECTED = 1;
    private static final int EVENT_DISCONNECTED = 2;
    private static final int EVENT_PLAY = 3;
    private static final int EVENT_SEEK = 4;
    public static final int EVENT_RESUME = 5;
    public static final int EVENT_PAUSE = 6;

    /**
     * create builds a new proxy bound with the application context from AppContextProvider;
     * getInstance returns whatever FACTORY.get() gives.
     */
    public static final InstanceFactory<VivoPlayerProxy> FACTORY = new InstanceFactory<VivoPlayerProxy>() {
        @Override
        public VivoPlayerProxy create() {
            return new VivoPlayerProxy(AppContextProvider.getAppContext());
        }
    };

    /**
     * Copy-on-write lets the binder callbacks iterate while listeners are added or removed from
     * other threads, and a listener added twice is called only once.
     */
    public final Set<BasePlayerListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Written only by the state machine: set once the callback is registered, and cleared each
     * time the disconnected state is entered.
     */
    public volatile IRemotePlayer remotePlayer;
    public final PlayerStateMachine stateMachine = new PlayerStateMachine();

    private final RemotePlayerCallback.Stub callback = new RemotePlayerCallback.Stub() {
        @Override
        public void onPrepared(MusicType musicType) {
            // A prepared event reaches listeners as the generic onPlayerEvent; the music type is
            // not passed on.
            for (BasePlayerListener listener : listeners) {
                listener.onPlayerEvent();
            }
        }

        @Override
        public void onPlaying(MusicType musicType, int callFrom) {
            for (BasePlayerListener listener : listeners) {
                listener.onPlaying(musicType, callFrom);
            }
        }

        @Override
        public void onPaused(MusicType musicType, int reason) {
            for (BasePlayerListener listener : listeners) {
                listener.onPaused(musicType, reason);
            }
        }

        @Override
        public void onCompletion(MusicType musicType, int code) {
            for (BasePlayerListener listener : listeners) {
                listener.onCompletion(musicType, code);
            }
        }

        @Override
        public void onError(MusicType musicType, int errorCode, int detailCode, PlayErrorInfo playErrorInfo) {
            // The error details are only logged; listeners get the music type and the two codes.
            PlayerLog.warn(TAG, "onError: " + playErrorInfo);
            for (BasePlayerListener listener : listeners) {
                listener.onError(musicType, errorCode, detailCode);
            }
        }

        @Override
        public void onPlayingInfo(MusicType musicType, PlayingInfo playingInfo) {
            for (BasePlayerListener listener : listeners) {
                listener.onPlayingInfo(playingInfo);
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            stateMachine.sendMessage(EVENT_CONNECTED, service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            stateMachine.sendMessage(EVENT_DISCONNECTED);
        }
    };

    private VivoPlayerProxy(Context context) {
        stateMachine.start();
        // When binding fails, nothing here tries again, so no connected event comes from this bind
        // and commands stay kept in the disconnected state.
        if (!context.bindService(new Intent(context, VivoPlayerService.class), connection, Context.BIND_AUTO_CREATE)) {
            PlayerLog.error(TAG, "failed to bind VivoPlayerService");
        }
    }

    public static VivoPlayerProxy getInstance() {
        return FACTORY.get();
    }

    /** Hands the song to the player; with play set it starts once prepared. */
    public void startPlayback(PlaySongInfo info, boolean play) {
        // The song travels as obj and the play flag as arg1, the form that EVENT_PLAY unpacks.
        stateMachine.sendMessage(info, EVENT_PLAY, play ? 1 : 0, 0);
    }

    /** Hands the song to the player without starting it. */
    public void playSong(PlaySongInfo info) {
        startPlayback(info, false);
    }

    public void seekTo(long position) {
        // The long is boxed to a Long, which EVENT_SEEK casts back.
        stateMachine.sendMessage(EVENT_SEEK, position);
    }

    public final class PlayerStateMachine extends BaseServiceProxy {
        /** The last play handed to the service; null before the first. */
        public volatile PlaybackSession currentSession;
        private final AppContextProvider disconnectedState = new DisconnectedState();
        private final AppContextProvider connectedState = new ConnectedState();

        PlayerStateMachine() {
            super("VivoPlayerProxy");
            addState(disconnectedState, null);
            addState(connectedState, null);
            // Both states sit at the top level with no parent, and the machine begins disconnected
            // because no binder exists yet.
            handler.initialState = disconnectedState;
        }

        /** Waits for the service; every command is kept until it is connected. */
        private final class DisconnectedState extends AppContextProvider {
            @Override
            public void enter() {
                remotePlayer = null;
            }

            @Override
            public boolean processMessage(Message msg) {
                if (msg.what == EVENT_CONNECTED) {
                    IRemotePlayer player = new IRemotePlayer.RemotePlayerStub.RemotePlayerProxy((IBinder) msg.obj);
                    try {
                        // The callback is registered before remotePlayer is set, so if
                        // registration throws, the proxy stays disconnected with no player and the
                        // connect event is dropped after being logged.
                        player.addCallback(callback);
                        remotePlayer = player;
                        handler.destState = connectedState;
                    } catch (RemoteException e) {
                        PlayerLog.errorWithThrowable(TAG, "Error in addCallback", e);
                    }
                } else if (msg.what != EVENT_DISCONNECTED) {
                    // A disconnect while already disconnected is dropped; every other message is
                    // deferred, so a play sent before the bind completes is not lost.
                    deferMessage(msg);
                }
                // Always true, so no message falls through to a parent state.
                return true;
            }
        }

        private final class ConnectedState extends AppContextProvider {
            @Override
            public boolean processMessage(Message msg) {
                PlaybackSession session = currentSession;
                // The token is read once per message; before the first play it is null, and resume
                // and pause then pass null to the service.
                MusicType token = session == null ? null : session.token;
                try {
                    switch (msg.what) {
                    case EVENT_DISCONNECTED:
                        // The service died with a song in hand: the listeners hear PLAYER_RESTART,
                        // and commands wait until the binding brings the service back.
                        PlayerLog.warn(TAG, "player service disconnected");
                        if (token != null) {
                            for (BasePlayerListener listener : listeners) {
                                listener.onError(token, CommonResultCode.PLAYER_RESTART.ordinal(), 0);
                            }
                        }
                        // Entering the disconnected state clears remotePlayer, so no later command
                        // calls the dead binder.
                        handler.destState = disconnectedState;
                        break;
                    case EVENT_PLAY: {
                        PlaySongInfo info = (PlaySongInfo) msg.obj;
                        RemoteBaseSong song = new RemoteBaseSong(info.musicType, info, info.songWrapper == null ? null : info.songWrapper.getSongBean(), false, false);
                        // The session is replaced before the play call, so any resume or pause
                        // that follows uses this song's music type even if the call throws.
                        currentSession = new PlaybackSession(info.musicType);
                        remotePlayer.play(new LocalSong(song), info.musicType);
                        if (msg.arg1 != 0) {
                            // resume starts the song once prepared.
                            remotePlayer.resume(info.musicType, false);
                        }
                        break;
                    }
                    case EVENT_SEEK:
                        remotePlayer.seekTo((Long) msg.obj);
                        break;
                    case EVENT_RESUME:
                        remotePlayer.resume(token, false);
                        break;
                    case EVENT_PAUSE:
                        // true pauses at once, without the fade-out.
                        remotePlayer.pause(token, (Boolean) msg.obj);
                        break;
                    default:
                        // Unknown messages are reported as not handled.
                        return false;
                    }
                } catch (RemoteException e) {
                    PlayerLog.errorWithThrowable(TAG, "Error in processMessage, msg: " + msg.what, e);
                }
                return true;
            }
        }
    }
}
