/*
 * Handles a successful cover-image load by storing the bitmap in
 * MusicNotificationManager.coverBitmap, where buildNotification picks it up on the next repost.
 * The value must be a Bitmap, or the cast throws.
 */
package app.music.notification;

import android.graphics.Bitmap;

import app.log.PlayerLog;

import io.reactivex.functions.Consumer;

public final class CoverLoadSuccessCallback implements Consumer {

    public final MusicNotificationManager manager;

    public CoverLoadSuccessCallback(MusicNotificationManager musicNotificationManager) {
        this.manager = musicNotificationManager;
    }

    @Override
    public final void accept(Object value) throws Exception {
        Bitmap bitmap = (Bitmap) value;
        PlayerLog.debug("MusicNotificationManager", "refreshNotificationBitMap, success, bitmap: " + bitmap);
        MusicNotificationManager musicNotificationManager = this.manager;
        // Guarded by the manager's lock, which the failure callback and buildNotification also
        // use.
        synchronized (musicNotificationManager.lock) {
            musicNotificationManager.coverBitmap = bitmap;
        }
    }
}
