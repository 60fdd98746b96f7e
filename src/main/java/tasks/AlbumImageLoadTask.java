/*
 * Runs on a worker thread. It pulls the embedded cover picture from the track's file and decodes
 * it. Then it hands the result, or null, to a runnable on the main thread, which is the only place
 * the activity's album view is touched. Any failure while reading or decoding ends in the
 * placeholder art, not an exception.
 */
package tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.vivo.base.player.MainActivity;
import com.vivo.base.player.R;
import com.vivo.base.player.base.bus.music.bean.MusicSongBean;

import app.log.MainThreadPoster;
import app.log.PlayerLog;

/**
 * Reads the picture embedded in the track's file off the main thread, decoded at 1/sampleSize of
 * its size, and sets it on the album image on the main thread; without one the placeholder art is
 * shown.
 */
public final class AlbumImageLoadTask implements Runnable {
    public final int sampleSize;
    public final MainActivity activity;
    public final MusicSongBean track;

    public AlbumImageLoadTask(int sampleSize, MainActivity activity, MusicSongBean track) {
        this.sampleSize = sampleSize;
        this.activity = activity;
        this.track = track;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        // Released in the finally block, so it is let go whether setDataSource or the decode
        // throws.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(track.getAbsolutePath());
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // For example, 2 decodes at half width and half height, a quarter of the pixels.
                // BitmapFactory treats any value of 1 or less as 1.
                options.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
            }
        } catch (Exception e) {
            // After this the bitmap stays null, and the placeholder is shown.
            PlayerLog.error("BasePlayerMainActivity", "updateAlbumImage, no album image: " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Ignore
            }
        }
        // An effectively final copy, so the anonymous main-thread runnable can capture it.
        final Bitmap albumImage = bitmap;
        MainThreadPoster.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A null here covers three cases: no embedded picture, a read error, and bytes the
                // decoder could not turn into a bitmap.
                if (albumImage != null) {
                    activity.mAlbumImage.setImageBitmap(albumImage);
                } else {
                    activity.mAlbumImage.setImageResource(R.drawable.play_album_default);
                }
            }
        });
    }
}
