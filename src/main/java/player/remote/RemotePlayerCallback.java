/*
 * Binder contract for cross-process player callbacks. Stub decodes incoming transactions and
 * dispatches them to its abstract methods, and Proxy encodes client calls into parcels sent
 * through the remote binder. Both sides share the descriptor token and the parcel layout, so any
 * change in argument order on one side must be made on the other.
 */
package player.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.vivo.base.player.playlogic.common.entities.MusicType;
import com.vivo.base.player.playlogic.common.entities.PlayErrorInfo;
import com.vivo.base.player.playlogic.common.entities.PlayingInfo;

/**
 * Binder interface through which VivoPlayerService reports the player's events to a client. Every
 * call carries the music type the song was played under.
 */
public interface RemotePlayerCallback extends IInterface {
    /**
     * Proxy writes this interface token first and Stub checks it; if the two ends use different
     * strings, enforceInterface rejects the call.
     */
    String DESCRIPTOR = "com.vivo.base.player.playlogic.logic.player.vivo.IRemotePlayerCallback";

    void onPrepared(MusicType musicType) throws RemoteException;

    /** callFrom is 1 for a resume, 0 for a fresh start. */
    void onPlaying(MusicType musicType, int callFrom) throws RemoteException;

    /** reason is the ordinal of a MusicStatus.SongPausedReason. */
    void onPaused(MusicType musicType, int reason) throws RemoteException;

    void onCompletion(MusicType musicType, int code) throws RemoteException;

    void onError(MusicType musicType, int errorCode, int detailCode, PlayErrorInfo playErrorInfo) throws RemoteException;

    void onPlayingInfo(MusicType musicType, PlayingInfo playingInfo) throws RemoteException;

    /**
     * Service side of a callback living in the client. Transaction codes 1 to 6 follow the order
     * of the methods above; the parcel holds the music type, then the ints, then the error or
     * playing info, each parcelable behind a 0 or 1 presence flag.
     */
    abstract class Stub extends Binder implements RemotePlayerCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder,
            // within the same process, returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Writes presence flag 0 for null; otherwise writes 1 followed by the object's own fields,
         * with no write flags.
         */
        static void write(Parcel parcel, Parcelable value) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                value.writeToParcel(parcel, 0);
            }
        }

        /**
         * Mirror of write: it builds an object only when the flag is nonzero, so a null parcelable
         * arrives as null.
         */
        static <T> T read(Parcel parcel, Parcelable.Creator<T> creator) {
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 6 are left to Binder's default handling.
            if (code < 1 || code > 6) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The music type is read first for every code, matching Proxy, which writes it before
            // any int.
            MusicType musicType = read(data, MusicType.CREATOR);
            switch (code) {
            case 1:
                onPrepared(musicType);
                break;
            case 2:
                onPlaying(musicType, data.readInt());
                break;
            case 3:
                onPaused(musicType, data.readInt());
                break;
            case 4:
                onCompletion(musicType, data.readInt());
                break;
            case 5:
                // Order matters here: errorCode, then detailCode, then the flagged PlayErrorInfo,
                // the same order in which Proxy.call writes the args and then the info.
                onError(musicType, data.readInt(), data.readInt(), read(data, PlayErrorInfo.CREATOR));
                break;
            default:
                onPlayingInfo(musicType, read(data, PlayingInfo.CREATOR));
                break;
            }
            // Marks the reply as carrying no exception, which is what Proxy's readException reads.
            reply.writeNoException();
            return true;
        }

        /** Client-side stand-in for a callback in another process; writes what onTransact reads. */
        public static final class Proxy implements RemotePlayerCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the token, the flagged music type, the ints in the order given, and then the
             * flagged info for codes 5 and 6; for example, onError(type, 3, 7, info) sends the
             * token, flag 1 with the type, 3, 7, then flag 1 with the info.
             */
            private void call(int code, MusicType musicType, Parcelable info, int... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    write(data, musicType);
                    for (int arg : args) {
                        data.writeInt(arg);
                    }
                    // Codes 1 to 4 send no info at all, not even a flag, because Stub reads none
                    // for them; for codes 5 and 6, a null info still writes flag 0.
                    if (code >= 5) {
                        write(data, info);
                    }
                    // Flags 0 make a blocking two-way call, so each callback waits until the other
                    // side finishes dispatching.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are returned to the pool even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrepared(MusicType musicType) throws RemoteException {
                call(1, musicType, null);
            }

            @Override
            public void onPlaying(MusicType musicType, int callFrom) throws RemoteException {
                call(2, musicType, null, callFrom);
            }

            @Override
            public void onPaused(MusicType musicType, int reason) throws RemoteException {
                call(3, musicType, null, reason);
            }

            @Override
            public void onCompletion(MusicType musicType, int code) throws RemoteException {
                call(4, musicType, null, code);
            }

            @Override
            public void onError(MusicType musicType, int errorCode, int detailCode, PlayErrorInfo playErrorInfo) throws RemoteException {
                call(5, musicType, playErrorInfo, errorCode, detailCode);
            }

            @Override
            public void onPlayingInfo(MusicType musicType, PlayingInfo playingInfo) throws RemoteException {
                call(6, musicType, playingInfo);
            }
        }
    }
}
