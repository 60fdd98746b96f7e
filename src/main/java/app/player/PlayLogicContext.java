/*
 * Sets up the playback environment in the constructor. It starts a HandlerThread named after the
 * class, gets the player proxy, starts MusicService as a foreground service, then gets
 * MusicPlayerManager and PlayLogicComponent in that order, and logs how long the whole setup took.
 * MusicPlayerHelper's constructor waits on this factory before its own setup.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.init.PlayerModule;
import app.log.PlayerLog;
import app.log.ServiceUtil;
import app.playlogic.PlayLogicComponent;
import app.factory.InstanceFactory;

import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.common.playlogic.logic.MusicPlayerManager;
import com.vivo.base.player.common.playlogic.logic.player.vivo.VivoPlayerProxy;
import com.vivo.base.player.service.MusicService;

public final class PlayLogicContext {

    public static final InstanceFactory INSTANCE_FACTORY = new InstanceFactory() {
        @Override
        public final Object create() {
            return new PlayLogicContext();
        }
    };

    public final Context appContext;

    public final HandlerThread workerThread;

    public PlayLogicContext() {
        // uptimeMillis is monotonic, so the logged cost is not affected by changes to the wall
        // clock.
        long uptimeMillis = SystemClock.uptimeMillis();
        this.appContext = AppContextProvider.getAppContext();
        this.workerThread = new HandlerThread(PlayLogicContext.class.getSimpleName());
        // The thread is started at once, so it is already running by the time the factories called
        // below run.
        this.workerThread.start();
        VivoPlayerProxy.getInstance();
        ServiceUtil.startForegroundServiceSafely(this.appContext, new Intent(this.appContext
                , MusicService.class));
        int moduleState = PlayerModule.Holder.STATE;
        MusicPlayerManager.getInstance();
        PlayLogicComponent.INSTANCE_FACTORY.get();
        PlayerLog.debug("BASE_PLAYER_PlayLogicContext"
                , "PlayLogicContext end, cost: " + (SystemClock.uptimeMillis() - uptimeMillis));
    }
}
