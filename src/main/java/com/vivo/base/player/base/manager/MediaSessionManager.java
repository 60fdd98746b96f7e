package com.vivo.base.player.base.manager;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Process-wide holder for one shared media session, which starts null until assigned.
 */
public final class MediaSessionManager {
    public static MediaSessionManager instance;
    public MediaSessionCompat mediaSession;

    /**
     * The method is already synchronized, so the inner lock and second null check add no further
     * guarantee.
     */
    public static synchronized MediaSessionManager getInstance() {
        if (instance == null) {
            synchronized (MediaSessionManager.class) {
                if (instance == null) {
                    instance = new MediaSessionManager();
                }
            }
        }
        return instance;
    }
}
