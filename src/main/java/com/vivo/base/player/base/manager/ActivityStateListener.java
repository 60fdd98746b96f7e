/*
 * Receives foreground and background changes on the main thread.
 */
package com.vivo.base.player.base.manager;

public interface ActivityStateListener {
    void onForeground();

    void onBackground();
}
