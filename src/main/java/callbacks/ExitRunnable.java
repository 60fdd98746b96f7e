package callbacks;

import android.os.Process;

/**
 * Posted by MainActivity.finish 200 ms after the screen closes: kind 0 ends the app's process, so
 * the player does not linger once the screen opened from outside is gone.
 */
public final class ExitRunnable implements Runnable {
    public final int kind;

    public ExitRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any other kind does nothing. Killing its own pid ends the process at once, with no
        // further lifecycle callbacks.
        if (kind == 0) {
            Process.killProcess(Process.myPid());
        }
    }
}
