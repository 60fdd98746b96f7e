/*
 * Handles a launch from a deep link. The MusicLauncher constructor first calls parseIntent, which
 * reads the URI's from query parameter and the playFrom extra and logs both. It then calls
 * createMusicType, which always builds the deep-link music type. onReady and onRelease do nothing.
 */
package app.playout;

import android.app.Activity;
import android.net.Uri;

import com.vivo.base.player.base.mvvm.single.safebean.SafeIntent;
import com.vivo.base.player.common.playlogic.common.entities.MusicTypeBuilder;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import app.log.PlayerLog;

/**
 * 来自深度链接
 */
public final class DeepLinkLauncher extends MusicLauncher {

    public DeepLinkLauncher(Activity activity, SafeIntent safeIntent) {
        super(activity, safeIntent);
    }

    /**
     * These fields are set inside the super constructor through parseIntent, so giving them
     * initializers would reset them once super returns.
     */
    public String from, playFrom;

    @Override
    public final void parseIntent() {
        final Uri uri = intent.getData();
        from = uri.getQueryParameter("from");
        playFrom = intent.getStringExtra("playFrom");
        PlayerLog.debug("playout_DeepLinkMusic", "from: " + from + ", playFrom: " + playFrom);
    }

    @Override
    public final void onReady() {

    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final MusicType createMusicType() {
        return new MusicTypeBuilder().type(MusicType.DEEPLINK_TYPE_ID).build();
    }

}
