package callbacks;

import com.vivo.base.player.MainActivity;

import java.text.DecimalFormat;

/**
 * Shows the track size on the main thread, in decimal megabytes with up to two decimals
 * (2.5 MB, 3.14 MB).
 */
public final class TrackSizeUpdateRunnable implements Runnable {
    public final MainActivity activity;
    public final double sizeMB;

    public TrackSizeUpdateRunnable(MainActivity activity, double sizeMB) {
        this.activity = activity;
        this.sizeMB = sizeMB;
    }

    @Override
    public final void run() {
        // There is no space before MB and trailing zeros drop: 3.0 shows 3MB, 3.14159 shows
        // 3.14MB. The separator follows the default locale.
        activity.mTrackSizeView.setText(new DecimalFormat("0.##").format(sizeMB) + "MB");
    }
}
