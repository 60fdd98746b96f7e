package com.vivo.base.player.playlogic.common.entities;

import android.os.Parcel;

import com.vivo.base.player.common.playlogic.common.entities.RemoteBaseSong;

/**
 * A song played from a local file, as the request pool resolves it for the player.
 */
public class LocalSong extends RemoteBaseSong {
    /**
     * Rebuilds a LocalSong from a parcel through RemoteBaseSong's parcel constructor.
     */
    public static final Creator<LocalSong> CREATOR = new Creator<LocalSong>() {
        @Override
        public LocalSong createFromParcel(Parcel in) {
            return new LocalSong(in);
        }

        @Override
        public LocalSong[] newArray(int size) {
            return new LocalSong[size];
        }
    };

    /**
     * VivoPlayerProxy hands the player a song wrapped this way.
     */
    public LocalSong(RemoteBaseSong song) {
        super(song);
    }

    public LocalSong(Parcel in) {
        super(in);
    }
}
