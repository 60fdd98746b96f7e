package callbacks;

import android.widget.Toast;

import com.vivo.base.player.R;
import com.vivo.base.player.base.manager.ActivityStackManager;
import com.vivo.base.player.base.manager.AppContextProvider;

import playout.PlayOutHost;

/**
 * A main-thread runnable whose kind says what went wrong and what target it acts on:
 * 1, the track of a play-out launch has no readable size: the host drops the launch track and
 * follows the player's song; 3, no activity resumed within the delay after a pause: the
 * ActivityStackManager reports background; 4, a song cannot be played (the CommonResultCode
 * target, e.g. ERROR_STORAGE_LIMIT): a toast says so.
 */
public final class ErrorEvent implements Runnable {
    public final int kind;
    /**
     * Must be of the type its kind casts to (PlayOutHost for 1, ActivityStackManager for 3), or
     * run throws ClassCastException; kind 4 ignores it.
     */
    public final Object target;

    public ErrorEvent(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((PlayOutHost) target).handlePlayOutError(false);
                break;
            case 3:
                ((ActivityStackManager) target).dispatchForegroundState(false);
                break;
            case 4:
                // A toast needs a looper thread, which posting to the main thread provides.
                Toast.makeText(AppContextProvider.getContext(), R.string.playback_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            // Kind 2 and any unknown kind do nothing.
            default:
                break;
        }
    }
}
