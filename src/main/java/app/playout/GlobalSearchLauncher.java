/*
 * Handles a launch from global search, keyed by an integer mode. parseIntent logs the intent's
 * data URI when the mode is 0. createMusicType returns the online song type for every mode.
 * onReady and onRelease do nothing.
 */
package app.playout;

import android.app.Activity;
import android.net.Uri;

import com.vivo.base.player.base.mvvm.single.safebean.SafeIntent;
import com.vivo.base.player.common.playlogic.common.entities.MusicTypeBuilder;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import app.log.PlayerLog;

/**
 * 来自全局搜索
 */
public final class GlobalSearchLauncher extends MusicLauncher {
    public final int mode;

    public GlobalSearchLauncher(Activity activity, SafeIntent safeIntent, int mode) {
        super(activity, safeIntent);
        this.mode = mode;
    }

    @Override
    public final void parseIntent() {
        switch (mode) {
            case 0:
                final Uri uri = intent.getData();
                // An intent without a data URI is skipped rather than logged.
                if (uri != null)
                    PlayerLog.debug("playout_GlobalSearch", "uri: " + uri.toString());
                break;
        }
    }

    @Override
    public final void onReady() {

    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final MusicType createMusicType() {
        switch (mode) {
            case 0:
                return new MusicTypeBuilder().type(MusicType.ONLINE_SONG_TYPE_ID).build();
        }
        // Reached for every mode other than 0, and gives the same online song type as case 0.
        return new MusicTypeBuilder().type(MusicType.ONLINE_SONG_TYPE_ID).build();
    }

}
