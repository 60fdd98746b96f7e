/*
 * Runnable that refreshes and builds the music notification from the shared
 * MusicNotificationManager, then puts the given PlaybackService in the foreground with it under
 * notification id 101. PlaybackService posts it with a delay on first entry.
 */
package app.playback;

import android.app.Notification;

import app.music.notification.MusicNotificationManager;

public final class ForegroundStarter implements Runnable {
    public final PlaybackService service;

    public ForegroundStarter(PlaybackService service) {
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MusicNotificationManager musicNotificationManager = MusicNotificationManager.InstanceHolder.instance;
        musicNotificationManager.updateNotification();
        Notification notification = musicNotificationManager.buildNotification();
        service.startForeground(101, notification);

    }
}
