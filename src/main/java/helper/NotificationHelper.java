package helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import com.vivo.base.player.R;

/**
 * The context the playback notification is built with. It creates the notification channel
 * "com.vivo.base.player.BASEPLAYER" that the notification is posted on; without the channel,
 * notify and startForeground fail.
 */
public final class NotificationHelper extends ContextWrapper {
    /**
     * Notifications must be posted with this same id to land on the channel created below.
     */
    public static final String CHANNEL_ID = "com.vivo.base.player.BASEPLAYER";

    public static NotificationHelper instance;

    /**
     * The system notification manager, fetched on first use.
     */
    public NotificationManager mManager;

    public NotificationHelper(Context base) {
        super(base);
        mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // IMPORTANCE_LOW shows the notification without sound.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW);
        // Creating a channel whose id already exists does not add a second one.
        mManager.createNotificationChannel(channel);
    }

    /**
     * Synchronized, so concurrent first calls build one instance. The application context keeps it
     * from holding an activity.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context.getApplicationContext());
        }
    }

    public static NotificationHelper getInstance(Context context) {
        init(context);
        return instance;
    }
}
