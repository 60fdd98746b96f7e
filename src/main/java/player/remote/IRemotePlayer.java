/*
 * Carries calls that control a music player across processes over Binder. A caller holds a
 * RemotePlayerProxy, which writes each call's arguments into a Parcel and sends them under an
 * integer transaction code. The service extends RemotePlayerStub, whose onTransact reads the same
 * layout back and either calls one of the abstract methods or queries the service's state machine
 * directly. Both sides must agree on every code number and field order. Each optional Parcelable
 * is preceded by a 1 or 0 presence int, and each reply starts with an exception marker before any
 * result.
 */
package player.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.log.PlayerLog;

import com.vivo.base.player.common.playlogic.logic.player.implement.MediaPlayerImpl;
import com.vivo.base.player.common.playlogic.logic.player.vivo.MediaPlayerStateMachine;
import com.vivo.base.player.common.playlogic.logic.player.vivo.VivoPlayerService.RemotePlayerService;
import com.vivo.base.player.playlogic.common.entities.LocalSong;
import com.vivo.base.player.playlogic.common.entities.MusicType;

/**
 * An implementation is either the local stub subclass or a proxy wrapping a remote binder;
 * asBinder, inherited from IInterface, links either one to the Binder that carries its calls.
 */
public interface IRemotePlayer extends IInterface {

    /**
     * A Binder that is also its own IRemotePlayer. Once the descriptor is attached, a caller in
     * the same process gets this object back from queryLocalInterface and calls it directly, while
     * calls from other processes arrive through onTransact.
     */
    public static abstract class RemotePlayerStub extends Binder implements IRemotePlayer {

        @Override
        public final IBinder asBinder() {
            // The stub is the Binder itself, so it returns itself rather than wrapping anything.
            return this;
        }

        public RemotePlayerStub() {
            super();
            // The descriptor registered here must equal the token the proxy writes first and
            // enforceInterface checks; on a mismatch enforceInterface throws SecurityException
            // before any argument is read.
            attachInterface(this, "com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
        }

        @Override
        public final boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled;
            // INTERFACE_TRANSACTION is the platform's descriptor query and is answered in the else
            // branch; every other code goes through the switch.
            if (transactionCode != INTERFACE_TRANSACTION) {
                handled = false;
                switch(transactionCode) {
                default:
                    // Unknown codes fall back to Binder, which also handles the platform's other
                    // reserved codes.
                    handled = super.onTransact(transactionCode, data, reply, flags);
                    break;
                case 1:
                    handled = true;
                    // The check must come first in every case, because the interface token sits
                    // ahead of the arguments and reading it leaves the position at the first
                    // argument.
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    LocalSong song;
                    MusicType songType;
                    // Each presence int is read before its object; for example, a proxy call
                    // play(null, type) writes 0, then 1, then type's fields, so song stays null
                    // and only songType is rebuilt from the parcel.
                    if (0 != data.readInt())
                        song = LocalSong.CREATOR.createFromParcel(data);
                    else
                        song = null;
                    if (0 != data.readInt())
                        songType = MusicType.CREATOR.createFromParcel(data);
                    else
                        songType = null;
                    // Null song and type values are passed through unchanged, so the
                    // implementation has to accept them.
                    play(song, songType);
                    reply.writeNoException();
                    break;
                case 2:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    MusicType playingType = null;
                    if ( 0 != data.readInt())
                        playingType = MusicType.CREATOR.createFromParcel(data);
                    // The boolean answer travels as an int, 1 for true and 0 for false, written
                    // after the exception marker; the proxy turns it back into a boolean with !=
                    // 0.
                    boolean playing = isPlaying(playingType);
                    reply.writeNoException();
                    int playingResult;
                    if (playing)
                        playingResult = 1;
                    else
                        playingResult = 0;
                    reply.writeInt(playingResult);
                    break;
                case 3:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // the music type is read from the parcel but not used
                    if (0 != data.readInt())
                        MusicType.CREATOR.createFromParcel(data);
                    // This branch and the ones for codes 4, 7, 10, 12 and 14 cast the stub to
                    // RemotePlayerService, so they only work when the stub instance is that
                    // service.
                    MediaPlayerStateMachine startedMachine = ((RemotePlayerService) this).getStateMachine();
                    boolean started = false;
                    // Compares the state objects by reference, so the answer is 1 only while the
                    // machine's current state is its startedState instance itself.
                    if (startedMachine.getCurrentState() == startedMachine.startedState)
                        started = true;
                    reply.writeNoException();
                    int startedResult;
                    if (started)
                        startedResult = 1;
                    else
                        startedResult = 0;
                    reply.writeInt(startedResult);
                    break;
                case 4:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // the music type is read from the parcel but not used
                    if (0 !=data.readInt())
                        MusicType.CREATOR.createFromParcel(data);
                    // Same pattern as code 3, but the answer is 1 only while the current state is
                    // the idleState instance.
                    MediaPlayerStateMachine idleMachine = ((RemotePlayerService) this).getStateMachine();
                    boolean idle = false;
                    if (idleMachine.getCurrentState()== idleMachine.idleState)
                        idle = true;
                    reply.writeNoException();
                    int idleResult;
                    if (idle)
                        idleResult = 1;
                    else
                        idleResult = 0;
                    reply.writeInt(idleResult);
                    break;
                case 5:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    MusicType resumeType = null;
                    if (0 != data.readInt())
                        resumeType = MusicType.CREATOR.createFromParcel(data);
                    boolean resumeFlag;
                    // The flag is true for any nonzero int; the proxy writes only 1 or 0, and this
                    // int must come after the optional MusicType.
                    if (0 != data.readInt())
                        resumeFlag = true;
                    else
                        resumeFlag = false;
                    // The MusicType may be null here when the caller sent a 0 presence int.
                    resume(resumeType, resumeFlag);
                    reply.writeNoException();
                    break;
                case 6:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    MusicType pauseType = null;
                    if (0 != data.readInt())
                        pauseType = (MusicType.CREATOR.createFromParcel(data));
                    boolean immediately;
                    // The immediate flag follows the optional MusicType and is read the same way as
                    // in resume.
                    if (0 != data.readInt())
                        immediately = true;
                    else
                        immediately = false;
                    // Arguments are read in the same order the proxy's pause writes them, so the
                    // two layouts have to change together.
                    pause(pauseType, immediately);
                    reply.writeNoException();
                    break;
                case 7:
                    // Takes no arguments beyond the token; handled is set only after the reply is
                    // written, but the method still returns true, as in the other cases.
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    RemotePlayerService reinitService = (RemotePlayerService)this;
                    PlayerLog.debug("BASE_PLAYER_VivoPlayerService", "reInitPlayer");
                    // Only sends message 2 to the service's state machine; what happens next
                    // depends entirely on how the machine handles that message.
                    reinitService.getStateMachine().sendMessage(2);
                    reply.writeNoException();
                    handled = true;
                    break;
                case 8:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // No arguments are read; the reply only carries the no-exception marker.
                    destroy();
                    reply.writeNoException();
                    break;
                case 9:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    RemotePlayerCallback addedCallback = null;
                    // A null binder leaves addedCallback null, and that null is passed to
                    // addCallback.
                    IBinder addedBinder = data.readStrongBinder();
                    if (null != addedBinder) {
                        IInterface addedInterface = addedBinder.queryLocalInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayerCallback");
                        // A binder from this process whose local interface is a
                        // RemotePlayerCallback is used directly; any other binder is wrapped in a
                        // new Proxy, so later callback calls go over Binder.
                        if (null == addedInterface || !(addedInterface instanceof RemotePlayerCallback))
                            addedCallback = new RemotePlayerCallback.Stub.Proxy(addedBinder);
                        else
                            addedCallback = (RemotePlayerCallback) addedInterface;
                    }
                    // Only addCallback is reached through the abstract interface; removal is
                    // handled below through the service instance.
                    addCallback(addedCallback);
                    reply.writeNoException();
                    break;
                case 10:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    RemotePlayerCallback removedCallback = null;
                    // The callback binder is resolved exactly as in code 9, so a null binder again
                    // yields a null callback.
                    IBinder removedBinder = data.readStrongBinder();
                    if (null != removedBinder) {
                        IInterface removedInterface = removedBinder.queryLocalInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayerCallback");
                        if (null == removedInterface || !(removedInterface instanceof RemotePlayerCallback))
                            removedCallback = new RemotePlayerCallback.Stub.Proxy(removedBinder);
                        else
                            removedCallback = (RemotePlayerCallback) removedInterface;
                    }
                    RemotePlayerService removeService = (RemotePlayerService) this;
                    // Logs the resolved callback, or null when no binder was sent, before it is
                    // removed.
                    PlayerLog.verbose("BASE_PLAYER_VivoPlayerService", (new StringBuilder()).append("removeRemotePlayerCallback: callback - ").append(removedCallback).toString());
                    // Removal goes to the service's own removeCallback rather than to a method of
                    // this interface.
                    removeService.removeCallback(removedCallback);
                    reply.writeNoException();
                    break;
                case 11:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // The 64-bit position is read in the same slot where the proxy's seekTo writes
                    // msec.
                    long position = data.readLong();
                    seekTo(position);
                    reply.writeNoException();
                    break;
                case 12:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // -1 unless the current player is a MediaPlayerImpl, whose session id it is
                    int audioSessionId = -1;
                    // The session id is only asked for when the state machine's current player is
                    // a MediaPlayerImpl; for any other player, or for none, the caller receives
                    // -1.
                    if (((RemotePlayerService) this).getStateMachine().player instanceof MediaPlayerImpl) {
                        audioSessionId = ((RemotePlayerService) this).getStateMachine().player.getAudioSessionId();
                    }
                    reply.writeNoException();
                    reply.writeInt(audioSessionId);
                    break;
                case 13:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    MusicType pausedType = null;
                    if (0 != data.readInt())
                        pausedType = (MusicType.CREATOR.createFromParcel(data));
                    boolean paused = isPaused(pausedType);
                    reply.writeNoException();
                    int pausedResult;
                    if (paused)
                        pausedResult = 1;
                    else
                        pausedResult = 0;
                    reply.writeInt(pausedResult);
                    break;
                case 14:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    MediaPlayerStateMachine speedMachine = ((RemotePlayerService) this).getStateMachine();
                    // 1.0 is returned when the state machine has no player; otherwise the player's
                    // own speed is returned.
                    float playSpeed = 1.0F;
                    if (null != speedMachine.player)
                        playSpeed = speedMachine.player.getPlaySpeed();
                    reply.writeNoException();
                    reply.writeFloat(playSpeed);
                    break;
                case 15:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // The float is passed to setVolume as received, with no range check at this
                    // layer.
                    float volume = data.readFloat();
                    setVolume(volume);
                    reply.writeNoException();
                    break;
                case 16:
                    handled = true;
                    data.enforceInterface("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    float speed = data.readFloat();
                    setPlaySpeed(speed);
                    reply.writeNoException();
                    break;
                }
            } else {
                handled = true;
                // Answers the descriptor query with the same string used by attachInterface and by
                // every interface token.
                reply.writeString("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
            }
            return handled;
        }

        /**
         * Client side: each method writes the interface token, then its arguments in the order
         * onTransact expects, sends them under the matching code, and reads back the exception
         * marker and any result.
         */
        public static final class RemotePlayerProxy implements IRemotePlayer {

            /**
             * The binder every call is sent through; asBinder hands it back, so this proxy can be
             * passed on to other Binder calls.
             */
            public final IBinder remote;

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void setPlaySpeed(float speed) throws RemoteException {
                // Both Parcels come from the platform pool and are recycled in finally, so they
                // are returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    data.writeFloat(speed);
                    // Flags 0 make this a two-way call, so the caller waits for the reply that
                    // onTransact writes for code 16.
                    remote.transact(16, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply; otherwise it
                    // consumes the no-exception marker, which has to happen before any result is
                    // read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isPlaying(MusicType musicType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // A null musicType is sent as a single 0 int, so the stub passes null to
                    // isPlaying.
                    if (musicType != null) {
                        data.writeInt(1);
                        musicType.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Reads the 1 or 0 the stub wrote after the exception marker.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isPaused(MusicType musicType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    if (musicType != null) {
                        data.writeInt(1);
                        musicType.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 13 is handled by the stub's isPaused branch, which mirrors isPlaying's
                    // layout.
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void addCallback(RemotePlayerCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // A null callback is sent as a null binder, which the stub turns back into a
                    // null callback.
                    IBinder binder = null;
                    if (null != callback)
                        binder = callback.asBinder();
                    // A strong binder lets the service call back into this process through the
                    // callback object.
                    data.writeStrongBinder(binder);
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // Nothing is written after the token; the stub reads no arguments for code 8.
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void resume(MusicType musicType, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // The flag is sent as an int, 1 for true and 0 for false, after the optional
                    // MusicType.
                    int flagValue = 0;
                    if (null != musicType) {
                        data.writeInt(1);
                        musicType.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (true == flag)
                        flagValue = 1;
                    data.writeInt(flagValue);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void pause(MusicType musicType, boolean immediately) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // The same layout as resume, sent as transaction code 6.
                    int flagValue = 0;
                    if (null != musicType) {
                        data.writeInt(1);
                        musicType.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (true == immediately)
                        flagValue = 1;
                    data.writeInt(flagValue);
                    // Code 6 reaches the stub's pause branch, which reads the flag as immediately.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void play(LocalSong localSong, MusicType musicType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // Two presence ints are written, one for each object, in song-then-type order;
                    // swapping them would make the stub rebuild the wrong Parcelable.
                    if (null != localSong) {
                        data.writeInt(1);
                        localSong.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (null != musicType) {
                        data.writeInt(1);
                        musicType.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 is dispatched to the stub's play method.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setVolume(float volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    data.writeFloat(volume);
                    // Code 15 carries just the float after the token.
                    remote.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void seekTo(long msec) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayer");
                    // Written as a 64-bit long, matching the stub's readLong for code 11.
                    data.writeLong(msec);
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wraps a binder that is expected to speak this interface; nothing is checked here,
             * and a mismatch only surfaces when the stub's enforceInterface rejects the token.
             */
            public RemotePlayerProxy(IBinder binder) {
                super();
                remote = binder;
            }
        }


        public static final int defaultResult = 0;
    }


    /**
     * Sent as transaction 15; the stub passes the float on unchanged.
     */
    public abstract void setVolume(float volume) throws RemoteException;

    /**
     * Sent as transaction 6; musicType may arrive as null when the caller passes none.
     */
    public abstract void pause(MusicType musicType, boolean immediately) throws RemoteException;

    /**
     * Sent as transaction 16; the current speed is read back through code 14, which has no method
     * here.
     */
    public abstract void setPlaySpeed(float speed) throws RemoteException;

    /**
     * Sent as transaction 5, with the same null-allowed MusicType and a flag encoded as 1 or 0.
     */
    public abstract void resume(MusicType musicType, boolean flag) throws RemoteException;

    /**
     * Sent as transaction 11 with a 64-bit position.
     */
    public abstract void seekTo(long msec) throws RemoteException;

    /**
     * Sent as transaction 8 with no arguments.
     */
    public abstract void destroy() throws RemoteException;

    /**
     * Sent as transaction 1; either argument may be null, because each one is guarded by its own
     * presence int.
     */
    public abstract void play(LocalSong localSong, MusicType musicType) throws RemoteException;

    /**
     * Sent as transaction 13; the boolean result returns as an int.
     */
    public abstract boolean isPaused(MusicType musicType) throws RemoteException;

    /**
     * Sent as transaction 2; the result is decoded the same way as isPaused.
     */
    public abstract boolean isPlaying(MusicType musicType)  throws RemoteException;

    /**
     * Sent as transaction 9; the implementation may receive either the caller's local callback or
     * a Proxy wrapping a remote one.
     */
    public abstract void addCallback(RemotePlayerCallback callback) throws RemoteException;
}
