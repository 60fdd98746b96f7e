package app.music.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import app.player.MusicPlayerHelper;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;

import io.reactivex.functions.Function;

/**
 * Reads the current song's embedded cover off the main thread for the notification. No song or
 * no cover ends the load with an error, which CoverLoadFailureCallback takes.
 */
public final class CoverLoadFunction implements Function<Integer, Bitmap> {
    @Override
    public Bitmap apply(Integer seed) throws Exception {
        MusicSongBean song = MusicPlayerHelper.getInstance().getCurrentSong();
        if (song == null) {
            throw new IllegalStateException("no current song");
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A missing or unreadable file throws here, which also ends the load with an error.
            retriever.setDataSource(song.getAbsolutePath());
            byte[] picture = retriever.getEmbeddedPicture();
            // decodeByteArray returns null for bytes it cannot decode, so an unreadable cover is
            // treated the same as no cover.
            Bitmap bitmap = picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
            if (bitmap == null) {
                throw new IllegalStateException("no cover in " + song.getAbsolutePath());
            }
            return bitmap;
        } finally {
            // Runs in finally, so the retriever is released on both return and throw.
            retriever.release();
        }
    }
}
