/*
 * Pauses playback at once when the system reports audio becoming noisy, for example when
 * headphones are unplugged, or when the intent's "command" extra is "pause"; MusicService
 * registers it only for the noisy action.
 */
package com.vivo.base.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.PlayerLog;
import app.player.MusicPlayerHelper;

import com.vivo.base.player.base.mvvm.single.safebean.SafeIntent;

public final class NoisyReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        String command = safeIntent.getStringExtra("command");

        PlayerLog.debug(MusicService.class.getSimpleName(), "========action = " + action);

        if ("android.media.AUDIO_BECOMING_NOISY".equals(action) || "pause".equals(command)) {
            MusicPlayerHelper.getInstance().pauseImmediately();
        }
    }
}
