/*
 * Handles a failed cover-image load for MusicNotificationManager. It logs the failure and clears
 * the shared coverBitmap, so the next notification that is built shows the default cover.
 */
package app.music.notification;

import app.log.PlayerLog;

import io.reactivex.functions.Consumer;

public final class CoverLoadFailureCallback implements Consumer {

    public final MusicNotificationManager manager;

    public CoverLoadFailureCallback(MusicNotificationManager musicNotificationManager) {
        this.manager = musicNotificationManager;
    }

    @Override
    public final void accept(Object value) throws Exception {
        Throwable error = (Throwable) value;
        PlayerLog.debug("MusicNotificationManager", "refreshNotificationBitMap, failed, bitmap: ");
        MusicNotificationManager musicNotificationManager = this.manager;
        // Written under the manager's lock, the same lock buildNotification reads under.
        synchronized (musicNotificationManager.lock) {
            musicNotificationManager.coverBitmap = null;
        }
    }
}
